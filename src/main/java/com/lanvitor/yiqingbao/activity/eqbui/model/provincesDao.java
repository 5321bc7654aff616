/*
 * Persists provinces objects in the PROVINCES table through greenDAO's AbstractDao, keyed by the
 * Long mId in _id and followed by three text columns. Writes go through bindValues, which fills
 * statement parameters 1 to 4, and after an insert the assigned row id is copied into the object
 * by updateKeyAfterInsert. Reads go through readEntity, which takes the same four columns starting
 * at a cursor offset, so the column order in createTable, Properties, bindValues and readEntity
 * must stay the same.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps provinces entities to the PROVINCES table. */
public class provincesDao extends AbstractDao<provinces, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PROVINCES";

    /**
     * An ordinal is both a column's position after the cursor offset and, plus one, its bind
     * index, so Province is ordinal 2 and bind index 3.
     */
    public static class Properties {
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Province = new Property(2, String.class, "province", false, "PROVINCE");
        public final static Property ProvinceID = new Property(3, String.class, "provinceID", false, "PROVINCE_ID");
    }

    public provincesDao(DaoConfig config) {
        super(config);
    }

    public provincesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS, so setup can run again without error; false
        // throws if PROVINCES already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCES\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: mId
                "\"ID\" TEXT," + // 1: id
                "\"PROVINCE\" TEXT," + // 2: province
                "\"PROVINCE_ID\" TEXT);"); // 3: provinceID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, provinces entity) {
        // Resets all parameters to NULL, so a null field below is stored as NULL instead of
        // reusing a value from an earlier bind.
        stmt.clearBindings();

        Long mId = entity.getMId();
        // With mId null, _id is left NULL and SQLite allocates the next row id, which
        // updateKeyAfterInsert then copies back.
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String provinceID = entity.getProvinceID();
        if (provinceID != null) {
            stmt.bindString(4, provinceID);
        }
    }

    /**
     * Binds the same indexes as the DatabaseStatement overload, for the Android statement type;
     * both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, provinces entity) {
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String provinceID = entity.getProvinceID();
        if (provinceID != null) {
            stmt.bindString(4, provinceID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, with SQL NULL giving null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public provinces readEntity(Cursor cursor, int offset) {
        // Creates an object from columns offset + 0 to offset + 3; with offset 0, PROVINCE_ID is
        // column 3, and NULL columns become null fields.
        provinces entity = new provinces( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // province
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // provinceID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, provinces entity, int offset) {
        // Overwrites every field of the existing instance, so a NULL column wipes a value it held
        // before.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvinceID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(provinces entity, long rowId) {
        // Puts the row id from the insert, for example 5, into mId and returns it as the key.
        entity.setMId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(provinces entity) {
        // Returns null for a null entity as well as for one that has never been inserted.
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(provinces entity) {
        // Calls getMId on the argument directly, so the argument must not be null.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to refresh an existing instance in place through the three-argument
        // readEntity.
        return true;
    }

}
