/*
 * Mutable pair of a resource id and an optional label, compared by reference.
 */
package app.community.event

class ResourceInfo(
    var resId:String,
    var label:String?
)
