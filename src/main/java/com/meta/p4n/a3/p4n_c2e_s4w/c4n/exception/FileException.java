/*
 * Checked exception with signature 0x3; constructors pass everything to the base class, which
 * folds the signature, supplied code and line number into errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class FileException extends __ErrorCodeException__ {


    public FileException(long mySig) {
        super(mySig);
    }

    public FileException(String message, long mySig) {
        super(message, mySig);
    }

    public FileException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public FileException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x3L;
    }
}
