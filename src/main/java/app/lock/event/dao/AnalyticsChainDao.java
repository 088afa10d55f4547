/*
 * Room DAO for the analytics_chain_info table. It adds a row-limited read and a row count to the
 * generic operations inherited from BaseDao.
 */
package app.lock.event.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.lock.event.entity.AnalyticsChainEntity;

import com.meta.common.room.BaseDao;

import java.util.List;

@Dao
public interface AnalyticsChainDao extends BaseDao<AnalyticsChainEntity> {
    @Query("SELECT * FROM analytics_chain_info LIMIT :limit")
    List<AnalyticsChainEntity> findLimited(long limit);

    @Query("SELECT count(*) FROM analytics_chain_info")
    int getCount();
}
