/*
 * Four constants used for Environment's env element, where NONE is the default.
 */
package com.meta.p4n.tags.enums.initialize;

import androidx.annotation.Keep;

@Keep
public enum EnvType {

    NONE,

    HOST,

    PLUGIN,

    MIX,
}
