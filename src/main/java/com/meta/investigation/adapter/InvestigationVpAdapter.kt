package com.meta.investigation.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.meta.investigation.InvestigationFragment
import com.meta.investigation.entity.InvestigationEntity

/**
 * One InvestigationFragment a page of the questionnaire, inside the dialog. A page's 下一步, once
 * every question on it is answered, calls [onAnswered] with the page, true (answered), its index,
 * the page count and the page's id.
 */
class InvestigationVpAdapter(
    host: Fragment,
    private val pages: List<InvestigationEntity.Data.Page?>?,
    private val onAnswered: (InvestigationEntity.Data.Page?, Boolean, Int, Int, Int?) -> Unit
) : FragmentStateAdapter(host) {

    override fun getItemCount(): Int = pages?.size ?: 0

    override fun createFragment(position: Int): Fragment {
        val page = pages?.get(position) ?: InvestigationEntity.Data.Page(null, null, null, null, null)
        return InvestigationFragment.newInstance(position, page) {
            onAnswered(page, true, position, itemCount, page.id)
        }
    }
}
