/*
 * Maps MsgShiChangCanShu objects to and from the MSG_SHI_CHANG_CAN_SHU SQLite table for greenDAO.
 * Writes go from the entity through bindValues, which fills statement slots 1 to 5. Reads go from
 * the cursor through readEntity, which takes positions offset to offset + 4 in the order set by
 * Properties. After an insert, updateKeyAfterInsert copies the new row id back so later updates
 * address the same row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps MsgShiChangCanShu entities to the MSG_SHI_CHANG_CAN_SHU table. */
public class MsgShiChangCanShuDao extends AbstractDao<MsgShiChangCanShu, Long> {

    public static final String TABLENAME = "MSG_SHI_CHANG_CAN_SHU";

    public static class Properties {
        /**
         * Only Id is marked as key; doubt_id is an ordinary TEXT column, so the table allows
         * several rows with the same doubt_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Doubt_id = new Property(1, String.class, "doubt_id", false, "DOUBT_ID");
        public final static Property Danhao = new Property(2, String.class, "danhao", false, "DANHAO");
        public final static Property Wuliu = new Property(3, String.class, "wuliu", false, "WULIU");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    }

    public MsgShiChangCanShuDao(DaoConfig config) {
        super(config);
    }

    public MsgShiChangCanShuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every data column is nullable TEXT, and no index is created besides the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_SHI_CHANG_CAN_SHU\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"DOUBT_ID\" TEXT," + // 1: doubt_id
                "\"DANHAO\" TEXT," + // 2: danhao
                "\"WULIU\" TEXT," + // 3: wuliu
                "\"TIME\" TEXT);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_SHI_CHANG_CAN_SHU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgShiChangCanShu entity) {
        // Resets all five slots first. Each null field below is skipped, so without the reset a
        // slot could carry a value left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // doubt_id binds at slot 2, its Properties ordinal 1 plus one, because SQL parameters
        // count from 1.
        String doubt_id = entity.getDoubt_id();
        if (doubt_id != null) {
            stmt.bindString(2, doubt_id);
        }

        String danhao = entity.getDanhao();
        if (danhao != null) {
            stmt.bindString(3, danhao);
        }

        String wuliu = entity.getWuliu();
        if (wuliu != null) {
            stmt.bindString(4, wuliu);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgShiChangCanShu entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String doubt_id = entity.getDoubt_id();
        if (doubt_id != null) {
            stmt.bindString(2, doubt_id);
        }

        String danhao = entity.getDanhao();
        if (danhao != null) {
            stmt.bindString(3, danhao);
        }

        String wuliu = entity.getWuliu();
        if (wuliu != null) {
            stmt.bindString(4, wuliu);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not a number, when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgShiChangCanShu readEntity(Cursor cursor, int offset) {
        // With offset 2, for example, id is read from column 2 and time from column 6; the isNull
        // checks keep NULL columns as null fields.
        MsgShiChangCanShu entity = new MsgShiChangCanShu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doubt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // danhao
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wuliu
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgShiChangCanShu entity, int offset) {
        // Overwrites every field of the given entity, including id, so a field that is NULL in the
        // row becomes null here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoubt_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDanhao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWuliu(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgShiChangCanShu entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY; storing it in the entity makes
        // hasKey true from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgShiChangCanShu entity) {
        // Null-tolerant: a null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgShiChangCanShu entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue updates against existing rows for this entity.
        return true;
    }

}
