/*
 * Keeps two strings in MetaKV: a rating payload and the package name of a paused game, each under
 * its own fixed key.
 */
package game.rating;

import com.meta.common.mmkv.MetaKV;

public final class RatingStorage {

  public static final RatingStorage INSTANCE = new RatingStorage();
  private final static String GAME_ON_PAUSE_PACKAGE_NAME = "game_on_pause_package_name";
  private final static String GAME_RATING_DATE = "kv_game_rating_data";


  public String getRatingData() {
    // Passes null as default, so an absent value comes back as null.
    return MetaKV.INSTANCE.getString(GAME_RATING_DATE, null);
  }

  public void setRatingData(String rating) {
    MetaKV.INSTANCE.putString(GAME_RATING_DATE, rating);
  }

  public void clearPausePackageName() {
    // Removes the key outright, so a later getPausePackageName returns null.
    MetaKV.INSTANCE.remove(GAME_ON_PAUSE_PACKAGE_NAME);
  }

  public String getPausePackageName() {
    return MetaKV.INSTANCE.getString(GAME_ON_PAUSE_PACKAGE_NAME, null);
  }

  public void setPausePackageName(String packageName) {
    MetaKV.INSTANCE.putString(GAME_ON_PAUSE_PACKAGE_NAME, packageName);
  }

}
