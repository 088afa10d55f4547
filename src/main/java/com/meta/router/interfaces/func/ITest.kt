package com.meta.router.interfaces.func

import com.meta.router.IModuleApi

//for test

interface ITest : IModuleApi
