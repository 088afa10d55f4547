/*
 * Reads liveness extras from an incoming intent and, when they are present, turns off the NPS
 * dialog and hands off to the liveness module to open the page.
 */
package app.dalranex

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.dalranex.IDalraNexModule
import com.meta.router.interfaces.business.nps.INPSModule

object LivenessRouter {

    fun routeLiveness(activity: AppCompatActivity, intent: Intent?) {
        if (intent == null) return
        val livenessFrom: Int = intent.getIntExtra("livenessFrom", -1)
        // -1 is the default when the extra is missing, so an intent without livenessFrom does
        // nothing.
        if (livenessFrom != -1) {
            val gamePkg: String? = intent.getStringExtra("gamePkg")
            val url = intent.getStringExtra("livenessUrl")
            ModulesMgr.get(INPSModule::class.java).disableNPSDialog()

            ModulesMgr.get(IDalraNexModule::class.java).run {
                goLiveness(activity, livenessFrom, gamePkg, url)
            }
        }
    }

}
