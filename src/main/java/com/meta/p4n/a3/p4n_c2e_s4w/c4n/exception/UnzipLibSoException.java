/*
 * Checked exception carrying signature 0xF; every constructor delegates to the base class, which
 * writes the signature into errorCode beside the supplied code and line number.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class UnzipLibSoException extends __ErrorCodeException__ {


    public UnzipLibSoException(long mySig) {
        super(mySig);
    }

    public UnzipLibSoException(String message, long mySig) {
        super(message, mySig);
    }

    public UnzipLibSoException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public UnzipLibSoException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xFL;
    }
}
