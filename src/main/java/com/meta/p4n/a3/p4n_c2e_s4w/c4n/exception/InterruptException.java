/*
 * Checked exception with signature 0x5; all constructors delegate to the base class, which writes
 * the signature into bits 16..31 of errorCode with the code and line.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class InterruptException extends __ErrorCodeException__ {


    public InterruptException(long mySig) {
        super(mySig);
    }

    public InterruptException(String message, long mySig) {
        super(message, mySig);
    }

    public InterruptException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public InterruptException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x5L;
    }
}
