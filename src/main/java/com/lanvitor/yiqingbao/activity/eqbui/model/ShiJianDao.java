/*
 * Moves ShiJian objects to and from the three-column SHI_JIAN table through AbstractDao. The
 * column order is id, addtime, starttime everywhere: Properties ordinals 0 to 2, statement
 * parameters 1 to 3 in bindValues, and cursor columns offset+0 to offset+2 in readEntity. Changing
 * one of these without the others shifts values into the wrong field. The key is nullable, and
 * after an insert the row id is written back into the entity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps ShiJian entities to the SHI_JIAN table. */
public class ShiJianDao extends AbstractDao<ShiJian, Long> {

    public static final String TABLENAME = "SHI_JIAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both times are stored as TEXT, so queries on these properties compare strings, not
         * dates.
         */
        public final static Property Addtime = new Property(1, String.class, "addtime", false, "ADDTIME");
        public final static Property Starttime = new Property(2, String.class, "starttime", false, "STARTTIME");
    }

    public ShiJianDao(DaoConfig config) {
        super(config);
    }

    public ShiJianDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating the table again does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHI_JIAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ADDTIME\" TEXT," + // 1: addtime
                "\"STARTTIME\" TEXT);"); // 2: starttime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHI_JIAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShiJian entity) {
        // Clearing first makes every null field bind as NULL rather than keep a value from an
        // earlier call; a null id then lets SQLite assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(2, addtime);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(3, starttime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShiJian entity) {
        // Same bindings for the platform SQLiteStatement; both overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(2, addtime);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(3, starttime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShiJian readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0, 1 and 2 give id, addtime and starttime; NULL columns become
        // null fields.
        ShiJian entity = new ShiJian( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addtime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // starttime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShiJian entity, int offset) {
        // Overwrites all three fields of the given instance in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddtime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStarttime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShiJian entity, long rowId) {
        // Writes the new row id into the entity, so later updates and deletes by key find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShiJian entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShiJian entity) {
        // Needs a non-null entity; a null id means the entity has not been stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
