/*
 * An Observer<String> that does nothing with the values it receives.
 */
package com.meta.community.home.fragment

import androidx.lifecycle.Observer

internal val ignoredStringObserver = Observer<String> { }
