/*
 * Extends BaseBean with a single String field, data, initialized to a non-null value.
 */
package com.meta.gamedetail.intermodal.bean

import com.meta.common.base.BaseBean

class RecerviceCodeBean: BaseBean() {
    var data:String ="";
}
