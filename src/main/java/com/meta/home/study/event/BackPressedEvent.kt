/*
 * Tags a back press with its source activity: main or study park.
 */
package com.meta.home.study.event

class BackPressedEvent {
    enum class From {
        ACTIVITY_MAIN, ACTIVITY_STUDY_PARK
    }
}
