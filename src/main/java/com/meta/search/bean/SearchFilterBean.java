/*
 * Extends BaseBean with a data section holding an int showState and a list of game names. Both are
 * stored and returned as given, with showState reading 0 and the list null when unset.
 */
package com.meta.search.bean;

import com.meta.common.base.BaseBean;

import java.util.List;

public class SearchFilterBean extends BaseBean {

    public FilterBean data;

    public FilterBean getData() {
        return data;
    }

    public void setData(FilterBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing SearchFilterBean instance.
     */
    public static class FilterBean {

        public int showState;
        public List<String> gameNameList;

        public int getShowState() {
            return showState;
        }

        public void setShowState(int showState) {
            this.showState = showState;
        }

        public List<String> getGameNameList() {
            return gameNameList;
        }

        public void setGameNameList(List<String> gameNameList) {
            this.gameNameList = gameNameList;
        }
    }
}
