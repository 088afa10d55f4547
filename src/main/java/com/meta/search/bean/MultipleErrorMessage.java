/*
 * Pairs an apiType string with an ErrorMessage so both travel as one value; the message's getter
 * and setter are named without the m prefix.
 */
package com.meta.search.bean;

import com.meta.net.http.core.ErrorMessage;

public class MultipleErrorMessage {
    public String apiType;
    public ErrorMessage mErrorMessage;

    public MultipleErrorMessage(String apiType, ErrorMessage mErrorMessage) {
        this.apiType = apiType;
        this.mErrorMessage = mErrorMessage;
    }

    public String getApiType() {
        return apiType;
    }

    public ErrorMessage getErrorMessage() {
        return mErrorMessage;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public void setErrorMessage(ErrorMessage mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }
}
