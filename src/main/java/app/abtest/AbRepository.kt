/*
 * Keeps the A/B configuration as a JSON object cached in MMKV under "key_ab_config" and derives
 * four vid lists from it: every vid, joined vids, new-member-day vids, and joined new-member-day
 * vids. loadAbConfig parses the cache once and fills each JSONArray alongside a set that rejects
 * duplicates. Joined vids also come from a string set stored under "key_has_join_ab", which
 * loadAbConfig, refreshAbGroups and joinAbGroup write back. requestAbConfig fetches and saves a
 * fresh config, but re-derives the lists only on the first request or when no non-empty config is
 * held, and records the outcome in mainProcessState. requestIntoGroup reports a vid to the server
 * until a per-vid MMKV flag marks it sent, counting attempts per vid for shouldRetryIntoGroup.
 */
package app.abtest

import android.app.Application
import app.stats.callback.SdkCore
import app.stats.callback.flag.SwitchFlag
import app.http.AbHttpClient
import app.logger.AbLogger
import app.state.StateChecker
import app.storage.MmkvHelper
import app.storage.ProcessChecker
import app.storage.ProcessName
import com.tencent.mmkv.MMKV
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A/B测试数据仓库类
 * 负责管理A/B测试配置和组信息的存储、获取和同步
 */
class AbRepository(private val application: Application, private val config: AbConfig) {

    // HTTP配置对象
    private val httpConfig = config.httpConfig
    // MMKV存储实例
    private var mmkv: MMKV = MmkvHelper.getDefaultMmkv(application)

    /**
     * Counts requestAbConfig calls that passed the main-process check. canRequest allows 10 of
     * them, and needUpdateCur treats the value 1 as the first request.
     */
    private var requestCount = 0
    /**
     * In-memory record of vids known to be sent, filled on code 200 or when the stored flag is
     * found, so repeat calls skip the MMKV read.
     */
    private val sentVids = hashSetOf<String>()
    /**
     * Per-vid count of into-group attempts, raised before each HTTP call, so failed transports
     * count too.
     */
    private val retryCounts = hashMapOf<String, Int>()
    /**
     * Null means not loaded. loadAbConfig returns it directly once set, and updateAbConfig and
     * isPrepared reset it to null to force a reparse of the cache.
     */
    private var abConfig: JSONObject? = null

    /**
     * Each JSONArray here is paired with a set holding the same vids: the set's add result decides
     * whether the array gets the vid, so arrays keep first-seen order without duplicates.
     */
    private var abGroup: JSONArray = JSONArray()
    /**
     * Joined vids that are also new-member-day vids, guarded by newAbGroupSet.
     */
    private var newAbGroup: JSONArray = JSONArray()
    // 已被分组的vid集合
    private val abGroupSet = Collections.synchronizedSet(HashSet<String>())
    private val newAbGroupSet = Collections.synchronizedSet(HashSet<String>())
    // 新会员专属vid集合
    private val newMemberVids = Collections.synchronizedSet(HashSet<String>())

    /**
     * Every new-member-day vid, joined or not, guarded by newMemberVids; only loadAbConfig changes
     * it.
     */
    private var allNewAbGroup: JSONArray = JSONArray()
    // 所有vid集合
    private val allVids = hashSetOf<String>()
    /**
     * Every distinct non-empty vid in the config, guarded by allVids. Joins for vids outside
     * allVids are ignored everywhere.
     */
    private var allAbGroup: JSONArray = JSONArray()

    /**
     * Written only from requestAbConfig: 1 when the lists were rebuilt, 2 when the data was only
     * saved, 3 once the last allowed request failed.
     */
    private var mainProcessState: Int = 0
    // 上次刷新时间
    private var lastRefreshTime = 0L

    /**
     * 获取重试间隔时间
     * @return 重试间隔时间(毫秒)
     */
    fun getRetryInterval(): Long {
        // Elvis binds tighter than >, so this compares the key count with 0. A config with 2 keys
        // gives 10000 ms; null or an empty object gives 1000 ms, so a first fetch retries sooner.
        return if (abConfig?.length() ?: 0 > 0) {
            10000L
        } else {
            1000L
        }
    }

    /**
     * 判断是否仍然可以请求
     * @return true表示可以请求，false表示不能请求
     */
    fun canRequest() = requestCount < 10

