/*
 * Pairs a package name with an enabled flag that is false by default.
 */
package ui.pkgrule

class PackageRule(
    val packageName: String,
    val enabled: Boolean = false
)
