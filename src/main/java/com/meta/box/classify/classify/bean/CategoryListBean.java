/*
 * Pairs a count with a list of CollectBean entries; the list stays null until set, and nothing
 * ties num to the list's size.
 */
package com.meta.box.classify.classify.bean;

import com.meta.box.gamelib.mv.bean.CollectBean;

import java.util.List;

public class CategoryListBean {
    public int num;
    public List<CollectBean> classifyBeans;

    public List<CollectBean> getClassifyBeans() {
        return classifyBeans;
    }

    public int getNum() {
        return num;
    }

    public void setClassifyBeans(List<CollectBean> classifyBeans) {
        this.classifyBeans = classifyBeans;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
