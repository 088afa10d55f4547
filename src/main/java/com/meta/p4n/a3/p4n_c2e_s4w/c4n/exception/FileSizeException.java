/*
 * Checked exception whose signature is 0x4; each constructor forwards to the base class, and that
 * class stores the signature, the code and a line number in errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class FileSizeException extends __ErrorCodeException__ {


    public FileSizeException(long mySig) {
        super(mySig);
    }

    public FileSizeException(String message, long mySig) {
        super(message, mySig);
    }

    public FileSizeException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public FileSizeException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x4L;
    }
}
