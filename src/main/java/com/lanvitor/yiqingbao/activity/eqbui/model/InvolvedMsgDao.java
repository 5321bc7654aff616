/*
 * Persists InvolvedMsg entities in a SQLite table through greenDAO. createTable and dropTable
 * manage the schema, two bindValues overloads write the five fields into statements, and readKey
 * and readEntity rebuild entities from cursor rows. The id is a nullable Long stored in an INTEGER
 * PRIMARY KEY column, so an entity saved with a null id gets a row id from SQLite, which
 * updateKeyAfterInsert then copies back. Properties ordinals, table columns, bind indexes and
 * cursor offsets share one order that must change together.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps InvolvedMsg entities to the INVOLVED_MSG table. */
public class InvolvedMsgDao extends AbstractDao<InvolvedMsg, Long> {

    public static final String TABLENAME = "INVOLVED_MSG";

    public static class Properties {
        /**
         * Id uses the boxed Long, which lets a new entity carry no key until it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property Case_photo = new Property(2, String.class, "case_photo", false, "CASE_PHOTO");
        public final static Property Case_photo2 = new Property(3, String.class, "case_photo2", false, "CASE_PHOTO2");
        public final static Property Case_info = new Property(4, String.class, "case_info", false, "CASE_INFO");
    }

    public InvolvedMsgDao(DaoConfig config) {
        super(config);
    }

    public InvolvedMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite treats it as the
        // row id and fills it when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOLVED_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"CASE_PHOTO\" TEXT," + // 2: case_photo
                "\"CASE_PHOTO2\" TEXT," + // 3: case_photo2
                "\"CASE_INFO\" TEXT);"); // 4: case_info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOLVED_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvolvedMsg entity) {
        // Clearing resets all parameters to NULL, so any field left null here, including a missing
        // id, is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String case_photo = entity.getCase_photo();
        if (case_photo != null) {
            stmt.bindString(3, case_photo);
        }

        String case_photo2 = entity.getCase_photo2();
        if (case_photo2 != null) {
            stmt.bindString(4, case_photo2);
        }

        String case_info = entity.getCase_info();
        if (case_info != null) {
            stmt.bindString(5, case_info);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InvolvedMsg entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String case_photo = entity.getCase_photo();
        if (case_photo != null) {
            stmt.bindString(3, case_photo);
        }

        String case_photo2 = entity.getCase_photo2();
        if (case_photo2 != null) {
            stmt.bindString(4, case_photo2);
        }

        String case_info = entity.getCase_info();
        if (case_info != null) {
            stmt.bindString(5, case_info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is SQL NULL, matching the nullable Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InvolvedMsg readEntity(Cursor cursor, int offset) {
        // Reads five consecutive columns from offset. With offset 5, the id is column 5 and
        // case_info is column 9.
        InvolvedMsg entity = new InvolvedMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // case_photo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // case_photo2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // case_info
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InvolvedMsg entity, int offset) {
        // Overwrites every field of the given entity, including setting id to null when its column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCase_photo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCase_photo2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCase_info(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(InvolvedMsg entity, long rowId) {
        // Stores the assigned row id in the entity, so a later hasKey returns true and getKey
        // returns that id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InvolvedMsg entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvolvedMsg entity) {
        // A null id marks an entity that has not been stored yet. greenDAO's save uses this to
        // choose between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
