package com.meta.pandora.exceptions

/** An error of the A/B SDK, handed to SdkCore's error callback. */
class PandoraException(message: String, cause: Throwable?) : Exception(message, cause)
