/*
 * Reads and writes game detail settings through MetaKV, one fixed key per value, with nothing
 * cached in this object, so each getter reflects the latest write. Defaults differ by key: the
 * phone number falls back to an empty string, first-enter to true, and the package name and enter
 * count to null.
 */
package app.gamedetail;

import com.meta.common.mmkv.MetaKV;

public final class GameDetailPrefs {

    public static final GameDetailPrefs INSTANCE;
    static {
        INSTANCE = new GameDetailPrefs();
    }

    public final String getSubscribePhoneNum() {
        return MetaKV.INSTANCE.getString("game_detail_subscribe_phone_num", "");
    }

    public final void setSubscribePhoneNum(String phone) {
        MetaKV.INSTANCE.putString("game_detail_subscribe_phone_num", phone);
    }

    public final boolean isFirstEnter() {
        return MetaKV.INSTANCE.getBoolean("key_first_enter_game_detail", true);
    }

    public final void setFirstEnter(boolean first) {
        MetaKV.INSTANCE.putBoolean("key_first_enter_game_detail", first);
    }

    public final String getFirstClickedPackageName() {
        return MetaKV.INSTANCE.getString("key_first_clicked_game_detail_package_name", null);
    }

    public final void setFirstClickedPackageName(String packageName) {
        MetaKV.INSTANCE.putString("key_first_clicked_game_detail_package_name", packageName);
    }

    /**
     * The count is kept as a String, so callers have to parse it and handle the null returned when
     * nothing is stored.
     */
    public final String getEnterCount() {
        return MetaKV.INSTANCE.getString("key_entered_game_detail_times", null);
    }

    public final void setEnterCount(String count) {
        MetaKV.INSTANCE.putString("key_entered_game_detail_times", count);
    }

    /**
     * Writes null to the same key that setEnterCount and getEnterCount use.
     */
    public final void resetEnterCount() {
        MetaKV.INSTANCE.putString("key_entered_game_detail_times", null);
    }
}
