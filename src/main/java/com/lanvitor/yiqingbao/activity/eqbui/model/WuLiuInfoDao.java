/*
 * greenDAO mapping between WuLiuInfo and a two-column table: _id is the row key and WU_LIU_ID
 * holds the waybill id as text. Property ordinals 0 and 1 match the bind parameters 1 and 2 and
 * the cursor columns offset and offset + 1, so reordering one of them without the others would
 * misread rows. After an insert the generated row id is copied into the entity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps WuLiuInfo entities to the WU_LIU_INFO table. */
public class WuLiuInfoDao extends AbstractDao<WuLiuInfo, Long> {

    public static final String TABLENAME = "WU_LIU_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WuLiuId = new Property(1, String.class, "wuLiuId", false, "WU_LIU_ID");
    }

    public WuLiuInfoDao(DaoConfig config) {
        super(config);
    }

    public WuLiuInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WU_LIU_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"WU_LIU_ID\" TEXT);"); // 1: wuLiuId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WU_LIU_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WuLiuInfo entity) {
        // Cleared first because statements are reused; a null field is left unbound and stored as
        // NULL, and a null id lets SQLite assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String wuLiuId = entity.getWuLiuId();
        if (wuLiuId != null) {
            stmt.bindString(2, wuLiuId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WuLiuInfo entity) {
        // Mirror of the DatabaseStatement binding for the platform statement type; both must
        // change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String wuLiuId = entity.getWuLiuId();
        if (wuLiuId != null) {
            stmt.bindString(2, wuLiuId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; NULL gives null rather than the 0 getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WuLiuInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset and offset + 1, e.g. a row (5, NULL) gives id 5
        // and wuLiuId null.
        WuLiuInfo entity = new WuLiuInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // wuLiuId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WuLiuInfo entity, int offset) {
        // Overwrites both fields of the given entity, so NULL columns clear values it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWuLiuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(WuLiuInfo entity, long rowId) {
        // The insert's row id becomes the entity's id, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WuLiuInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WuLiuInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
