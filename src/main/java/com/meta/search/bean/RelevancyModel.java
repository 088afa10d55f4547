/*
 * Pairs a key string with a list of related strings. The constructor and setter store the list
 * reference as given, so later changes to that list show through getRelevancyList.
 */
package com.meta.search.bean;

import java.util.List;

public class RelevancyModel {
    public String key;
    public List<String> relevancyList;

    public RelevancyModel(String key, List<String> relevancyList) {
        this.key = key;
        this.relevancyList = relevancyList;
    }

    public String getKey() {
        return key;
    }

    public List<String> getRelevancyList() {
        return relevancyList;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRelevancyList(List<String> relevancyList) {
        this.relevancyList = relevancyList;
    }
}
