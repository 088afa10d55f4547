/*
 * The object returned by logging calls, offering only printStack.
 */
package com.meta.p4n.trace.interfaces;

import androidx.annotation.Keep;

@Keep
public interface Tracer {

    void printStack();

}
