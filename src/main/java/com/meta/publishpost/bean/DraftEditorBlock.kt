/*
 * Flat nullable record of one draft block: its type and text with inline style entities, or an
 * image, game, divider or video.
 */
package com.meta.publishpost.bean

import editor.rich.core.model.EditorState

class DraftEditorBlock {
    var text: String? = null
    var blockType: String? = null
    var img: ImageVm? = null
    var game: GameVm? = null
    var divider: DividerVm? = null
    var video: VideoVm? = null
    var inlineStyleEntities: List<EditorState.Entity>? = null
}
