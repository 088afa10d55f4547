/*
 * Base for the exceptions in this package; every constructor ends in setCode, which packs the
 * subclass signature, the caller's code and a line number into one long, and wrapping another such
 * exception bumps a nesting depth.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public abstract class __ErrorCodeException__ extends Exception {

    public long errorCode = 0;

    /**
     * Called from the base constructors before subclass fields are initialised, so overrides must
     * return a value that needs no instance state.
     */
    public abstract long getMySig();

    // Layout: bits 48+ nesting depth, 32..47 code, 16..31 signature, 0..15 line number
    private void setCode(long code) {
        StackTraceElement element = getStackTrace()[0];
        errorCode |= code << 32;
        errorCode |= element.getLineNumber() & 0xFFFFL;
        errorCode &= ~0xFFFF0000L;
        errorCode |= (getMySig() << 16);


    }

    public __ErrorCodeException__(long mySig) {
        setCode(mySig);
    }

    public long getCode() {
        return errorCode;
    }

    public __ErrorCodeException__(String message, long mySig) {
        super(message);
        setCode(mySig);
    }

    public __ErrorCodeException__(String message, Throwable cause, long mySig) {
        super(message, cause);
        setCode(mySig);
    }

    public __ErrorCodeException__(Throwable cause, long mySig) {
        super(cause);
        if (cause instanceof __ErrorCodeException__) {
            // Depth is the cause's top 16 bits plus one, so wrapping a fresh exception gives 1 and
            // wrapping that wrapper gives 2; any other cause leaves depth 0.
            errorCode = (((__ErrorCodeException__) cause).errorCode >>> 48) + 1L;
            errorCode = errorCode << 48;
        }
        setCode(mySig);
    }
}
