/*
 * Stores and loads WuZhengZhongDui objects in the WU_ZHENG_ZHONG_DUI table through greenDAO's
 * AbstractDao, using the Long mId in the _id column as the key and four text columns after it.
 * When writing, AbstractDao calls one of the bindValues overloads to fill a prepared statement.
 * After an insert it calls updateKeyAfterInsert so the object carries its new row id. When
 * reading, readEntity turns cursor columns back into objects, so the column order in createTable,
 * the Properties ordinals, the bind indexes and the cursor offsets must all stay the same.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps WuZhengZhongDui entities to the WU_ZHENG_ZHONG_DUI table. */
public class WuZhengZhongDuiDao extends AbstractDao<WuZhengZhongDui, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable, or
     * queries built from it would name a different table.
     */
    public static final String TABLENAME = "WU_ZHENG_ZHONG_DUI";

    /**
     * Ordinal n is a field's cursor column relative to the read offset, and n + 1 is its bind
     * index in bindValues; query conditions name columns through these constants.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key, so AbstractDao treats _id as the key for load,
         * update and delete by key.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property AreaID = new Property(3, String.class, "areaID", false, "AREA_ID");
        public final static Property Father = new Property(4, String.class, "father", false, "FATHER");
    }

    public WuZhengZhongDuiDao(DaoConfig config) {
        super(config);
    }

    public WuZhengZhongDuiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WU_ZHENG_ZHONG_DUI\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: mId
                "\"ID\" TEXT," + // 1: id
                "\"AREA\" TEXT," + // 2: area
                "\"AREA_ID\" TEXT," + // 3: areaID
                "\"FATHER\" TEXT);"); // 4: father
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WU_ZHENG_ZHONG_DUI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WuZhengZhongDui entity) {
        // Clearing first resets every parameter to NULL, so a field left null below is written as
        // NULL instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long mId = entity.getMId();
        // A null mId leaves _id unbound; inserting NULL into an INTEGER PRIMARY KEY makes SQLite
        // choose a fresh row id, which updateKeyAfterInsert then copies back.
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            // ID is a plain text column separate from the _id key and has no UNIQUE constraint, so
            // inserting two objects with the same id gives two rows.
            stmt.bindString(2, id);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String areaID = entity.getAreaID();
        if (areaID != null) {
            stmt.bindString(4, areaID);
        }

        String father = entity.getFather();
        if (father != null) {
            stmt.bindString(5, father);
        }
    }

    /**
     * Binds exactly the same indexes as the DatabaseStatement overload, for the plain Android
     * statement type; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WuZhengZhongDui entity) {
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String areaID = entity.getAreaID();
        if (areaID != null) {
            stmt.bindString(4, areaID);
        }

        String father = entity.getFather();
        if (father != null) {
            stmt.bindString(5, father);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0 and returns null when it is SQL NULL, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WuZhengZhongDui readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 4, so with offset 0 the key comes from column 0 and
        // father from column 4; any SQL NULL becomes a null field.
        WuZhengZhongDui entity = new WuZhengZhongDui( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // areaID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // father
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WuZhengZhongDui entity, int offset) {
        // Overwrites every field of an existing instance, including null for NULL columns, so no
        // value from before the read survives.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAreaID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFather(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(WuZhengZhongDui entity, long rowId) {
        // Writes the row id into the entity, for example 7 after inserting an object that had no
        // mId, and returns it as the key.
        entity.setMId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WuZhengZhongDui entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WuZhengZhongDui entity) {
        // Unlike getKey, this calls getMId on the argument directly, so the entity passed in must
        // not be null.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that an existing instance may be refilled from a cursor
        // with the three-argument readEntity, as refresh does.
        return true;
    }

}
