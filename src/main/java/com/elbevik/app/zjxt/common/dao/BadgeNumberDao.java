/*
 * BadgeNumberDaoImpl runs the SQL of these annotations against the badge_number table. Writes go
 * through insert, insertAll or addCount; the reads return plain ints, so a caller cannot tell a
 * missing row from a stored count of 0.
 */
package com.elbevik.app.zjxt.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.zjxt.common.model.BadgeNumber;

import java.util.List;

/**
 * Room DAO for badge counts. The table's key is the type alone, so a saved row replaces any row
 * of the same type; the reads still match the user code, so another user's row counts as 0.
 */
@Dao
public interface BadgeNumberDao {
    //批量保存 策略为已存在则替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<BadgeNumber> numbers);

    /**
     * Returns the SQLite row id of the written row; a row with the same type is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BadgeNumber number);

    /**
     * 在已有计数上累加，返回更新的行数；没有该类型该用户的行时返回 0
     */
    @Query("UPDATE badge_number SET `count` = `count` + :count WHERE `type` = :type AND user_code = :userCode")
    int addCount(long type, String userCode, long count);

    /**
     * Has no user condition, so it removes the type's row whichever user it belongs to.
     */
    @Query("DELETE FROM badge_number WHERE `type` = :type")
    void deleteByType(int type);

    /**
     * 没有记录时为 0
     */
    @Query("SELECT `count` FROM badge_number WHERE `type` = :type AND user_code = :userCode")
    int getCount(int type, String userCode);

    /**
     * 合计类型在 [minType, maxType] 内、显示方式为 mode 的计数，没有记录时为 0
     */
    @Query("SELECT IFNULL(SUM(`count`), 0) FROM badge_number WHERE `type` >= :minType AND `type` <= :maxType AND display_mode = :mode AND user_code = :userCode")
    int getTotalCount(int minType, int maxType, int mode, String userCode);
}
