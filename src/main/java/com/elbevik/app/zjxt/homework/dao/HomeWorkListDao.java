/*
 * Declares the data-access contract for the homework_list_info table, keyed on user_code. Two
 * reads select one user's rows, either by category or by list type minus one category. A bulk
 * insert overwrites rows that clash, and two deletes clear one user's rows by list type or by
 * category.
 */
package com.elbevik.app.zjxt.homework.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;

import java.util.List;

@Dao
public interface HomeWorkListDao {
    /**
     * A null userCode matches no row here or in the other methods, since an SQL equality test
     * against NULL is never true.
     */
    @Query("SELECT * FROM homework_list_info WHERE user_code = :userCode AND category = :category")
    List<HomeWorkListInfo> queryByUserAndCategory(String userCode, int category);

    @Query("SELECT * FROM homework_list_info WHERE user_code = :userCode AND list_type = :listType AND category <> :category")
    List<HomeWorkListInfo> queryByUserAndListTypeExcludingCategory(String userCode, int listType, int category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HomeWorkListInfo> lists);

    @Query("DELETE FROM homework_list_info WHERE user_code = :userCode AND list_type = :listType")
    void deleteByUserAndListType(String userCode, int listType);

    @Query("DELETE FROM homework_list_info WHERE user_code = :userCode AND category = :category")
    void deleteByUserAndCategory(String userCode, int category);
}
