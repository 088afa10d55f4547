/*
 * Checked exception with signature 0xC; its constructors forward to the base class, which combines
 * this signature, the given code and a source line into errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class ZipRebuildException extends __ErrorCodeException__ {


    public ZipRebuildException(long mySig) {
        super(mySig);
    }

    public ZipRebuildException(String message, long mySig) {
        super(message, mySig);
    }

    public ZipRebuildException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public ZipRebuildException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xCL;
    }

}
