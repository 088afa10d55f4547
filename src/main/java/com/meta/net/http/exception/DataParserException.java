/*
 * Checked IOException that also carries the raw text that failed to parse, which ExceptionParser
 * copies into the resulting error's data field.
 */
package com.meta.net.http.exception;

import java.io.IOException;

public class DataParserException extends IOException {

    public String parserData;

    public String getParserData() {
        return parserData;
    }

    public void setParserData(String parserData) {
        this.parserData = parserData;
    }

    public DataParserException() {
        super();
    }

    /**
     * Of the constructors, only this one fills parserData; the others leave it null until
     * setParserData is called.
     */
    public DataParserException(Throwable cause, String data) {
        super(cause);
        this.parserData = data;

    }

    public DataParserException(Throwable cause) {
        super(cause);
    }

}
