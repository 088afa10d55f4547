package com.meta.common.room.bean

/**
 * App events on which lock keys are requested. value is the event name stored in LockEventEntity.event
 * and exchanged with the server.
 */
enum class LockEvent(val value: String) {
    APP_START("app_start"),
    OVERRIDE_INSTALL("override_install"),
    ON_RESUME("on_resume"),
    GAME_START("game_start"),
    GAME_TO_APP("game_to_app")
}
