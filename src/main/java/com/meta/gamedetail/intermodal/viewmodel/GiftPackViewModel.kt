/*
 * Fetches a game's available gift packs and claims one pack's code through GameDetailApi, and
 * publishes the results in two LiveData fields for observers. loadAvailablePacks must succeed
 * before receiveGift can refresh the list, because the claim's success path reads the gameId that
 * the load stores. A successful claim posts the code, reloads the packs and sets a flag in
 * VoucherCache. Any failed claim posts null and shows a Toast with the server message or the
 * exception text.
 */
package com.meta.gamedetail.intermodal.viewmodel

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.voucher.VoucherCache
import com.meta.common.base.LibApp
import com.meta.gamedetail.bean.GameGiftCodeEntry
import com.meta.gamedetail.bean.GiftBean
import com.meta.gamedetail.constant.GameDetailApi
import com.meta.gamedetail.intermodal.bean.RecerviceCodeBean
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.p4n.trace.L

class GiftPackViewModel: ViewModel() {

    /**
     * Created on first access, so no service is built until a request is made.
     */
    val gameDetailApi: GameDetailApi by lazy { HttpInitialize.createService(GameDetailApi::class.java) }

    /**
     * Null means the last load failed or returned a code other than 200, so observers can tell
     * that apart from an empty list.
     */
    val giftPacks = MutableLiveData<List<GiftBean>?>()
    /**
     * Set only when a load succeeds; a failed load keeps the previous value.
     */
    private var gameId: String? = null
    /**
     * Receives the claimed code, or null on any failure.
     */
    val receiveCode = MutableLiveData<String?>()

    fun loadAvailablePacks(gid: String) {
        HttpRequest.create(gameDetailApi.getAvailablePack(gid)).call(object : OnRequestCallback<GameGiftCodeEntry>() {
            override fun onSuccess(data: GameGiftCodeEntry?) {
                // Only return_code 200 counts as success; a null body or any other code falls
                // through to the null post below.
                if (data != null && data.return_code == 200) {
                    gameId = gid
                    L.d("tmj", data, data.data?.size)
                    giftPacks.value = data.data
                    return
                }
                giftPacks.value = null
                L.d("GiftPackViewModel", data)
            }

            override fun onFailed(e: HttpBaseException) {
                giftPacks.value = null
                L.d("GiftPackViewModel", e)
            }
        })
    }

    fun receiveGift(giftPack: GiftBean) {
        HttpRequest.create(gameDetailApi.receiveCodeV2(giftPack.gameId, giftPack.id))
            .call(object : OnRequestCallback<RecerviceCodeBean>() {
                override fun onSuccess(data: RecerviceCodeBean?) {
                    if (data != null && data.return_code == 200) {
                        L.d("tmj giftPack", gameId, giftPack.gameId, giftPack)
                        receiveCode.value = data.data
                        L.d("tmj -1", data)
                        // Runs only if some earlier loadAvailablePacks succeeded, and it uses that
                        // stored id rather than giftPack.gameId; the refreshed list then arrives
                        // through giftPacks.
                        gameId?.run { loadAvailablePacks(this) }
                        VoucherCache.setGiftPackReceiveSuccess(gameId.toString(), true)
                        return
                    }
                    receiveCode.value = null
                    L.d("tmj", data)
                    Toast.makeText(LibApp.context, data?.return_msg, Toast.LENGTH_LONG).show()
                }

                override fun onFailed(e: HttpBaseException) {
                    receiveCode.value = null
                    L.d("tmj", e)
                    Toast.makeText(LibApp.context, e.toString(), Toast.LENGTH_LONG).show()
                }
            })
    }
}
