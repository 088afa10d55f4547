/*
 * Each invoke() call returns a new Gson with default settings.
 */
package com.meta.community.home

import com.google.gson.Gson

object CommunityHomePageActivityGsonFactory : Function0<Gson> {
    override fun invoke() = Gson()
}
