package com.m7.imkfsdk.business

import android.app.Activity
import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.m7.imkfsdk.chat.bean.KfTextBean
import com.m7.imkfsdk.constant.KfApi
import com.meta.analytics.libra.ToggleControl
import com.meta.common.utils.ChannelUtil
import com.meta.common.utils.DeviceUtil
import com.meta.config.LibBuildConfig
import com.meta.net.http.HttpInitialize
import com.meta.net.http.SimpleCallback
import com.meta.net.http.core.HttpRequest
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.moor.imkf.utils.LogUtils

import core.client.MetaCore

import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

import sdk.cheat.CheatStore

import sdk.kefu.launcher.KfChatLauncher

/**
 * 客服sdk 工具类
 *
 */
@Keep
object KFUtils {

	init {
		// The chat SDK logs to console and file only in debug builds.
		LogUtils.getConfig().setBorderSwitch(LibBuildConfig.DEBUG)
		LogUtils.getConfig().setConsoleSwitch(LibBuildConfig.DEBUG)
		LogUtils.getConfig().setLog2FileSwitch(LibBuildConfig.DEBUG)
		LogUtils.getConfig().setLogSwitch(LibBuildConfig.DEBUG)
	}

	@JvmField
	var userName: String = "游客"

	@JvmField
	var uuid: String = "0"


	/**
	 * 用户信息
	 */
	@JvmField
	var userInfo: MetaUserInfo? = null

	private val api: KfApi by lazy {
		HttpInitialize.createService(KfApi::class.java)
	}

	/**
	 * 添加app信息
	 */
	private fun addAppInfo(json: JSONObject) {
		try {
			json.put("版本号", LibBuildConfig.META_VERSION_CODE.toString())
			json.put("渠道", ChannelUtil.getChannel())
			json.put("包名", LibBuildConfig.APP_PACKAGE_NAME)
			json.put("手机型号", DeviceUtil.getPhoneModel())
			json.put("安卓系统版本", DeviceUtil.getOsVersion())
			json.put("内核版本", MetaCore.get().version())
			json.put("ROM版本", DeviceUtil.getROMVersion())
			json.put("手机内核版本", DeviceUtil.getLinuxKernelVersion())
			json.put("是否提现过", CheatStore.hasWithdrawnOnDevice.toString())
			json.put("是否作弊", CheatStore.getCheat())
		} catch (e: JSONException) {
			e.printStackTrace()
		}

	}

	/**
	 * 机器人变量添加
	 */
	private fun addRobotInfo(json: JSONObject,robotJson:String?){
		val robotInfo = JSONObject()
		// A missing key gives null from opt, and put with a null value leaves the key out, so
		// absent fields never appear in user_labels.
		robotInfo.put("onlyid", json.opt("onlyid"))
		robotInfo.put("uuid", json.opt("uuid"))
		robotInfo.put("versionCode", json.opt("版本号"))
		robotInfo.put("channel", json.opt("渠道"))
		robotInfo.put("pkgName", json.opt("包名"))
		robotInfo.put("phoneModel", json.opt("手机型号"))
		robotInfo.put("systemVersionCode", json.opt("安卓系统版本"))
		robotInfo.put("coreCode", json.opt("内核版本"))
		robotInfo.put("ROM", json.opt("ROM版本"))
		robotInfo.put("phoneCore", json.opt("手机内核版本"))

		if (robotJson!=null){
			// robotJson must be a JSON object string; a JSONException here is not caught and
			// leaves startKF.
			val preJson = JSONObject(robotJson)
			val kfTextBean: KfTextBean = Gson().fromJson<KfTextBean>(robotJson, KfTextBean::class.java)
			kfTextBean.questions?.let {
				if (it.size>0){
					// A questions list such as ["a","b"] becomes the single string "a b".
					preJson.put("questions", TextUtils.join(" ", it))
				}
			}

			// Keys from robotJson are copied after the device fields, so a same-named key there
			// overrides them.
			val keyIterator =preJson.keys()
			while (keyIterator.hasNext()){
				val key = keyIterator.next();
				robotInfo.put(key,  preJson.opt(key))
			}
		}
		json.put("user_labels",robotInfo)
		L.i("jdoe_kf_robot",robotInfo.toString())
	}

	/**
	 *  添加策略控制的 key 和 值
	 */
	private fun addToggleControl(json: JSONObject) {
		try {
			val map = ToggleControl.getABConfigs()
			if (map != null) {
				val abKeyList = ToggleControl.getToggleBeanList()
				// Only toggles that have a value in the AB config are sent; each one is copied
				// with that value as its fifth field.
				val newAbList = abKeyList.filter { item -> map.opt(item.key) != null }
				val abBeanList = newAbList.map { item -> item.copy(item.component1(),item.component2(),item.component3(),item.component4(),map.opt(item.key).toString()) }
				abBeanList.forEach{
					json.put(it.key, it.toString())
				}
			}
		} catch (e: JSONException) {
			e.printStackTrace()

		}
	}

