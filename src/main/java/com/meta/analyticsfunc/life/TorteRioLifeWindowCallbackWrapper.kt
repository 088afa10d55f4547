package com.meta.analyticsfunc.life

import android.view.Window

/**
 * A Window.Callback that hands every call to the callback it wraps; subclasses override the calls
 * they want to watch and pass them on through super.
 */
open class TorteRioLifeWindowCallbackWrapper(val wrapped: Window.Callback) : Window.Callback by wrapped
