/*
 * Pairs a TorteRioInfo with a flag marking whether it is updatable.
 */
package com.meta.pojos

data class TorteRioInfoEx(val torteRioInfo: TorteRioInfo, val updatable: Boolean)
