package com.meta.common.room.bean

import app.lock.event.entity.LockEventEntity

/**
 * A row of play_record_info, as read and written through PlayRecordDao.
 */
typealias PlayRecordEntity = LockEventEntity
