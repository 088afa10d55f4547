/*
 * Checked exception with signature 0xD, as DeadStatusException and InactiveStatusException also
 * return; constructors forward unchanged to the base class, which packs it with the code and line
 * into errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class UnexpectedStatusException extends __ErrorCodeException__ {


    public UnexpectedStatusException(long mySig) {
        super(mySig);
    }

    public UnexpectedStatusException(String message, long mySig) {
        super(message, mySig);
    }

    public UnexpectedStatusException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public UnexpectedStatusException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xDL;
    }
}
