/*
 * Calls HttpInitialize.createService for ModApi on every getModApi call.
 */
package mod.api

import com.meta.modfunc.constant.ModApi
import com.meta.net.http.HttpInitialize

class ModApiHolder {
    companion object{
       fun getModApi() = HttpInitialize.createService(ModApi::class.java)
    }

}
