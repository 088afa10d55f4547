/*
 * Checked exception with signature 0x1; its constructors only forward to the base class, which
 * combines the signature with the given code and a line number.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class BytesException extends __ErrorCodeException__ {


    public BytesException(long mySig) {
        super(mySig);
    }

    public BytesException(String message, long mySig) {
        super(message, mySig);
    }

    public BytesException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public BytesException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x1L;
    }
}
