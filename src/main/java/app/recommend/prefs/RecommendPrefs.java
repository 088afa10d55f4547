/*
 * Remembers in key-value storage whether the recommended game has been shown. Reads return false
 * until setFirstShowRecommendGame stores true, and nothing here resets the flag.
 */
package app.recommend.prefs;

import com.meta.common.mmkv.MetaKV;

public final class RecommendPrefs {
    public final static RecommendPrefs INSTANCE = new RecommendPrefs();

    public final void setFirstShowRecommendGame() {
        MetaKV.INSTANCE.putBoolean("key_first_show_recommend_game_", true);
    }


    public final boolean isFirstShowRecommendGame() {
        return MetaKV.INSTANCE.getBoolean("key_first_show_recommend_game_", false);

    }
}
