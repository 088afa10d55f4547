/*
 * Holds three observable values: a selected page number, a ListBean paired with an Int, and a
 * String paired with an Int.
 */
package com.meta.community.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meta.community.bean.ListBean
import kotlin.Pair

class CommunityBlocksViewModel : ViewModel() {
    val selectedPage = MutableLiveData<Int>()
    val publishedItem = MutableLiveData<Pair<ListBean, Int>>()
    val editedItem = MutableLiveData<Pair<String, Int>>()
}
