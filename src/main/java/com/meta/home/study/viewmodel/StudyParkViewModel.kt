/*
 * Supplies the study park screen with two app lists. loadStudyApps fetches recommended apps with a
 * cache-on-error policy, drops entries without a CDN URL, pads the grid list and posts the result,
 * or null on failure, to mAppsData. observePlayedApps attaches a database query of played apps to
 * appsLiveData, and each emission goes through updateApps, which reposts a fresh, APK-first list
 * only when asked to or when the list changed. The companion object reads and writes mode and
 * guide flags kept in AppPrefs.
 */
package com.meta.home.study.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.home.analytics.AppPrefs
import app.cache.CachePolicies
import lib.core.data.room.convert.MetaAppInfoConverter
import com.meta.common.room.MetaDBHelper
import com.meta.common.room.bean.TorteRioInfoEntity
import com.meta.home.constant.HomeApi
import com.meta.home.recommend.mv.RecommendViewModule
import com.meta.home.study.bean.StudyAppBean
import com.meta.home.study.bean.StudyAppsEntity
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.pojos.TorteRioInfo
import java.util.Arrays
import retrofit2.Call

class StudyParkViewModel : RecommendViewModule() {
    /**
     * Thin wrappers over AppPrefs.
     */
    companion object {
        fun isStudyModelGuideShown(): Boolean {
            return AppPrefs.isStudyModelGuideShown()
        }

        fun isStudyModelEntered(): Boolean {
            return AppPrefs.isStudyModelEntered()
        }

        fun isStudyModel(): Boolean {
            return AppPrefs.isStudyModel
        }

        fun isGameModelGuideShown(): Boolean {
            return AppPrefs.isGameModelGuideShown()
        }

        fun getAppStartCount(): Int {
            return AppPrefs.getAppStartCount()
        }

        fun setStudyModel(isStudyModel: Boolean) {
            AppPrefs.isStudyModel = isStudyModel
        }

        fun markStudyModelGuideShown() {
            AppPrefs.setStudyModelGuideShown()
        }

        fun markStudyModelEntered() {
            AppPrefs.setStudyModelEntered()
        }

        fun markGameModelGuideShown() {
            AppPrefs.setGameModelGuideShown()
        }

        fun incrementAppStartCount() {
            AppPrefs.incrementAppStartCount()
        }

        /** The first time study mode is entered, the guide shows at once; later it waits 5 s. */
        fun shouldShowGuideNow(): Boolean {
            // True until markStudyModelEntered has recorded the first entry.
            return !isStudyModelEntered()
        }
    }

    private val api by lazy {
        HttpInitialize.createService(HomeApi::class.java)
    }

    val mAppsData by lazy {
        MutableLiveData<StudyAppsEntity>()
    }

    val studyAppsData get() = mAppsData

    val appsLiveData = MediatorLiveData<ArrayList<TorteRioInfo>>()

    /**
     * The posted list is this object itself, so resetCachedApps swaps in a new list instead of
     * clearing it, which leaves the posted one unchanged.
     */
    private var cachedApps = ArrayList<TorteRioInfo>()

    fun loadStudyApps() {
        HttpRequest.create(fetchRecommendCall())
            .cacheStrategy(CachePolicies.getCacheOnErrorPolicy()).call(object :
                OnRequestCallback<StudyAppsEntity>() {
                override fun onSuccess(bean: StudyAppsEntity) {
                    // The last group of data is the grid list; null or empty data gives an empty
                    // list.
                    val lastOrNull = (bean.data?.lastOrNull() as? MutableList<StudyAppBean>) ?: ArrayList()
                    // Removal runs before padding, so the padding nulls added below are not
                    // removed.
                    removeInvalidApps(lastOrNull)
                    // For example, 10 valid apps give 10 % 4 = 2, so 2 nulls are added for 12
                    // cells, while 8 apps give 0 and no padding.
                    val lastCount = lastOrNull.size % 4
                    // pad the last row with empty cells up to a multiple of four
                    if (lastCount != 0) {
                        val arrayOfNulls = Arrays.asList<StudyAppBean>(*arrayOfNulls<StudyAppBean>(4 - lastCount))
                        lastOrNull.addAll(arrayOfNulls)
                    }
                    bean.listData = lastOrNull
                    // Category data exists only when there are exactly two groups, and then it is
                    // the first; with one group or three, it is null.
                    bean.categoryData = if (bean.data?.size == 2) bean.data?.get(0) else null
                    bean.categoryData?.let {
                        removeInvalidApps(it)
                    }
                    mAppsData.postValue(bean)
                }

                override fun onFailed(error: HttpBaseException) {
                    // Failure posts null, so observers must handle a null value.
                    mAppsData.postValue(null)
                }

                override fun onCache(entity: StudyAppsEntity?) {
                    super.onCache(entity)
                    // A cached entity is processed exactly like a fresh response.
                    entity?.let {
                        onSuccess(entity)
                    }
                }
            })
    }


    fun updateApps(refreshed: Boolean, apps: List<TorteRioInfo>?) {
        // Null or empty input posts an empty list and drops the cache.
        if (apps.isNullOrEmpty()) {
            appsLiveData.postValue(ArrayList())
            resetCachedApps()
            return
        }

        // This is the last delivered value; a value still pending from postValue is not seen here.
        val oldApps = appsLiveData.value
        if (refreshed || oldApps.isNullOrEmpty() || isGameListChanged(oldApps, apps)) {
            resetCachedApps()
            cachedApps.addAll(apps)

            if (cachedApps.size > 1) {
                // Apps with isAPK true come first, since true sorts above false in descending
                // order; the sort is stable, so order within each group is kept.
                cachedApps.sortWith(compareByDescending { it.isAPK })
            }
            appsLiveData.postValue(cachedApps)
        }
    }

    private fun resetCachedApps() {
        cachedApps = ArrayList()
    }

    fun fetchRecommendCall(): Call<StudyAppsEntity> {
        return api.getRecommendApps()
    }

    fun observePlayedApps() {
        // The study mode flag is read once, when the query is built.
        val query = MetaDBHelper.getTorteRioInfoDao().provideAllMyStudyPlayed(isStudyModel())
        appsLiveData.addSource(query, object : Observer<List<TorteRioInfoEntity>> {
            override fun onChanged(infos: List<TorteRioInfoEntity>?) {
                val list = if (infos == null) null else MetaAppInfoConverter.convert(infos)
                // Not a refresh, so the list is reposted only when it is new or changed.
                updateApps(false, list)
            }
        })
    }

    /**
     * The list must be a non-null mutable list; null entries and ones with a null or empty cdnUrl
     * are removed in place.
     */
    fun removeInvalidApps(list: List<StudyAppBean>?) {
        val iterator = (list as MutableList<StudyAppBean>).iterator()
        while (iterator.hasNext()) {
            val bean: StudyAppBean? = iterator.next()
            if (bean?.cdnUrl.isNullOrEmpty()) {
                iterator.remove()
            }
        }
    }


}
