/*
 * A second empty BaseIPC subclass, adding no members of its own.
 */
package com.meta.ipc.bridge

import com.meta.ipc.core.BaseIPC

class XIPC : BaseIPC()
