/*
 * Checked exception returning signature 0xD, shared with DeadStatusException and
 * UnexpectedStatusException; constructors forward to the base class, which packs it into errorCode
 * with code and line.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class InactiveStatusException extends __ErrorCodeException__ {


    public InactiveStatusException(long mySig) {
        super(mySig);
    }

    public InactiveStatusException(String message, long mySig) {
        super(message, mySig);
    }

    public InactiveStatusException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public InactiveStatusException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xDL;
    }
}
