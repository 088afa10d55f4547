package com.meta.modfunc

/**
 * The mod manager's side of the app; the mod code (app/mod) logs under its tag.
 */
object ModManagerDelegate {
    const val TAG = "ModManager"
}
