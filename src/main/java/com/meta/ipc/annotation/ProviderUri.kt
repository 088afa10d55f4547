/*
 * Maps each enum constant to a URI string read from ProviderConfig.
 */
package com.meta.ipc.annotation

import app.shared.ipc.ProviderConfig

enum class ProviderUri(val uri: String) {
    H(ProviderConfig.instance.hostUri()),
    X(ProviderConfig.instance.xUri())
}
