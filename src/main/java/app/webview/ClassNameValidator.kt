package app.webview

object ClassNameValidator {

    // Accepts every class name; no check is performed.
    fun validateClassName(className: String) {
    }
}
