package com.meta.box
