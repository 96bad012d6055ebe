/*
 * Room access interface for the klxt_hjy table of HjyItem rows. It offers a bulk insert that
 * replaces rows on key conflict, a read of every row, and a delete of every row.
 */
package com.elbevik.app.zjxt.account.login.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.zjxt.account.login.model.HjyItem;

import java.util.List;

@Dao
public interface HjyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<HjyItem> users);

    @Query("SELECT * FROM klxt_hjy")
    public List<HjyItem> getAll();

    @Query("DELETE FROM klxt_hjy")
    public void deleteAll();
}
