package editor.rich.core.model

/**
 * A block of a post in the editor (a game, an image, a divider, a video); [type] names its kind,
 * as the post's blockType does.
 */
interface EditorBlock {
    val type: String
}
