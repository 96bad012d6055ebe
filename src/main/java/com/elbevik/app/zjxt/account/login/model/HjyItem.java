package com.elbevik.app.zjxt.account.login.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "klxt_hjy")
public class HjyItem implements Serializable {

    /**
     * With an int key, an id of 0 means not yet stored; the insert in HjyDaoImpl sends 0 as NULL
     * so the database picks the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "hjy_id")
    private int id;

    @ColumnInfo(name = "hjy_name")
    private String Name;

    @ColumnInfo(name = "hjy_login_url")
    private String LoginUrl;

    @ColumnInfo(name = "hjy_icon_url")
    private String IconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLoginUrl() {
        return LoginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        LoginUrl = loginUrl;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
}
