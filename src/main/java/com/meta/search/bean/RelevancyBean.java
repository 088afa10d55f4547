/*
 * Serializable response holder whose fields are mostly typed Object, alongside a boolean success
 * flag and a RelevancyBeanObj payload; callers must cast count, total, msg, pageSize and
 * pageContext to whatever runtime type they hold.
 */
package com.meta.search.bean;

import java.io.Serializable;

public class RelevancyBean implements Serializable{

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 6496404661070960928L;

    /**
     * Serializing this bean throws NotSerializableException if obj or any Object field holds a
     * value whose class is not Serializable.
     */
    public Object count;
    public Object total;
    public RelevancyBeanObj obj;
    public Object msg;
    public boolean success;
    public Object pageSize;
    public Object pageContext;

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public RelevancyBeanObj getObj() {
        return obj;
    }

    public void setObj(RelevancyBeanObj obj) {
        this.obj = obj;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getPageSize() {
        return pageSize;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public Object getPageContext() {
        return pageContext;
    }

    public void setPageContext(Object pageContext) {
        this.pageContext = pageContext;
    }

}
