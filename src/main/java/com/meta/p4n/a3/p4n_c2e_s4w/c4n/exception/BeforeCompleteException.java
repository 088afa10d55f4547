/*
 * Checked exception whose signature is 0x10; each constructor passes its arguments to the base
 * class, which packs this signature, the caller's code and a source line into errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class BeforeCompleteException extends __ErrorCodeException__ {


    public BeforeCompleteException(long mySig) {
        super(mySig);
    }

    public BeforeCompleteException(String message, long mySig) {
        super(message, mySig);
    }

    public BeforeCompleteException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public BeforeCompleteException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x10L;
    }
}
