/*
 * Gson type token that keeps the generic list-of-lock-info type for deserialization.
 */
package com.meta.realname.util

import com.google.gson.reflect.TypeToken
import com.meta.pojos.LockListBean

class LockInfoListType : TypeToken<List<LockListBean.LockInfo>>()
