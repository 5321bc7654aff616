/*
 * Maps zm_customer objects to and from a one-column SQLite table through greenDAO. createTable and
 * dropTable manage the table, and the bindValues overloads write the id into insert and update
 * statements. The readEntity methods and readKey rebuild objects from cursor rows, and
 * updateKeyAfterInsert copies the generated row id back. Column ordinal 0 in Properties, offset +
 * 0 in the cursor reads and bind index 1 all refer to the same _id column, so any added column has
 * to be kept in step in every one of them.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps zm_customer entities to the ZM_CUSTOMER table. */
public class zm_customerDao extends AbstractDao<zm_customer, Long> {

    public static final String TABLENAME = "ZM_CUSTOMER";

    public static class Properties {
        /**
         * Ordinal 0, primary key, Java property id stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public zm_customerDao(DaoConfig config) {
        super(config);
    }

    public zm_customerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ZM_CUSTOMER\" (" +
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZM_CUSTOMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, zm_customer entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY column gets a row id chosen by
        // SQLite; updateKeyAfterInsert then stores that id in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, zm_customer entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public zm_customer readEntity(Cursor cursor, int offset) {
        zm_customer entity = new zm_customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, zm_customer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(zm_customer entity, long rowId) {
        // Writes the row id returned by the insert into the entity, so later updates and deletes
        // of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(zm_customer entity) {
        // getKey accepts a null entity and returns null, while hasKey calls getId directly and so
        // needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(zm_customer entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
