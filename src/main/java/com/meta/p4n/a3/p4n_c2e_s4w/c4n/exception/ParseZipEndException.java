/*
 * Checked exception returning signature 0xA; its four constructors pass their arguments to the
 * base class, which packs that signature, the supplied code and a line number into errorCode.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class ParseZipEndException extends __ErrorCodeException__ {


    public ParseZipEndException(long mySig) {
        super(mySig);
    }

    public ParseZipEndException(String message, long mySig) {
        super(message, mySig);
    }

    public ParseZipEndException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public ParseZipEndException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xAL;
    }
}
