/*
 * An observer that enables the community-four toggle only when isHit() returns 1; a null entity or
 * any other value disables it.
 */
package com.meta.box

import androidx.lifecycle.Observer
import com.meta.common.room.bean.LockInfoEntity
import com.meta.community.constant.CommunityToggleControl

internal val communityFourLockObserver =
    Observer<LockInfoEntity> { lockInfo ->
        CommunityToggleControl.setCommunityFourEnabled(lockInfo?.isHit() == 1)
    }
