/*
 * Persists SuspiciousCarAddress entities with greenDAO in a two-column table, _id and ADDRESS.
 * bindValues copies id and address into a statement at indexes 1 and 2, readKey and readEntity
 * read them back from a cursor at offset + 0 and offset + 1, and updateKeyAfterInsert stores
 * SQLite's row id on the entity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps SuspiciousCarAddress entities to the SUSPICIOUS_CAR_ADDRESS table. */
public class SuspiciousCarAddressDao extends AbstractDao<SuspiciousCarAddress, Long> {

    public static final String TABLENAME = "SUSPICIOUS_CAR_ADDRESS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means bind index 2 and cursor column offset + 1; Properties, createTable,
         * bindValues and readEntity must all keep this order.
         */
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
    }

    public SuspiciousCarAddressDao(DaoConfig config) {
        super(config);
    }

    public SuspiciousCarAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement does nothing when the table exists; with false,
        // creating it a second time raises an SQL error.
        db.execSQL("CREATE TABLE " + constraint + "\"SUSPICIOUS_CAR_ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ADDRESS\" TEXT);"); // 1: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUSPICIOUS_CAR_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuspiciousCarAddress entity) {
        // Statements are reused, so clearing first is what makes a null field bind as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null address is skipped, leaving index 2 unbound, so the ADDRESS column is stored as
        // NULL.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuspiciousCarAddress entity) {
        // Same binding as the DatabaseStatement overload; a change to one must be repeated in the
        // other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SuspiciousCarAddress readEntity(Cursor cursor, int offset) {
        // offset lets the caller place these columns anywhere in a wider cursor; with offset 3, id
        // is read from column 3 and address from column 4.
        SuspiciousCarAddress entity = new SuspiciousCarAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // address
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SuspiciousCarAddress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SuspiciousCarAddress entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SuspiciousCarAddress entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuspiciousCarAddress entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
