/*
 * Gson type token for reading a stored JSON array into ArrayList<NoInterestingEntity>.
 */
package app.home.dislike

import com.google.gson.reflect.TypeToken
import com.meta.home.recommend.NoInterestingEntity

class NoInterestingArrayListType : TypeToken<ArrayList<NoInterestingEntity>>()
