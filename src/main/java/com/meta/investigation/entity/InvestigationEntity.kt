/*
 * Models a survey response as nested nullable data classes: an envelope with return_code and
 * return_msg wraps Data, whose pages each hold a list of question entries. Each entry implements
 * MultiItemEntity, so a multi-type list adapter picks its row layout from itemType. Each entry
 * also carries its own mutable selection state in selectedPos, which getSelectedPos creates on
 * first read.
 */
package com.meta.investigation.entity

import android.util.SparseArray
import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlin.jvm.JvmField

@Keep
data class InvestigationEntity(
    val data: Data?,
    val return_code: Int?,
    val return_msg: String?
) {
    @Keep
    data class Data(
        val page: List<Page?>?
    ) {
        @Keep
        data class Page(
            val buttonDesc: String?,
            val desc: String?,
            val id: Int?,
            val title: String?,
            val type: List<Type>?
        ) {
            @Keep
            data class Type(
                val backgroundIcon: List<String?>?,
                val flowResearch: FlowResearch?,
                val id: Int?,
                val multiSelect: MultiSelect?,
                val optionDesc: List<String?>?,
                val optionDefault: String?,
                val optionIcon: List<String?>?,
                val optionParam: List<String>?,
                val optionTitle: String?,
                val optionType: OptionType?,
                val recOption: List<RecOption>?,
                val type: Type?,
                val unselectDesc: String?,
                val unselectToast: String?,
                @JvmField
                var selectedPos: SparseArray<Boolean>?
            ) : MultiItemEntity {
                // Lazily creates the selection state so callers always get a non-null array
                fun getSelectedPos(): SparseArray<Boolean> {
                    if (selectedPos == null) {
                        selectedPos = SparseArray()
                    }
                    // Every later call returns this same instance, so selections that callers
                    // write into it persist on this entry.
                    return selectedPos!!
                }

                override val itemType: Int
                    get() {
                        val code = optionType?.code ?: 0
                        // Codes above 4 fall back to 0, and so does a missing optionType or code.
                        // For example, code 3 gives 3 and code 7 gives 0. Negative codes are not
                        // clamped and pass through unchanged.
                        return if (code > 4) 0 else code
                    }

                @Keep
                data class FlowResearch(
                    val code: String?,
                    val msg: String?
                )

                @Keep
                data class MultiSelect(
                    val code: Int?,
                    val msg: String?
                )

                @Keep
                data class OptionType(
                    val code: Int?,
                    val msg: String?
                )

                @Keep
                data class RecOption(
                    val aid: List<String>?,
                    val optionParam: List<OptionParam>?,
                    val qid: List<Int?>?
                ) {
                    @Keep
                    data class OptionParam(
                        val backgroundIcon: String?,
                        val icon: String?,
                        val tagCode: Int?,
                        val tagName: String?
                    )
                }

                @Keep
                data class Type(
                    val code: Int?,
                    val msg: String?
                )
            }
        }
    }

}
