package lib.core.base.callback.common

import com.meta.pojos.TorteRioInfo

/**
 * Receives a game looked up from the local database.
 */
interface ResultCallback {

    fun onResult(info: TorteRioInfo)
}
