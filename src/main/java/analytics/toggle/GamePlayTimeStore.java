/*
 * Stores three game-play time strings in MetaKV under fixed keys, and reads back a value stored
 * under a key built from ResIdBean's prefix. Values are written and returned as plain strings and
 * are never parsed here, so callers decide their format.
 */
package analytics.toggle;

import com.meta.common.mmkv.MetaKV;
import com.meta.common.record.ResIdBean;

public final class GamePlayTimeStore {

    /**
     * Shared instance; the class holds no state of its own, so every call goes straight to MetaKV.
     */
    public static final GamePlayTimeStore instance = new GamePlayTimeStore();

    private static final String UPLOAD_GAME_TIME = "kv_upload_game_time";

    private static final String FIRST_GAME_TIME = "key_game_first_play_time";

    private static final String DAILY_GAME_PLAY_TIME = "key_daily_game_play_time";

    public final String getPrefixedValue(String value) {
        // Reads the key keyPrefix() + value and returns an empty string when nothing is stored
        // under it.
        return MetaKV.INSTANCE.getString(ResIdBean.Companion.keyPrefix() + value, "");
    }


    public final void setUploadGameTime(String str) {
        MetaKV.INSTANCE.putString(UPLOAD_GAME_TIME, str);
    }
    public final void setDailyGamePlayTime(String str) {
        MetaKV.INSTANCE.putString(DAILY_GAME_PLAY_TIME, str);
    }
    public final String getDailyGamePlayTime() {
        // Returns null, not an empty string, when no daily value has been written.
        return MetaKV.INSTANCE.getString(DAILY_GAME_PLAY_TIME, null);
    }

    public final String getFirstGamePlayTime() {
        return MetaKV.INSTANCE.getString(FIRST_GAME_TIME, null);
    }

    public final String getUploadGameTime() {
        // Defaults to the text "{}" when unset, so the caller gets empty JSON object text instead
        // of null.
        return MetaKV.INSTANCE.getString(UPLOAD_GAME_TIME, "{}");
    }
    public final void setFirstGamePlayTime(String str) {
        MetaKV.INSTANCE.putString(FIRST_GAME_TIME, str);
    }

}
