/*
 * An observer that logs each lock result and switches the login module's new-login toggle
 * accordingly.
 */
package com.meta.box

import androidx.lifecycle.Observer
import com.meta.common.room.bean.LockInfoEntity
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule

internal val newLoginLockObserver =
    Observer<LockInfoEntity> { lockInfo ->
        L.d("comm_login", lockInfo?.isHit())
        // The toggle is on only when isHit() is 1; a null entity or any other value turns it off.
        ModulesMgr.get(ILoginModule::class.java)
            .setNewLoginToggle(lockInfo?.isHit() == 1)
    }
