/*
 * greenDAO mapping between WuZhengDaDui and a five-column table. The key is mId in _id; id, city,
 * cityID and father are plain TEXT columns with no uniqueness or not-null rule, so duplicate or
 * missing values are stored as given. Each Properties ordinal n matches bind parameter n + 1 and
 * cursor column offset + n, and createTable's column order fixes those positions, so all four
 * places must change together. After an insert the row id is written back into mId.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps WuZhengDaDui entities to the WU_ZHENG_DA_DUI table. */
public class WuZhengDaDuiDao extends AbstractDao<WuZhengDaDui, Long> {

    public static final String TABLENAME = "WU_ZHENG_DA_DUI";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes mId, stored as _id, the entity key; the other
         * four properties are not keys.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property CityID = new Property(3, String.class, "cityID", false, "CITY_ID");
        public final static Property Father = new Property(4, String.class, "father", false, "FATHER");
    }

    public WuZhengDaDuiDao(DaoConfig config) {
        super(config);
    }

    public WuZhengDaDuiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, running this on an existing table does nothing rather than
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "\"WU_ZHENG_DA_DUI\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: mId
                "\"ID\" TEXT," + // 1: id
                "\"CITY\" TEXT," + // 2: city
                "\"CITY_ID\" TEXT," + // 3: cityID
                "\"FATHER\" TEXT);"); // 4: father
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WU_ZHENG_DA_DUI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WuZhengDaDui entity) {
        // Statements are reused, so earlier bindings are cleared first; each null field is then
        // skipped, leaving its parameter NULL, and a null mId lets SQLite choose the row id.
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(4, cityID);
        }

        String father = entity.getFather();
        if (father != null) {
            stmt.bindString(5, father);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WuZhengDaDui entity) {
        // Same binding for the platform SQLiteStatement type; the two overloads must stay
        // identical.
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(4, cityID);
        }

        String father = entity.getFather();
        if (father != null) {
            stmt.bindString(5, father);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // mId sits in the first of this entity's columns; NULL maps to null instead of getLong's
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WuZhengDaDui readEntity(Cursor cursor, int offset) {
        // Builds an entity from five consecutive columns starting at offset, e.g. with offset 3
        // city is read from column 5 and father from column 7.
        WuZhengDaDui entity = new WuZhengDaDui( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // father
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WuZhengDaDui entity, int offset) {
        // Overwrites every field of the given entity, so NULL columns clear values it held before.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFather(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(WuZhengDaDui entity, long rowId) {
        // Copying the row id into mId lets later update or delete calls on this object locate its
        // row.
        entity.setMId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WuZhengDaDui entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WuZhengDaDui entity) {
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