    /**
     * 标记已成功进入组的vid
     * @param vid 分组标识
     */
    private fun markSentIntoGroup(vid: String) {
        // Stored per vid as well so the sent mark survives a new process and is seen by
        // isSentIntoGroup.
        sentVids.add(vid)
        mmkv.putBoolean("key_vid_into_group_has_send_${vid}", true)
    }

    /**
     * 判断vid是否已成功进入组
     * @param vid 分组标识
     * @return true表示已成功进入组，false表示未成功进入组
     */
    private fun isSentIntoGroup(vid: String) =
        mmkv.getBoolean("key_vid_into_group_has_send_${vid}", false)
            .apply {
                if (AbLogger.isEnabled()) {
                    AbLogger.log("isSuccessSendIntoGroup", "result:${this@apply}")
                }
            }

    /**
     * 获取配置对象
     * @return AbConfig实例
     */
    fun getConfig() = config

    /**
     * 获取Application实例
     * @return Application实例
     */
    fun getApplication() = application

    /**
     * 加载A/B配置信息
     * @return JSONObject格式的A/B配置
     */
    fun loadAbConfig(): JSONObject {
        // Unlocked fast path; once set, the same object is returned until something nulls the
        // field.
        if (abConfig != null) {
            return abConfig!!
        }
        // Locks on this, as refreshAbGroups does, so joins are not merged into the lists while
        // they are being reset.
        synchronized(this) {
            var abConfig: JSONObject?
            try {
                // A malformed or absent cache throws here; abConfig stays null and the stored
                // joins are neither merged nor rewritten.
                abConfig = JSONObject(getCacheAbConfig())
            } catch (e: JSONException) {
                e.printStackTrace()
                abConfig = null
            }
            // Everything is reset so a reload reflects only the current config plus the stored
            // joins.
            abGroup = JSONArray()
            newAbGroup = JSONArray()
            allNewAbGroup = JSONArray()
            allAbGroup = JSONArray()
            allVids.clear()
            abGroupSet.clear()
            newAbGroupSet.clear()
            newMemberVids.clear()
            if (abConfig == null) {
                abConfig = JSONObject()
            } else {
                // Each key whose value is an object with a non-empty "vid" is read. Example:
                // {"a":{"vid":"v1","has_join":1,"is_new_member_day":true},"b":{"vid":"v2"}} gives
                // allAbGroup [v1, v2] in key iteration order, abGroup [v1], newAbGroup [v1] and
                // allNewAbGroup [v1].
                val keys = abConfig.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val item = abConfig.optJSONObject(key)
                    if (item != null) {
                        val vid = item.optString("vid")
                        if (vid.isNotEmpty()) {
                            if (allVids.add(vid)) {
                                allAbGroup.put(vid)
                            }
                            // 判断是否为新会员日专属组
                            val isNewMemberDay = item.optBoolean("is_new_member_day")
                            // 判断用户是否已加入该组
                            val hasJoin = item.optInt("has_join", 0) == 1
                            if (hasJoin) {
                                if (abGroupSet.add(vid)) {
                                    abGroup.put(vid)
                                    // Uses this entry's flag and only when the vid was newly
                                    // joined, so a vid joined earlier under another key is not
                                    // added here.
                                    if (isNewMemberDay && newAbGroupSet.add(vid)) {
                                        newAbGroup.put(vid)
                                    }
                                }
                            }
                            if (isNewMemberDay) {
                                if (newMemberVids.add(vid)) {
                                    allNewAbGroup.put(vid)
                                }
                            }
                        }
                    }
                }

                // 合并本地缓存中已加入组的vid
                val memberGroup = getCacheJoinGroup()
                // Stamping the load time lets refreshAbGroups skip rereading stored joins for the
                // next second.
                lastRefreshTime = System.currentTimeMillis()
                if (!memberGroup.isNullOrEmpty()) {
                    for (vid in memberGroup) {
                        // Runs after the loop, so allVids and newMemberVids are complete; stored
                        // vids no longer in the config are skipped.
                        if (vid.isNotEmpty() && allVids.contains(vid) && abGroupSet.add(vid)) {
                            abGroup.put(vid)
                            if (newMemberVids.contains(vid) && newAbGroupSet.add(vid)) {
                                newAbGroup.put(vid)
                            }
                        }
                    }
                }
                // Overwrites the stored set with the merged one, which drops stored vids absent
                // from the current config.
                saveAbGroupSet(abGroupSet)
            }
            // A failed parse leaves an empty object here, so the fast path stops reparsing on
            // every call.
            this.abConfig = abConfig ?: JSONObject()

            if (AbLogger.isEnabled()) {
                AbLogger.log(
                    "getAbConfig",
                    "\nabConfig:$abConfig",
                    "\nabGroup:${abGroup}",
                    "\nnewAbGroup:${newAbGroup}"
                )
            }
            return abConfig ?: JSONObject()
        }
    }

    // A/B配置API请求方法标识
    private val API_AB_CONFIG = "abConfig"

    /**
     * 获取A/B组信息
     * @return 加载并返回JSONArray格式的A/B组信息
     */
    fun getAbGroup(): JSONArray {
        // Loads lazily, then merges joins saved to storage since the last load. The returned array
        // is the live field.
        if (abConfig == null) {
            loadAbConfig()
        }
        refreshAbGroups()
        if (SwitchFlag.isEnabled()) {
            AbLogger.log("getAbGroup", abGroup)
        }
        return abGroup
    }

    /**
     * 获取新A/B组信息
     * @return 加载并返回JSONArray格式的新A/B组信息
     */
    fun getNewAbGroup(): JSONArray {
        if (abConfig == null) {
            loadAbConfig()
        }
        refreshAbGroups()
        if (SwitchFlag.isEnabled()) {
            AbLogger.log("getNewAbGroup", newAbGroup)
        }
        return newAbGroup
    }

    /**
     * 获取所有新A/B组信息
     * @return 加载并返回JSONArray格式的所有新A/B组信息
     */
    fun getAllNewAbGroup(): JSONArray {
        // No refresh is needed: stored joins never change the new-member-day list.
        if (abConfig == null) {
            loadAbConfig()
        }
        if (SwitchFlag.isEnabled()) {
            AbLogger.log("getAllNewAbGroup", allNewAbGroup)
        }
        return allNewAbGroup
    }

    /**
     * 获取所有A/B组信息
     * @return 加载并返回JSONArray格式的所有A/B组信息
     */
    fun getAllAbGroup(): JSONArray {
        if (abConfig == null) {
            loadAbConfig()
        }
        return allAbGroup
    }

    /**
     * 判断是否已加载配置
     * @return true表示已加载配置，false表示未加载配置
     */
    fun isPrepared(): Boolean {
        // When config.isEnabled holds, this process loads and reports ready at once; otherwise
        // readiness comes from StateChecker.
        if (config.isEnabled(application)) {
            loadAbConfig()
            AbLogger.log("isPrepared", "isMainProcess")
            return true
        }
        // State 1 forces a reparse so a config saved since the last load is picked up; state 0
        // means not ready, any other value ready.
        val state = StateChecker.getState(this@AbRepository)
        if (state == 1) {
            abConfig = null
            loadAbConfig()
        }
        if (abConfig == null) {
            loadAbConfig()
        }
        AbLogger.log("isPrepared", "isChildProcess", "state:${state}")
        return state != 0
    }

    /**
     * 获取已加入的A/B组集合
     * @return HashSet<String>类型的已加入A/B组集合
     */
    fun getCacheJoinGroup(): HashSet<String>? {
        // Returns null rather than an empty set when nothing is stored; otherwise a new HashSet
        // copy.
        val memberGroup: Set<String>? = mmkv.getStringSet("key_has_join_ab", null)
        var cacheConfig: HashSet<String>? = null
        if (!memberGroup.isNullOrEmpty()) {
            cacheConfig = HashSet<String>(memberGroup)
        }
        if (AbLogger.isEnabled()) {
            AbLogger.log(
                "getCacheJoinGroup",
                "result:$cacheConfig",
                ProcessName.getProcessName(application)
            )
        }
        return cacheConfig
    }

    /**
     * 获取主进程状态
     * @return 主进程状态（0：初始，1：已更新当前配置，2：仅保存配置，3：请求失败）
     */
    fun getMainProcessState() = mainProcessState

    /**
     * 保存A/B配置
     * @param abConfig String格式的A/B配置
     */
    fun saveAbConfig(abConfig: String) {
        mmkv.putString("key_ab_config", abConfig)
    }

    /**
     * 请求A/B配置
     * @return true表示请求成功，false表示请求失败
     */
    fun requestAbConfig(): Boolean {
        // Other processes never fetch; they only read the saved config through loadAbConfig.
        if (!ProcessChecker.isMainProcess(application)) {
            return false
        }

        // Counted before the request, so the first call sees 1 below.
        requestCount++

        val response =
            AbHttpClient.request(httpConfig.getAbConfigUrl())
                .apply { setApi(API_AB_CONFIG) }
        if (!response.isSuccess()) {
            if (AbLogger.isEnabled()) {
                AbLogger.log(
                    arrayOf(
                        "request abConfig error",
                        "responseCode=${response.getResponseCode()}"
                    ),
                    response.getError()
                )
            }
            // Only when the 10th counted request fails does the state become 3; earlier failures
            // leave it unchanged so AbTracker can retry.
            if (!canRequest()) {
                setMainProcessState(3)
            }
            return false
        }
        val bodyJson = try {
            JSONObject(response.getResponseBody())
        } catch (e: JSONException) {
            e.printStackTrace()
            if (!canRequest()) {
                setMainProcessState(3)
            }
            return false
        }
        val code = bodyJson.optInt("code")
        val msg = bodyJson.optString("message")
        val ttl = bodyJson.opt("ttl")

        var data: JSONObject? = null
        // Any code other than 200 is reported and treated as failure, as is a 200 body without a
        // "data" object.
        if (code == 200) {
            data = bodyJson.optJSONObject("data")
        } else {
            response.reportError(code, msg, API_AB_CONFIG)
        }
        if (data != null) {
            // 保存旧配置
            val oldAbConfig = abConfig

            // 当前是否更新小流量信息（非首次请求且本地已有配置时不更新当前配置）
            val needUpdateCur =
                !(requestCount != 1 && oldAbConfig != null && oldAbConfig.length() > 0)
            if (AbLogger.isEnabled()) {
                AbLogger.log(
                    "uploadAbConfig",
                    "needUpdateCur:${needUpdateCur}",
                    "abConfig:$abConfig",
                    "oldConfig:$oldAbConfig"
                )
            }
            // 更新小流量信息
            updateAbConfig(data, needUpdateCur)

            // 更新主进程状态
            setMainProcessState(if (needUpdateCur) 1 else 2)

            //执行回调接口
            SdkCore.config?.onJsonResult(oldAbConfig, data)
        } else {
            if (!canRequest()) {
                setMainProcessState(3)
            }
        }
        if (AbLogger.isEnabled()) {
            AbLogger.log(
                "uploadAbConfig",
                "requestCount:$requestCount",
                "code=${code}",
                "msg=${msg}",
                "ttl=${ttl}",
                "data=${data}"
            )
        }
        // Success means a data object arrived, whether or not the lists were rebuilt.
        return data != null
    }

    /**
     * 更新A/B配置
     * @param abConfig JSONObject格式的A/B配置
     * @param needUpdateCur 是否需要更新当前配置
     */
    fun updateAbConfig(abConfig: JSONObject, needUpdateCur: Boolean) {
        // Saves first because loadAbConfig reads only the cache; clearing the field bypasses its
        // fast path.
        val json = abConfig.toString()
        saveAbConfig(json)
        if (needUpdateCur) {
            this.abConfig = null
            loadAbConfig()
        }
    }

    /**
     * 获取缓存的A/B配置
     * @return String格式的缓存的A/B配置
     */
    private fun getCacheAbConfig(): String {
        val cacheConfig: String = mmkv.getString("key_ab_config", "") ?: ""
        if (AbLogger.isEnabled()) {
            AbLogger.log("getCacheAbConfig", "result:$cacheConfig")
        }
        return cacheConfig
    }

    /**
     * 根据名称获取A/B配置项
     * @param name 配置项名称
     * @return 对应配置项的JSONObject实例，如果不存在则返回null
     */
    fun getAbConfigItem(name: String): JSONObject? {
        // Triggers a load on first use; null when the name is absent or not an object.
        return loadAbConfig().optJSONObject(name)
    }

    /**
     * 刷新A/B组信息
     */
    fun refreshAbGroups() {
        synchronized(this) {
        // Rereads stored joins at most once per second; a negative gap after a clock change also
        // refreshes. Example: last refresh at 5000 ms, now 5600 gives 600 and skips; now 6200
        // refreshes.
        val timeMillis = System.currentTimeMillis() - lastRefreshTime
        if (timeMillis < 0 || timeMillis > 1000) {
            val memberGroup = getCacheJoinGroup()
            if (!memberGroup.isNullOrEmpty()) {
                var isAddMember = false
                for (vid in memberGroup) {
                    // No empty check is needed: loadAbConfig never puts an empty vid into allVids.
                    if (allVids.contains(vid) && abGroupSet.add(vid)) {
                        abGroup.put(vid)
                        if (newMemberVids.contains(vid) && newAbGroupSet.add(vid)) {
                            newAbGroup.put(vid)
                        }
                        isAddMember = true
                    }
                }
                if (isAddMember) {
                    // Writes storage only when a vid was actually added.
                    saveAbGroupSet(abGroupSet)
                }
            }
            // Stamped even when nothing was stored, so the throttle still applies.
            lastRefreshTime = System.currentTimeMillis()
        }
        }
    }

    /**
     * 保存A/B组配置
     * @param abGroupSet 已加入的A/B组集合
     */
    fun saveAbGroupSet(abGroupSet: Set<String>) {
        // Replaces the whole stored set, not a merge.
        mmkv.putStringSet("key_has_join_ab", abGroupSet)
    }

    // 进入小流量接口请求方法标识
    private val API_INTO_GROUP = "intoGroup"

    /**
     * 请求进入A/B组
     * @param vid 分组标识
     * @return true表示请求成功，false表示请求失败
     */
    fun requestIntoGroup(vid: String?): Boolean {
        // vid为空时视为成功
        if (vid.isNullOrEmpty()) {
            return true
        }
        // 已包含在发送集合时视为成功
        if (sentVids.contains(vid)) {
            return true
        }
        // 本地已缓存发送成功标志时视为成功
        if (isSentIntoGroup(vid)) {
            sentVids.add(vid)
            return true
        }
        // 仅主进程发送请求
        if (!ProcessChecker.isMainProcess(application)) {
            // The earlier checks let any process answer true from the stored flag; only the main
            // process sends.
            return false
        }
        // 请求次数+1
        retryCounts[vid] = (retryCounts[vid] ?: 0) + 1
        // Shadows the field; it holds the count after the increment and is used only for logging.
        val requestCount = retryCounts[vid] ?: 1
        // 进行进入AB组的请求
        val response = AbHttpClient.request(
            httpConfig.getIntoGroupUrl(),
            params = hashMapOf("vid" to vid)
        ).apply { setApi(API_INTO_GROUP) }
        // Transport failures return false without reporting, but the attempt is already counted.
        if (!response.isSuccess()) {
            return false
        }
        val bodyJson = try {
            JSONObject(response.getResponseBody())
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        val code = bodyJson.optInt("code")
        val msg = bodyJson.optString("message")
        val ttl = bodyJson.opt("ttl")

        // Code 200 marks the vid sent in memory and storage; any other code is reported and the
        // call returns false.
        when (code) {
            200 -> {
                // 标记为已加入
                markSentIntoGroup(vid)
            }

            else -> {
                response.reportError(code, msg, API_INTO_GROUP)
            }
        }
        if (AbLogger.isEnabled()) {
            AbLogger.log(
                "intoMemberGroup",
                "requestCount:$requestCount",
                "vid=${vid}",
                "code=${code}",
                "msg=${msg}",
                "ttl=${ttl}"
            )
        }
        return code == 200
    }

    /**
     * 设置主进程状态
     * @param state 主进程状态（0：初始，1：已更新当前配置，2：仅保存配置，3：请求失败）
     */
    fun setMainProcessState(state: Int) {
        AbLogger.log("setMainProcessGetConfigState", "state=${state}")
        mainProcessState = state
    }

    /**
     * 加入A/B组
     * @param vid 分组标识
     * @return true表示成功加入，false表示已加入或VID不存在
     */
    fun joinAbGroup(vid: String): Boolean {
        // allVids is filled only by loadAbConfig, so before a load every vid is rejected. A new
        // join is persisted immediately; an already joined vid returns false.
        if (!allVids.contains(vid)) {
            return false
        }
        if (abGroupSet.add(vid)) {
            abGroup.put(vid)
            saveAbGroupSet(abGroupSet)
            if (newMemberVids.contains(vid) && newAbGroupSet.add(vid)) {
                newAbGroup.put(vid)
            }
            return true
        }
        // 已经加入AB组，返回false
        return false
    }

    /**
     * 判断是否需要重试进入组
     * @param vid 分组标识
     * @return true表示需要重试，false表示不需要重试
     */
    fun shouldRetryIntoGroup(vid: String) = (retryCounts[vid] ?: 0) < 3
}
