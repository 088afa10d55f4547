/*
 * Loads a game's detail record into LiveData for a detail screen, fetching it either by CDN URL or
 * by game id, and also adds, cancels and queries favorites through the delete module. Callers
 * first call setAppInfo, which sets the shared info object that every loader reads and replaces. A
 * CDN fetch can start a version check; if the server returns a different URL, the new URL is saved
 * and the record is fetched once more with the check switched off. Each successful fetch may start
 * a share-user lookup for the nickname, then publishes info, while failures post an error message
 * instead.
 */
package com.meta.gamedetail.mv

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.toggle.events.AnalyticsEvents
import com.meta.analytics.Analytics
import com.meta.gamedetail.api.GameDetailRepository
import com.meta.gamedetail.bean.ShareUserInfo
import com.meta.gamedetail.constant.GameDetailApi
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L
import com.meta.pojos.TorteRioInfo
import com.meta.pojos.NewCdnUrlInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.workspace.IDeleteModule

open class GameDetailViewModelLegacy : ViewModel() {

    val favoriteLiveData = MediatorLiveData<Long?>()
    val addFavoriteLiveData = MediatorLiveData<Boolean>()
    val cancelFavoriteLiveData = MediatorLiveData<Boolean>()
    /**
     * Must be assigned by setAppInfo before loadAppInfo, publishInfo or any loader runs; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var info: TorteRioInfo

    val nicknameLiveData: MutableLiveData<String> = MutableLiveData()
    val infoLiveData: MutableLiveData<TorteRioInfo> by lazy { MutableLiveData();  }
    val errorMsgLiveData: MutableLiveData<String> by lazy { MutableLiveData(); }
    /**
     * Set true each time info is published and false each time an error is shown, so observers can
     * tell which of the two happened last.
     */
    val cdnErrorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(); }
    val api: GameDetailApi by lazy { HttpInitialize.createService(GameDetailApi::class.java)}

    fun publishInfo(){
        infoLiveData.postValue(info)
        cdnErrorLiveData.postValue(true)
    }

    fun queryFavorite(gid: Long) {
        // A gid of zero or below does nothing, so favoriteLiveData gets no update.
        if (gid > 0) {
            ModulesMgr.get(IDeleteModule::class.java).getFavoriteGame(gid.toString()) {
                favoriteLiveData.value = it
            }
        }
    }

    fun cancelFavorite(gid: Long) {
        if (gid > 0) {
            ModulesMgr.get(IDeleteModule::class.java).cancelFavoriteGame(gid.toString()) {
                cancelFavoriteLiveData.value = it
            }
        }
    }
    fun showError(errorMsg: String){
        errorMsgLiveData.postValue(errorMsg)
        cdnErrorLiveData.postValue(false)
    }

    /**
     * When info is null, a blank record holding only appId as gid is used, so loadAppInfo still
     * has an id to fetch by.
     */
    open fun setAppInfo(info: TorteRioInfo?, appId: Long, refresh: Boolean = false) {
        this.info = info ?: TorteRioInfo().apply {
            gid = appId
        }
        loadAppInfo(refresh)
    }

    /**
     * With refresh and a positive gid, the id is used even if a CDN URL exists. Otherwise a
     * non-empty CDN URL comes first, then a positive gid, and with neither the current info is
     * published unchanged. Example: refresh=false with cdnUrl set and gid=5 fetches by URL, while
     * refresh=true on the same record fetches by id 5.
     */
    fun loadAppInfo(refresh: Boolean) {
        if (refresh) {
            if (info.gid > 0) {
                Analytics.kind(AnalyticsEvents.gameDetailByIdKind()).put("byGameId", info.gid).put(
                    "goGameName", info.appName ?: "null").send()
                loadInfoByGameId(info.gid)
                return
            }
        }

        val cdnUrl = info.cdnUrl
        if (!cdnUrl.isNullOrEmpty()) {
            loadInfoByCdnUrl(cdnUrl, false)
        } else if (info.gid > 0) {
            Analytics.kind(AnalyticsEvents.gameDetailByIdKind()).put("byGameId", info.gid).put(
                "goGameName", info.appName ?: "null").send()
            loadInfoByGameId(info.gid)
        }
        else {
            publishInfo()
        }
    }

    fun loadInfoByCdnUrl(cdnUrl: String, ignoreVersion: Boolean)
    {
        GameDetailRepository.loadGameInfoByCdnUrl(cdnUrl, object : OnRequestCallback<TorteRioInfo>() {
            override fun onSuccess(data: TorteRioInfo) {
                info = data
                // The fetched object replaces info, so the URL it was loaded from is written back
                // onto it for later version checks and id-fetch fallbacks.
                info.cdnUrl = cdnUrl
                // ignoreVersion is true only on the refetch started by loadCdnUrl, which stops a
                // second version check and any loop of refetches; a null checkVersion is sent as
                // 0.
                if (!ignoreVersion) {
                    val checkVersion = data.checkVersion
                    if (checkVersion != null) {
                        loadCdnUrl(info, checkVersion)
                    } else {
                        loadCdnUrl(info, 0L)
                    }
                }
                val userUuid = info.shareUserUuid
                if (!userUuid.isNullOrEmpty()) {
                    loadShareUser(userUuid)
                }
                // Info is published right away rather than after the version check, so a changed
                // URL leads to a second publish when the refetch succeeds.
                publishInfo()
            }
            override fun onFailed(error: HttpBaseException) {
                showError(error.errorMsg)
            }
        })
    }

    // Reloads the details when the server reports a different CDN URL for this version.
    fun loadCdnUrl(appInfo : TorteRioInfo, version: Long) {
        GameDetailRepository.loadNewCdnUrl(appInfo.gid, version, object : OnRequestCallback<NewCdnUrlInfo>() {
            override fun onSuccess(data: NewCdnUrlInfo) {
                val cdnUrl = data.data
                // Only a non-empty URL that differs from the current one causes the database
                // update and the refetch; request failures are ignored and the info already
                // published stands.
                if (!cdnUrl.isNullOrEmpty() && cdnUrl != appInfo.cdnUrl) {
                    GameDetailRepository.updateDateBaseCdnUrl(appInfo, cdnUrl)
                    appInfo.cdnUrl = cdnUrl
                    loadInfoByCdnUrl(appInfo.cdnUrl, true)
                }
            }

            override fun onFailed(error: HttpBaseException) {

            }
        })
    }

    fun loadInfoByGameId(appId: Long)
    {
        GameDetailRepository.loadGameInfoById(appId, object : OnRequestCallback<TorteRioInfo>() {
            override fun onFailed(error: HttpBaseException) {
                L.e("GameDetailViewModelLegacy", "getInfoFromGameId", "onFailed", appId, error)
                showError(error.errorMsg)
                // These analytics read info, which here is still the record from before this
                // fetch.
                Analytics.kind(AnalyticsEvents.gameDetailByIdFailedKind()).put("byGameId", info.gid).put(
                    "goGameName", info.appName ?: "null").send()
                // After the error is shown, a stored CDN URL is tried as a fallback, so a later
                // publish can follow the error.
                val cdnUrl = info.cdnUrl
                if (!cdnUrl.isNullOrEmpty()) {
                    loadInfoByCdnUrl(cdnUrl, false)
                }
            }

            override fun onSuccess( data: TorteRioInfo) {
                L.d("GameDetailViewModelLegacy","getInfoFromGameId", "onSuccess", appId)

                // Unlike the CDN path, the response replaces info as it is, so cdnUrl becomes
                // whatever the response holds.
                info = data
                val userUuid = info.shareUserUuid
                if (!userUuid.isNullOrEmpty()) {
                    loadShareUser(userUuid)
                }
                publishInfo()
            }
        })
    }

    fun loadShareUser(userUid : String) {
        GameDetailRepository.fetchShareUserInfo(userUid, object : OnRequestCallback<ShareUserInfo>() {
            override fun onSuccess(data: ShareUserInfo) {
                // Share-user failures are ignored, leaving the nickname unset.
                nicknameLiveData.value = data.nickname
            }
            override fun onFailed(error: HttpBaseException) {

            }
        })

    }

    fun addFavorite(gid: Long) {
        if (gid > 0) {
            ModulesMgr.get(IDeleteModule::class.java).addFavoriteGame(gid.toString()) {
                addFavoriteLiveData.value = it
            }
        }
    }

}
