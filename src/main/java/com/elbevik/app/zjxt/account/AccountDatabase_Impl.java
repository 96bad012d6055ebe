package com.elbevik.app.zjxt.account;

import android.arch.persistence.a.c_2;
import android.arch.persistence.a.d_2;
import android.arch.persistence.room.a_2;
import android.arch.persistence.room.f;
import android.arch.persistence.room.h;

import com.elbevik.app.zjxt.account.login.dao.HjyDao;
import com.elbevik.app.zjxt.account.login.dao.HjyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AccountDatabase_Impl extends AccountDatabase {
    private volatile HjyDao hjyInfoDao;

    @Override
    protected d_2 b(a_2 configuration) {
        // The version passed here must match the @Database version, 20190719, or the open path
        // will treat the schema as changed.
        h _openHelper = new h(configuration, new h.a_2(20190719) {
            @Override
            public void b(c_2 _db) {
                // Create the table and record the identity hash, which is later compared to the
                // expected hash to detect a schema that differs from this code.
                _db.c("CREATE TABLE IF NOT EXISTS `klxt_hjy` (`hjy_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hjy_name` TEXT, `hjy_login_url` TEXT, `hjy_icon_url` TEXT)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0dba3c66c039517ac6334472625c2ac8\")");
            }

            @Override
            public void a(c_2 _db) {
                // Dropping a table loses its rows; this runs only when the open path decides to
                // rebuild.
                _db.c("DROP TABLE IF EXISTS `klxt_hjy`");
            }

            @Override
            protected void d(c_2 _db) {
                if (AccountDatabase_Impl.this.d != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.d.size(); _i < _size; _i++) {
                        ((f.b_2) AccountDatabase_Impl.this.d.get(_i)).a(_db);
                    }
                }
            }

            // Store the open handle before calling callbacks so they can already use the database.
            @Override
            public void c(c_2 _db) {
                AccountDatabase_Impl.this.b = _db;
                AccountDatabase_Impl.this.a(_db);
                if (AccountDatabase_Impl.this.d != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.d.size(); _i < _size; _i++) {
                        ((f.b_2) AccountDatabase_Impl.this.d.get(_i)).b(_db);
                    }
                }
            }

            // Compares the live table with the expected columns; any difference, such as a column
            // type or primary key position, throws instead of running on a mismatched schema.
            @Override
            protected void e(c_2 _db) {
                final HashMap<String, android.arch.persistence.room.c.b_2.a_2> _columnsKlxtHjy = new HashMap<String, android.arch.persistence.room.c.b_2.a_2>(4);
                _columnsKlxtHjy.put("hjy_id", new android.arch.persistence.room.c.b_2.a_2("hjy_id", "INTEGER", true, 1));
                _columnsKlxtHjy.put("hjy_name", new android.arch.persistence.room.c.b_2.a_2("hjy_name", "TEXT", false, 0));
                _columnsKlxtHjy.put("hjy_login_url", new android.arch.persistence.room.c.b_2.a_2("hjy_login_url", "TEXT", false, 0));
                _columnsKlxtHjy.put("hjy_icon_url", new android.arch.persistence.room.c.b_2.a_2("hjy_icon_url", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.c.b_2.b_3> _foreignKeysKlxtHjy = new HashSet<android.arch.persistence.room.c.b_2.b_3>(0);
                final HashSet<android.arch.persistence.room.c.b_2.d_2> _indicesKlxtHjy = new HashSet<android.arch.persistence.room.c.b_2.d_2>(0);
                final android.arch.persistence.room.c.b_2 _infoKlxtHjy = new android.arch.persistence.room.c.b_2("klxt_hjy", _columnsKlxtHjy, _foreignKeysKlxtHjy, _indicesKlxtHjy);
                final android.arch.persistence.room.c.b_2 _existingKlxtHjy = android.arch.persistence.room.c.b_2.a(_db, "klxt_hjy");
                if (! _infoKlxtHjy.equals(_existingKlxtHjy)) {
                    throw new IllegalStateException("Migration didn't properly handle klxt_hjy(com.elbevik.app.zjxt.account.login.model.HjyInfo).\n"
                            + " Expected:\n" + _infoKlxtHjy + "\n"
                            + " Found:\n" + _existingKlxtHjy);
                }
            }
        }, "0dba3c66c039517ac6334472625c2ac8", "bbf4278fd83660f971c96ef3cfcdf1c5");
        final d_2.b_2 _sqliteConfig = d_2.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
        final d_2 _db = configuration.a.a(_sqliteConfig);
        return _db;
    }

    @Override
    protected android.arch.persistence.room.d_2 c() {
        return new android.arch.persistence.room.d_2(this, "klxt_hjy");
    }

    /**
     * Clearing runs in a transaction; the checkpoint and VACUUM in finally run even if the delete
     * fails.
     */
    @Override
    public void d() {
        super.g();
        final c_2 _db = super.b().b();
        try {
            super.h();
            _db.c("DELETE FROM `klxt_hjy`");
            super.j();
        } finally {
            super.i();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
            if (!_db.e()) {
                _db.c("VACUUM");
            }
        }
    }

    /**
     * Same double-checked pattern as the database; the volatile field makes a DAO built by one
     * thread visible to others.
     */
    @Override
    public HjyDao getHjyInfoDao() {
        if (hjyInfoDao != null) {
            return hjyInfoDao;
        } else {
            synchronized(this) {
                if(hjyInfoDao == null) {
                    hjyInfoDao = new HjyDaoImpl(this);
                }
                return hjyInfoDao;
            }
        }
    }
}
