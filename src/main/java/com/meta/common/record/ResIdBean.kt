/*
 * Holds a set of entry identifiers and parameters that can be serialized between components. Other
 * code reads every property through its public getter but can change it only through the chained
 * setters below, each of which returns the same instance. The companion factories return an empty
 * bean, and copyOf returns a copy that shares no reference to its argument. The three key
 * accessors read the same private string on each call, so they always agree.
 */
package com.meta.common.record

import java.io.Serializable

class ResIdBean : Serializable {

    companion object {
        fun newInstance() = ResIdBean()
        fun create() = newInstance()
        fun obtain() = newInstance()
        fun get() = newInstance()
        fun getExtraKey() = EXTRA_RES_ID
        fun keyPrefix() = EXTRA_RES_ID
        /**
         * A null argument yields a default bean (source 1, iconID -1, reRankMethod ""); otherwise
         * the copy constructor is used.
         */
        fun copyOf(bean: ResIdBean?): ResIdBean = bean?.let { ResIdBean(it) } ?: newInstance()

        /**
         * Only the companion can reassign this, so KEY, getExtraKey and keyPrefix always return
         * equal values.
         */
        private var EXTRA_RES_ID = "EXTRA_RES_ID"
        val KEY get() = EXTRA_RES_ID
    }

    var source = 1
        private set             //标记入口
    var iconID = -1
        private set             //icon资源ID,默认为-1
    var reRankMethod: String = ""  //排序方式
        private set
    var categoryID = 0
        private set             //分类ID，默认为0
    var param1 = 0
        private set             //第1个参数，默认为0
    var param2 = 0
        private set      //第2个参数，默认为0
    var paramExtra: String? = null
        private set // 扩展参数，默认为空
    var isSpec = 0
        private set             //是否是专题，默认0
    var gameId: String? = null
        private set
    var reqId: String? = null
        private set
    var type = 0                         //流类型
        private set
    var typeID: String? = null
        private set

    constructor()
    /**
     * Copies all twelve properties one by one, so a property added to the class must also be
     * copied here or copies will silently drop it.
     */
    constructor(resid: ResIdBean) {
        this.categoryID = resid.categoryID
        this.param1 = resid.param1
        this.param2 = resid.param2
        this.paramExtra = resid.paramExtra
        this.source = resid.source
        this.isSpec = resid.isSpec
        this.gameId = resid.gameId
        this.reqId = resid.reqId
        this.type = resid.type
        this.iconID = resid.iconID
        this.typeID = resid.typeID
        this.reRankMethod = resid.reRankMethod
    }

    fun setCategoryID(categoryID: Int): ResIdBean {
        this.categoryID = categoryID
        return this
    }

    fun setGameId(gameId: String?): ResIdBean {
        this.gameId = gameId
        return this
    }

    fun setIconID(iconID: Int): ResIdBean {
        this.iconID = iconID
        return this
    }

    fun setIsSpec(isSpec: Int): ResIdBean {
        this.isSpec = isSpec
        return this
    }

    fun setParam1(param1: Int): ResIdBean {
        this.param1 = param1
        return this
    }

    fun setParam2(param2: Int): ResIdBean {
        this.param2 = param2
        return this
    }

    fun setParamExtra(paramExtra: String?): ResIdBean {
        this.paramExtra = paramExtra
        return this
    }

    /**
     * A null value is stored as "", which keeps reRankMethod non-null.
     */
    fun setReRankMethod(reRankMethod: String?): ResIdBean {
        this.reRankMethod = reRankMethod ?: ""
        return this
    }

    /**
     * The parameter is non-null, so once reqId is set this setter cannot clear it back to null.
     */
    fun setReqId(reqId: String): ResIdBean {
        this.reqId = reqId
        return this
    }

    fun setSource(source: Int): ResIdBean {
        this.source = source
        return this
    }

    fun setType(type: Int): ResIdBean {
        this.type = type
        return this
    }

    fun setTypeID(typeID: String?): ResIdBean {
        this.typeID = typeID
        return this
    }
}
