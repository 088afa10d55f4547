/*
 * Checked exception with signature 0xB; constructors forward to the base class, which records the
 * signature in errorCode together with the code and a line.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class RetryException extends __ErrorCodeException__ {
    public RetryException(long mySig) {
        super(mySig);
    }

    public RetryException(String message, long mySig) {
        super(message, mySig);
    }

    public RetryException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public RetryException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xBL;
    }
}
