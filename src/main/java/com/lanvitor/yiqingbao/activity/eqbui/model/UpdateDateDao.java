/*
 * greenDAO mapping between UpdateDate and a one-column table whose only column, _id, is the row
 * key. An entity is written by binding its id to parameter 1 and read back from cursor column
 * offset, and after an insert the new row id is copied into the entity. createTable and dropTable
 * are static, so they need only a Database and no DAO instance.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps UpdateDate entities to the UPDATE_DATE table. */
public class UpdateDateDao extends AbstractDao<UpdateDate, Long> {

    public static final String TABLENAME = "UPDATE_DATE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public UpdateDateDao(DaoConfig config) {
        super(config);
    }

    public UpdateDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_DATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateDate entity) {
        // Cleared first because statements are reused; a null id then leaves parameter 1 unbound,
        // i.e. NULL, which for an INTEGER PRIMARY KEY lets SQLite assign the next row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateDate entity) {
        // Same binding as above for the platform SQLiteStatement type; the two overloads must stay
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0;
        // a NULL column gives a null key rather than the 0 getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UpdateDate readEntity(Cursor cursor, int offset) {
        UpdateDate entity = new UpdateDate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpdateDate entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, setting id to null
        // for a NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(UpdateDate entity, long rowId) {
        // Writes the generated row id back, e.g. inserting an UpdateDate with a null id that lands
        // in row 7 leaves getId() equal to 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpdateDate entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdateDate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
