/*
 * Persists FaceIMage entities in a SQLite table through greenDAO. createTable and dropTable manage
 * the schema, the two bindValues overloads write an entity's nine fields into an insert or update
 * statement, and readKey and readEntity rebuild entities from a cursor row. Properties ordinals,
 * the CREATE TABLE text, the bind indexes and the cursor offsets all share one column order, so
 * adding or moving a column means changing all four together. The key is a primitive long, which
 * shapes how ids are bound and reported.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps FaceIMage entities to the FACE_IMAGE table. */
public class FaceIMageDao extends AbstractDao<FaceIMage, Long> {

    public static final String TABLENAME = "FACE_IMAGE";

    /**
     * Property ordinals are the column positions that readEntity reads, and only Id is marked as
     * the primary key, in column _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ImageId = new Property(1, String.class, "imageId", false, "IMAGE_ID");
        public final static Property Idcard = new Property(2, String.class, "idcard", false, "IDCARD");
        public final static Property Case_source = new Property(3, String.class, "case_source", false, "CASE_SOURCE");
        public final static Property Case_address = new Property(4, String.class, "case_address", false, "CASE_ADDRESS");
        public final static Property Case_time = new Property(5, String.class, "case_time", false, "CASE_TIME");
        public final static Property Case_info = new Property(6, String.class, "case_info", false, "CASE_INFO");
        public final static Property Addtime = new Property(7, String.class, "addtime", false, "ADDTIME");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
    }

    public FaceIMageDao(DaoConfig config) {
        super(config);
    }

    public FaceIMageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACE_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + // 0: id
                "\"IMAGE_ID\" TEXT," + // 1: imageId
                "\"IDCARD\" TEXT," + // 2: idcard
                "\"CASE_SOURCE\" TEXT," + // 3: case_source
                "\"CASE_ADDRESS\" TEXT," + // 4: case_address
                "\"CASE_TIME\" TEXT," + // 5: case_time
                "\"CASE_INFO\" TEXT," + // 6: case_info
                "\"ADDTIME\" TEXT," + // 7: addtime
                "\"STATUS\" TEXT);"); // 8: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACE_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaceIMage entity) {
        // Clearing first sets every parameter to NULL, so a null field leaves its column NULL
        // rather than keeping a value bound for a previous entity on a reused statement.
        stmt.clearBindings();
        // The id is bound unconditionally because getId returns a primitive long, so an insert
        // stores the entity's own id rather than leaving _id for SQLite to choose.
        stmt.bindLong(1, entity.getId());

        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(2, imageId);
        }

        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(3, idcard);
        }

        String case_source = entity.getCase_source();
        if (case_source != null) {
            stmt.bindString(4, case_source);
        }

        String case_address = entity.getCase_address();
        if (case_address != null) {
            stmt.bindString(5, case_address);
        }

        String case_time = entity.getCase_time();
        if (case_time != null) {
            stmt.bindString(6, case_time);
        }

        String case_info = entity.getCase_info();
        if (case_info != null) {
            stmt.bindString(7, case_info);
        }

        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(8, addtime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaceIMage entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(2, imageId);
        }

        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(3, idcard);
        }

        String case_source = entity.getCase_source();
        if (case_source != null) {
            stmt.bindString(4, case_source);
        }

        String case_address = entity.getCase_address();
        if (case_address != null) {
            stmt.bindString(5, case_address);
        }

        String case_time = entity.getCase_time();
        if (case_time != null) {
            stmt.bindString(6, case_time);
        }

        String case_info = entity.getCase_info();
        if (case_info != null) {
            stmt.bindString(7, case_info);
        }

        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(8, addtime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset, so with offset 4 it
        // reads column 4.
        return cursor.getLong(offset + 0);
    }

    @Override
    public FaceIMage readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine consecutive columns starting at offset, turning SQL NULL
        // into null for the strings. With offset 2, imageId comes from column 3 and status from
        // column 10.
        FaceIMage entity = new FaceIMage( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idcard
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // case_source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // case_address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // case_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // case_info
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addtime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaceIMage entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setImageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdcard(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCase_source(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCase_address(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCase_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCase_info(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddtime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(FaceIMage entity, long rowId) {
        // Copies the row id from SQLite into the entity, so after an insert getId matches the
        // stored _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaceIMage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FaceIMage entity) {
        // Always throws. The primitive id has no null case to test, so this cannot tell new
        // entities from stored ones.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the key back into entities, as updateKeyAfterInsert
        // does.
        return true;
    }

}
