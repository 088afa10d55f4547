package com.meta.gamedetail.mv

import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.router.interfaces.business.download.IDownloadModule
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstallProgressCallback(
	private val activity: GameDetailCompatActivity,
	private val info: TorteRioInfo,
	private val module: IDownloadModule,
	private val file: File,
) : (Int, Float) -> Unit {

	override fun invoke(status: Int, progress: Float) {
		// installVirtualFromFile reports 0 for done, a negative code for a failure and 1 with the
		// progress; done and failed change activity state, so they switch to the main thread.
		when {
			status == 0 ->
				activity.launch(Dispatchers.Main) {
					L.d("jdoe_gamedetail", "installVirtualApp", "succeed")
					activity.isInstalled = true
				}
			status < 0 ->
				activity.launch(Dispatchers.Main) {
					L.d("jdoe_gamedetail", "installVirtualApp", "failed")
					activity.onInstallFailed()
				}
			else -> L.d(
				"jdoe_gamedetail",
				"installVirtualApp",
				"progress",
				progress
			)
		}
	}
}
