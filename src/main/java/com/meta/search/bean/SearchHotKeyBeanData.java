/*
 * Carries a keyword and its id across Android Parcel boundaries. writeToParcel writes keywordId
 * then keyword, and CREATOR reads them back in that same order into a new instance made with the
 * default constructor.
 */
package com.meta.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchHotKeyBeanData implements Parcelable{

    public String keywordId;
    public String keyword;

    public String getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(String keywordId) {
        this.keywordId = keywordId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<SearchHotKeyBeanData> CREATOR = new Creator<SearchHotKeyBeanData>() {
        @Override
        public SearchHotKeyBeanData createFromParcel(Parcel source) {
            SearchHotKeyBeanData data=new SearchHotKeyBeanData();
            // Reads must follow the write order in writeToParcel; swapping either side would put
            // the id into keyword and the keyword into keywordId. Null strings round-trip as null.
            data.keywordId=source.readString();
            data.keyword=source.readString();
            return data;
        }

        @Override
        public SearchHotKeyBeanData[] newArray(int size) {
            return new SearchHotKeyBeanData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and either string may be null when written.
        dest.writeString(this.keywordId);
        dest.writeString(this.keyword);
    }

}
