package com.meta.search.bean;

import com.meta.common.base.BaseBean;

import java.util.List;

/**
 * The answer of SearchApi.getSearchListFromKey: the games whose name matches the word.
 */
public class SearchResultBean extends BaseBean {
    public List<Game> data;
}
