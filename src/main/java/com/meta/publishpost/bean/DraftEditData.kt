/*
 * Holds a saved draft: its title and the editor blocks of its body.
 */
package com.meta.publishpost.bean

class DraftEditData {
    var draftEditData: List<DraftEditorBlock>? = null
    var title: String? = null
}
