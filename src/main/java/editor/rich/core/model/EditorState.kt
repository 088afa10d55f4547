package editor.rich.core.model

/**
 * The editor's state of a text block.
 */
class EditorState {

    /** A styled run inside a text block (the post's inlineStyleEntities); the publish screen writes none. */
    class Entity
}
