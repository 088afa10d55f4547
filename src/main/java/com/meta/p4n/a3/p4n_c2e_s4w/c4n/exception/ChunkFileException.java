/*
 * Checked exception carrying signature 0x2; every constructor hands its arguments to the base
 * class, where that signature is packed into errorCode with the code and line.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception;

public class ChunkFileException extends __ErrorCodeException__ {

    public ChunkFileException(long mySig) {
        super(mySig);
    }

    public ChunkFileException(String message, long mySig) {
        super(message, mySig);
    }

    public ChunkFileException(String message, Throwable cause, long mySig) {
        super(message, cause, mySig);
    }

    public ChunkFileException(Throwable cause, long mySig) {
        super(cause, mySig);
    }

    @Override
    public long getMySig() {
        return 0x2L;
    }
}
