/*
 * Checked exception returning signature 0xE; its four constructors forward to the base class,
 * which places that signature in bits 16..31 of errorCode alongside code and line.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class Dex2OatException extends __ErrorCodeException__ {


    public Dex2OatException(long mySig) {
        super(mySig);
    }

    public Dex2OatException(String message, long mySig) {
        super(message, mySig);
    }

    public Dex2OatException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public Dex2OatException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0xEL;
    }

}
