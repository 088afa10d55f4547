package app.core.home.common.support.adapter

/**
 * The kind of list a game click comes from; the game library's played row names none.
 */
enum class AdapterType
