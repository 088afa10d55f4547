/*
 * Records per-game voucher and per-pack gift receipt flags as booleans in one MMKV store opened
 * when the class loads. Keys are the given id followed by a fixed suffix, and unset keys read as
 * false.
 */
package app.voucher;

import com.meta.common.base.LibApp;
import com.meta.common.mmkv.MMKVManager;
import com.tencent.mmkv.MMKV;

public class VoucherCache {

    /**
     * Opened during class initialization with LibApp's context, so that context must be ready
     * before this class is first used.
     */
    public static MMKV store = openStore();

    public static MMKV openStore() {
        return MMKVManager.getMMKV(LibApp.INSTANCE.getContext(), "key_receive_success");
    }

    /**
     * A null gameId is concatenated as the text null, so all such calls share one key.
     */
    public static boolean isVoucherReceiveSuccess(String gameId) {
        return store.getBoolean(gameId + "id_voucherkey_receive_success", false);
    }

    public static void setVoucherReceiveSuccess(String gameId, boolean result) {
        store.putBoolean(gameId + "id_voucherkey_receive_success", result);
    }

    public static boolean isGiftPackReceiveSuccess(String packName) {
        return store.getBoolean(packName + "id_gift_packkey_receive_success", false);
    }

    public static void setGiftPackReceiveSuccess(String packName, boolean result) {
        store.putBoolean(packName + "id_gift_packkey_receive_success", result);
    }

}
