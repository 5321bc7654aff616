/*
 * Maps KyQkAndYj objects to and from the KY_QK_AND_YJ SQLite table for greenDAO. The table has an
 * integer key and four TEXT columns, all nullable, in the order fixed by Properties. bindValues
 * writes them to statement slots 1 to 5, and readEntity reads them from cursor positions offset to
 * offset + 4. A null field is left unbound and comes back as null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps KyQkAndYj entities to the KY_QK_AND_YJ table. */
public class KyQkAndYjDao extends AbstractDao<KyQkAndYj, Long> {

    public static final String TABLENAME = "KY_QK_AND_YJ";

    public static class Properties {
        /**
         * The flag true marks id as the primary key; the last argument is the column name used in
         * SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Xcqk = new Property(1, String.class, "xcqk", false, "XCQK");
        public final static Property Clyj = new Property(2, String.class, "clyj", false, "CLYJ");
        public final static Property Isdoubt = new Property(3, String.class, "isdoubt", false, "ISDOUBT");
        public final static Property Sheanjy = new Property(4, String.class, "sheanjy", false, "SHEANJY");
    }

    public KyQkAndYjDao(DaoConfig config) {
        super(config);
    }

    public KyQkAndYjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries NOT NULL, so every field of an entity may be null when stored.
        db.execSQL("CREATE TABLE " + constraint + "\"KY_QK_AND_YJ\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"XCQK\" TEXT," + // 1: xcqk
                "\"CLYJ\" TEXT," + // 2: clyj
                "\"ISDOUBT\" TEXT," + // 3: isdoubt
                "\"SHEANJY\" TEXT);"); // 4: sheanjy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KY_QK_AND_YJ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyQkAndYj entity) {
        // Clearing first matters here because any of the five values may be skipped, and a skipped
        // slot would otherwise keep the last entity's binding.
        stmt.clearBindings();

        Long id = entity.getId();
        // Slot numbers are 1-based: Properties ordinal n binds at n + 1, so xcqk (ordinal 1) goes
        // to slot 2 and sheanjy (ordinal 4) to slot 5.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xcqk = entity.getXcqk();
        if (xcqk != null) {
            stmt.bindString(2, xcqk);
        }

        String clyj = entity.getClyj();
        if (clyj != null) {
            stmt.bindString(3, clyj);
        }

        String isdoubt = entity.getIsdoubt();
        if (isdoubt != null) {
            stmt.bindString(4, isdoubt);
        }

        String sheanjy = entity.getSheanjy();
        if (sheanjy != null) {
            stmt.bindString(5, sheanjy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyQkAndYj entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xcqk = entity.getXcqk();
        if (xcqk != null) {
            stmt.bindString(2, xcqk);
        }

        String clyj = entity.getClyj();
        if (clyj != null) {
            stmt.bindString(3, clyj);
        }

        String isdoubt = entity.getIsdoubt();
        if (isdoubt != null) {
            stmt.bindString(4, isdoubt);
        }

        String sheanjy = entity.getSheanjy();
        if (sheanjy != null) {
            stmt.bindString(5, sheanjy);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there returns null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KyQkAndYj readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, so NULL columns give null fields.
        KyQkAndYj entity = new KyQkAndYj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // xcqk
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clyj
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isdoubt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sheanjy
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyQkAndYj entity, int offset) {
        // Refills an existing entity in place from the same column positions, instead of building
        // a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXcqk(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClyj(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsdoubt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSheanjy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(KyQkAndYj entity, long rowId) {
        // Writes the row id SQLite assigned back to the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KyQkAndYj entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyQkAndYj entity) {
        // Reports whether the entity already has a key; unlike getKey, entity must not be null
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes back to an existing row by its key.
        return true;
    }

}
