/*
 * Declares an empty subclass that inherits all behavior from BaseIPC.
 */
package com.meta.ipc.bridge

import com.meta.ipc.core.BaseIPC

class HostIPC : BaseIPC()
