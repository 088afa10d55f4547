package com.meta.search.bean;

import com.meta.common.base.BaseBean;

import java.util.List;

/**
 * The answer of SearchApi.getSearchTags: the hot words shown before anything is typed.
 */
public class SearchHotKeyBean extends BaseBean {
    public List<SearchHotKeyBeanData> data;
}