	/**
	 * 属性处理
	 */
	private fun addUserInfo(json: JSONObject) {
		if (userInfo == null) {
			return
		}
		try {
			json.put("name", userName)//昵称
			json.put("avatar", userInfo?.userIcon)//头像
			json.put("gender", "${userInfo?.userGender} 1:男性，2:女性，0:未知")//性别 0:未知 1:男 2:女:
			json.put("tel", userInfo?.phoneNumber)
			json.put("现金余额", userInfo?.userBalance)
			json.put("金币余额", userInfo?.userGold)
			json.put("SessionId", userInfo?.sessionId)
			json.put("签名", userInfo?.signature)
			json.put("提现次数", userInfo?.withdrawCashTimes.toString())
			json.put("最大余额", userInfo?.cashMaxRecord)
			json.put("绑定微信", if (userInfo?.isBindWinxin==true) "是" else "否")
			json.put("绑定支付宝", if (userInfo?.isBindAlipay==true) "是" else "否")
			json.put("绑定QQ", if (userInfo?.isBindQQ==true) "是" else "否")
			json.put("绑定身份证", if (userInfo?.isBindIdCard==true) "是" else "否")
			json.put("绑定手机号", if (userInfo?.isBindPhone==true) "是" else "否")
			json.put("手机号", if (TextUtils.isEmpty(userInfo?.phoneNumber)) "--" else userInfo?.phoneNumber)
			json.put("userId", userInfo?.userId)
			json.put("imei", DeviceUtil.getImei())
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	private fun addUuid(json: JSONObject) {
		// With no current user the earlier userInfo, userName and uuid stay as they were, since
		// they live on this object across calls.
		ModulesMgr.get(ILoginModule::class.java).currentUser?.let {
			userInfo = it
			userName = it.userName
			// A user without uuId is sent as "0", matching the guest default.
			uuid = it.uuId?:"0"
		}
		try {
			json.put("onlyid", DeviceUtil.getOnlyYou())//onlyID
			json.put("uuid", uuid)//uuid
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	/**
	 * 开启客服聊
	 * @param activity 上下文
	 * @param info json 信息 主要存用户属性
	 * @param robotJson 机器人变量
	 * @param extra 扩展属性
	 */
	fun startKF(activity: Activity, info: JSONObject = JSONObject(),
	            robotJson:String? = null,
				extra:String? = null,
				flag:Boolean = false
	) {
		// Order matters: addUuid refreshes userInfo, userName and uuid before addUserInfo reads
		// them, and addRobotInfo copies keys that addUuid and addAppInfo have already put into
		// info.
		addUuid(info)
		addAppInfo(info)
		addUserInfo(info)
		addToggleControl(info)
		addRobotInfo(info,robotJson)

		val encodeJson = JSONObject()//用户信息经 URL 编码后放入 customField
		// The whole info object is URL-encoded as one string value under customField.
		encodeJson.put("customField", URLEncoder.encode(info.toString()))
		L.i("jdoe_kf_customField",encodeJson.toString())
		KfChatLauncher(activity).run {
			setRobotJson(robotJson)//机器人
			setExtra(extra)//扩展信息
			setFlag(flag)
			CheatStore.setJson(encodeJson.toString()) //保存用户信息
			start("YOUR_KF_ACCESS_ID",userName, uuid)//启动客服聊
		}
	}

	@JvmStatic
	@Initialize(priority = 1000, async = true, process = ProcessType.H)
	fun init(){
		// Both requests run asynchronously and are not awaited, so startKF can read cheat and
		// withdrawal values from before their replies.
		updateCheatAndWithdraw()// 初始化时更新作弊和提现信息
	}

	/**
	 * 检测用户可是否有作弊属性
	 */
	private fun getCheat(){
		HttpRequest.create(api.getCheat()).call(object : SimpleCallback<JsonElement>(){
			override fun onSuccess(result: JsonElement?) {
				// A null result or an unlisted code stores "未知"; CheatStore is written only when
				// the request succeeds.
				var cheatStr = "未知"
				result?.let {
					val jsonObject = it.asJsonObject
					when (jsonObject.get("data").asInt) {
						-2 -> cheatStr = "无此用户"
						-1 -> cheatStr = "未知"
						0 -> cheatStr = "正常用户"
						1 -> cheatStr = "灰色作弊"
						2 -> cheatStr = "黑色作弊"
						3 -> cheatStr = "需要等待"
						else -> cheatStr ="未知"
					}
				}
				CheatStore.setCheat(cheatStr)
			}
		})
	}


	/**
	 * 查看今日是否提现
	 */
	private fun checkHasWithDraw(){
		// Once today's withdrawal is recorded, no request is made; it is recorded only on
		// return_code 200 with a cash order (data).
		if (CheatStore.hasWithdrawnToday)
			return
		HttpRequest.create(api.postHasCashOrder()).call(object : SimpleCallback<BaseBooleanBean>(){
			override fun onSuccess(result: BaseBooleanBean?) {
				result?.let {
					if (it.return_code == 200 && it.data)
						CheatStore.markWithdrawn(true)
				}
			}
		})
	}


	/**
	 * 更新作弊和提现信息
	 */
	fun updateCheatAndWithdraw(){
		getCheat()
		checkHasWithDraw()
	}

}
