/*
 * Base response whose data is a single string that cannot be null.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

class SaveUserMessageBean(val data: String) : BaseBean()
