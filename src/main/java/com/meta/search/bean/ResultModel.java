/*
 * Wraps a page of TorteRioInfo results with two separate boolean flags, hasMore and isMore. No
 * code here relates the flags to each other or to the list size.
 */
package com.meta.search.bean;

import com.meta.pojos.TorteRioInfo;

import java.util.List;

public class ResultModel {
    public List<TorteRioInfo> resultList;
    public boolean hasMore;
    public boolean isMore;

    public ResultModel(List<TorteRioInfo> resultList, boolean hasMore, boolean isMore) {
        this.resultList = resultList;
        this.hasMore = hasMore;
        this.isMore = isMore;
    }

    public List<TorteRioInfo> getResultList() {
        return resultList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Reads the isMore flag, which setMore writes; isHasMore and setHasMore handle the other flag,
     * so the two accessor pairs must not be confused.
     */
    public boolean isMore() {
        return isMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setResultList(List<TorteRioInfo> resultList) {
        this.resultList = resultList;
    }
}
