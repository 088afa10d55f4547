/*
 * Gson type token for reading a stored JSON array into List<NoInterestingEntity>.
 */
package app.home.dislike

import com.google.gson.reflect.TypeToken
import com.meta.home.recommend.NoInterestingEntity

class NoInterestingListType : TypeToken<List<NoInterestingEntity>>()
