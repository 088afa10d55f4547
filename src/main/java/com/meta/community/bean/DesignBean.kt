/*
 * Holds a design's id, icon, name and type, all nullable and externally read-only.
 */
package com.meta.community.bean

class DesignBean {
    var designId: String? = null
        private set
    var icon: String? = null
        private set
    var name: String? = null
        private set
    var type: String? = null
        private set
}
