/*
 * Translates County objects to rows of a five-column table and back for greenDAO. Each property's
 * ordinal is its column position: bindValues binds ordinal n at parameter n + 1, and readEntity
 * reads it at offset + n. The Properties list, the CREATE TABLE column order and both methods must
 * therefore change together. mId is the key: updateKeyAfterInsert sets it from the new row id, and
 * getKey and hasKey read it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps County entities to the COUNTY table. */
public class CountyDao extends AbstractDao<County, Long> {

    public static final String TABLENAME = "COUNTY";

    public static class Properties {
        /**
         * Ordinal 0; the Java name is mId but the column is _id.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CountyName = new Property(2, String.class, "countyName", false, "COUNTY_NAME");
        public final static Property CountyId = new Property(3, String.class, "countyId", false, "COUNTY_ID");
        public final static Property Father = new Property(4, String.class, "father", false, "FATHER");
    }

    public CountyDao(DaoConfig config) {
        super(config);
    }

    public CountyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is constrained. ID, COUNTY_NAME, COUNTY_ID and FATHER have no unique or
        // not-null rule, so duplicates and nulls are stored as given.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: mId
                "\"ID\" TEXT," + // 1: id
                "\"COUNTY_NAME\" TEXT," + // 2: countyName
                "\"COUNTY_ID\" TEXT," + // 3: countyId
                "\"FATHER\" TEXT);"); // 4: father
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, County entity) {
        // Bindings are cleared so that any null String below leaves its parameter as NULL rather
        // than a prior entity's value. A null mId likewise lets SQLite assign the row id.
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(3, countyName);
        }

        String countyId = entity.getCountyId();
        if (countyId != null) {
            stmt.bindString(4, countyId);
        }

        // Worked case: father is ordinal 4, so it binds at parameter 5 and readEntity reads it at
        // offset + 4.
        String father = entity.getFather();
        if (father != null) {
            stmt.bindString(5, father);
        }
    }

    /**
     * Does the same field-by-field binding for the platform statement type; a column added above
     * must be added here too.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, County entity) {
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(3, countyName);
        }

        String countyId = entity.getCountyId();
        if (countyId != null) {
            stmt.bindString(4, countyId);
        }

        String father = entity.getFather();
        if (father != null) {
            stmt.bindString(5, father);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public County readEntity(Cursor cursor, int offset) {
        // Arguments follow the five-argument County constructor: mId, id, countyName, countyId,
        // father. Each NULL column becomes null.
        County entity = new County( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // father
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, County entity, int offset) {
        // Refills an existing County in place and overwrites every field, setting it to null
        // wherever the column is NULL.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFather(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(County entity, long rowId) {
        // The new row id becomes mId, so the object can be found by its key after insert.
        entity.setMId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(County entity) {
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(County entity) {
        // Dereferences the entity, so unlike getKey it requires a non-null argument.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
