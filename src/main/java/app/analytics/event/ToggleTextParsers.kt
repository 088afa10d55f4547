package app.analytics.event

/**
 * Text-to-number reading for the toggles' lock parameters.
 */
object ToggleTextParsers {

    class IntParser private constructor() {

        /** The text as a whole number; missing or malformed text gives [default]. */
        fun parse(text: String?, default: Int): Int = text?.trim()?.toIntOrNull() ?: default

        companion object {
            val instance = IntParser()
        }
    }
}
