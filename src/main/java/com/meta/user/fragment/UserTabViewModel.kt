/*
 * Holds two observable values for the user tab screen: the tool tab list loaded through
 * UserTabGameRepository, and a favorite-game count loaded through the IDeleteModule router
 * service. Each load call starts a request and writes its result into the matching LiveData.
 */
package com.meta.user.fragment

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.meta.common.base.BaseKtViewModel
import com.meta.common.bean.GenericDataBean
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.workspace.IDeleteModule
import com.meta.user.fragment.api.UserTabGameRepository
import com.meta.user.fragment.bean.UserTabOfToolsData

class UserTabViewModel : BaseKtViewModel() {
    val tabListData = MutableLiveData<GenericDataBean<List<UserTabOfToolsData>>>()

    val favoriteGameCount = MediatorLiveData<Int>()

    fun loadTabLists() {
        UserTabGameRepository.fetchTabLists { data ->
            tabListData.value = data
        }
    }

    fun loadFavoriteGameCount() {
        // A null result and an empty list both count as 0; otherwise the count is the list size,
        // so three favorites give 3.
        ModulesMgr.get(IDeleteModule::class.java).getFavoriteGamesByUuid { data ->
            favoriteGameCount.value = if (data.isNullOrEmpty()) 0 else data.size
        }
    }
}
