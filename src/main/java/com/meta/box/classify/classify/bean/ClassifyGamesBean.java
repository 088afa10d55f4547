/*
 * Holds one page of a classified game listing: the Game list, the paging fields, the sort order
 * string, the category names and a nested ClassifyDataBean. Getters and setters pass values
 * through unchecked, so the lists may be null and the ints default to 0.
 */
package com.meta.box.classify.classify.bean;

import java.util.List;

public class ClassifyGamesBean {

    public ClassifyDataBean data;
    /**
     * Defaults to false, so a page whose data never sets it reads as the last page.
     */
    public boolean hasNext;
    public List<Game> info;
    public int pageNum;
    public int pageSize;
    /**
     * Kept alongside pageNum and pageSize; this class does not derive one from the others.
     */
    public int beginIndex;
    public String order;
    public List<String> categroyNames; // 分类的名字

    public int getBeginIndex() {
        return beginIndex;
    }

    public List<String> getCategroyNames() {
        return categroyNames;
    }

    public ClassifyDataBean getData() {
        return data;
    }

    public List<Game> getInfo() {
        return info;
    }

    public String getOrder() {
        return order;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setCategroyNames(List<String> categroyNames) {
        this.categroyNames = categroyNames;
    }

    public void setData(ClassifyDataBean data) {
        this.data = data;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setInfo(List<Game> info) {
        this.info = info;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
