/*
 * Checked exception with signature 0xD, the same value InactiveStatusException and
 * UnexpectedStatusException return; constructors forward unchanged to the base class, which builds
 * errorCode from it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class DeadStatusException extends __ErrorCodeException__ {


    public DeadStatusException(long mySig) {
        super(mySig);
    }

    public DeadStatusException(String message, long mySig) {
        super(message, mySig);
    }

    public DeadStatusException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public DeadStatusException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xDL;
    }
}
