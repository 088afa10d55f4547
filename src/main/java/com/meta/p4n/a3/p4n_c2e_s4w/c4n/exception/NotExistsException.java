/*
 * Checked exception whose signature is 0x8; each constructor delegates to the base class, which
 * packs the signature together with the given code and a line number.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class NotExistsException extends __ErrorCodeException__ {

    public NotExistsException(long mySig) {
        super(mySig);
    }

    public NotExistsException(String message, long mySig) {
        super(message, mySig);
    }

    public NotExistsException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public NotExistsException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x8L;
    }
}
