/*
 * Records which delegate and linker serve one registered item class; toString labels the record
 * Type.
 */
package ui.adapter

import com.drakeet.multitype.Linker

internal data class ItemType<T : Any>(
    val clazz: Class<out T>,
    val delegate: ItemDelegate<T, *>,
    val linker: Linker<T>
) {
    override fun toString(): String {
        return "Type(clazz=$clazz, delegate=$delegate, linker=$linker)"
    }
}
