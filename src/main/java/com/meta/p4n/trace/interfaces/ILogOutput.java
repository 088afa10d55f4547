/*
 * Receives one log entry as a numeric level, a tag and message objects.
 */
package com.meta.p4n.trace.interfaces;

import androidx.annotation.Keep;

@Keep
public interface ILogOutput {

    void println(int logLevel, String tag, Object[] message);

}
