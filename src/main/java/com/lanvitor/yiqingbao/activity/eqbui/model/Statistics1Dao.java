/*
 * Maps Statistics1 objects to the STATISTICS1 table, whose _id is INTEGER PRIMARY KEY
 * AUTOINCREMENT NOT NULL. The entity's id is a primitive long, so the key is always bound and
 * always read without a null check. For the same reason hasKey cannot tell stored objects from
 * unstored ones, and it throws instead. The column order is id, name, content in Properties, in
 * bindValues parameters 1 to 3 and in cursor offsets 0 to 2.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps Statistics1 entities to the STATISTICS1 table. */
public class Statistics1Dao extends AbstractDao<Statistics1, Long> {

    public static final String TABLENAME = "STATISTICS1";

    public static class Properties {
        /**
         * long.class rather than Long.class marks the key as primitive, which the null-free reads
         * and writes below rely on.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public Statistics1Dao(DaoConfig config) {
        super(config);
    }

    public Statistics1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS1\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS1\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Statistics1 entity) {
        stmt.clearBindings();
        // Bound unconditionally, since a primitive long cannot be null; a new object carries id 0
        // unless it has been set.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Statistics1 entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check: the column is NOT NULL and the key is a primitive.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Statistics1 readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0, 1 and 2 give id, name and content; only name and content can
        // come back null.
        Statistics1 entity = new Statistics1( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Statistics1 entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Statistics1 entity, long rowId) {
        // Writes the row id back into the primitive field after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Statistics1 entity) {
        if (entity != null) {
            // Autoboxes the primitive id, so a non-null entity always yields a non-null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Statistics1 entity) {
        // Always throws: with a primitive key every entity appears keyed, so any call to hasKey on
        // this DAO ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
