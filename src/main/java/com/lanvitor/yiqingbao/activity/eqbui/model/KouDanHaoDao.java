/*
 * Maps KouDanHao objects to and from the KOU_DAN_HAO SQLite table for greenDAO. createTable and
 * dropTable shape the table, the two bindValues overloads turn an entity into statement
 * parameters, and the readEntity methods turn a cursor row back into one. Column order is fixed by
 * Properties (0 id, 1 time, 2 koudanhao, 3 bianhao), and every method indexes columns by that
 * order.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps KouDanHao entities to the KOU_DAN_HAO table. */
public class KouDanHaoDao extends AbstractDao<KouDanHao, Long> {

    public static final String TABLENAME = "KOU_DAN_HAO";

    public static class Properties {
        /**
         * Ordinals here are 0-based cursor positions; statement bind indexes are the same position
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Koudanhao = new Property(2, long.class, "koudanhao", false, "KOUDANHAO");
        public final static Property Bianhao = new Property(3, long.class, "bianhao", false, "BIANHAO");
    }

    public KouDanHaoDao(DaoConfig config) {
        super(config);
    }

    public KouDanHaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call does not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KOU_DAN_HAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"KOUDANHAO\" INTEGER NOT NULL," + // 2: koudanhao
                "\"BIANHAO\" INTEGER NOT NULL);"); // 3: bianhao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KOU_DAN_HAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KouDanHao entity) {
        // Cleared first because the statement is reused. A null field below is skipped rather than
        // bound, and without clearing it would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the INTEGER PRIMARY KEY itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        // koudanhao and bianhao are primitive longs and are always bound, matching their NOT NULL
        // columns; a fresh entity binds 0.
        stmt.bindLong(3, entity.getKoudanhao());
        stmt.bindLong(4, entity.getBianhao());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KouDanHao entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        stmt.bindLong(3, entity.getKoudanhao());
        stmt.bindLong(4, entity.getBianhao());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KouDanHao readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; at offset 0, id is column
        // 0 and bianhao is column 3.
        KouDanHao entity = new KouDanHao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.getLong(offset + 2), // koudanhao
            cursor.getLong(offset + 3) // bianhao
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KouDanHao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKoudanhao(cursor.getLong(offset + 2));
        entity.setBianhao(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(KouDanHao entity, long rowId) {
        // Copies the new row id into the entity after insert, so a later update or delete finds
        // the row by this key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KouDanHao entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KouDanHao entity) {
        // Unlike getKey, this dereferences entity without a null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
