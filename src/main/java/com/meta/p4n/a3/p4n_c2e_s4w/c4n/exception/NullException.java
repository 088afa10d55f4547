/*
 * Checked exception with signature 0x9; constructors forward everything to the base class, which
 * stores this signature, the code and the line in errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class NullException extends __ErrorCodeException__ {


    public NullException(long mySig) {
        super(mySig);
    }

    public NullException(String message, long mySig) {
        super(message, mySig);
    }

    public NullException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public NullException(Throwable cause, long mySig) {
        super(cause, mySig);
    }


    @Override
    public long getMySig() {
        return 0x9L;
    }
}
