/*
 * Persists SuspiciousCarphoto entities with greenDAO in a nine-column table: an INTEGER PRIMARY
 * KEY _id followed by eight TEXT photo columns. bindValues copies an entity's getters into a
 * statement by position, readEntity rebuilds or refills an entity from a cursor by position, and
 * updateKeyAfterInsert writes the new row id back. Properties, the CREATE statement, both
 * bindValues overloads and both readEntity methods share one column order, so any change to the
 * fields must be applied to all of them at once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps SuspiciousCarphoto entities to the SUSPICIOUS_CARPHOTO table. */
public class SuspiciousCarphotoDao extends AbstractDao<SuspiciousCarphoto, Long> {

    /**
     * createTable and dropTable repeat this table name as a literal, so the three must agree.
     */
    public static final String TABLENAME = "SUSPICIOUS_CARPHOTO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal fixes both the statement index (ordinal + 1) and the cursor column (offset
         * + ordinal); Chepai at ordinal 1 binds at 2 and reads from offset + 1.
         */
        public final static Property Chepai = new Property(1, String.class, "chepai", false, "CHEPAI");
        public final static Property Chepai2 = new Property(2, String.class, "chepai2", false, "CHEPAI2");
        public final static Property Zhen = new Property(3, String.class, "zhen", false, "ZHEN");
        public final static Property Zhen2 = new Property(4, String.class, "zhen2", false, "ZHEN2");
        public final static Property Ce = new Property(5, String.class, "ce", false, "CE");
        public final static Property Ce2 = new Property(6, String.class, "ce2", false, "CE2");
        public final static Property QitaPhoto = new Property(7, String.class, "qitaPhoto", false, "QITA_PHOTO");
        /**
         * QitaUrl at ordinal 8 is last, so the table has nine columns and readEntity reads offset
         * + 0 through offset + 8.
         */
        public final static Property QitaUrl = new Property(8, String.class, "qitaUrl", false, "QITA_URL");
    }

    public SuspiciousCarphotoDao(DaoConfig config) {
        super(config);
    }

    public SuspiciousCarphotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must equal Properties ordinals; every column but _id is TEXT with no
        // NOT NULL, so any photo field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUSPICIOUS_CARPHOTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CHEPAI\" TEXT," + // 1: chepai
                "\"CHEPAI2\" TEXT," + // 2: chepai2
                "\"ZHEN\" TEXT," + // 3: zhen
                "\"ZHEN2\" TEXT," + // 4: zhen2
                "\"CE\" TEXT," + // 5: ce
                "\"CE2\" TEXT," + // 6: ce2
                "\"QITA_PHOTO\" TEXT," + // 7: qitaPhoto
                "\"QITA_URL\" TEXT);"); // 8: qitaUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this fails when the table is missing; dropping discards every stored
        // photo row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUSPICIOUS_CARPHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuspiciousCarphoto entity) {
        // Clears earlier bindings first so each skipped null field below is stored as SQL NULL
        // rather than a value left from the previous entity.
        stmt.clearBindings();

        // A null id stays unbound so the insert lets SQLite assign the INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chepai = entity.getChepai();
        if (chepai != null) {
            stmt.bindString(2, chepai);
        }

        // chepai2 is bound independently of chepai; either may be null without affecting the
        // other.
        String chepai2 = entity.getChepai2();
        if (chepai2 != null) {
            stmt.bindString(3, chepai2);
        }

        String zhen = entity.getZhen();
        if (zhen != null) {
            stmt.bindString(4, zhen);
        }

        String zhen2 = entity.getZhen2();
        if (zhen2 != null) {
            stmt.bindString(5, zhen2);
        }

        String ce = entity.getCe();
        if (ce != null) {
            stmt.bindString(6, ce);
        }

        String ce2 = entity.getCe2();
        if (ce2 != null) {
            stmt.bindString(7, ce2);
        }

        String qitaPhoto = entity.getQitaPhoto();
        if (qitaPhoto != null) {
            stmt.bindString(8, qitaPhoto);
        }

        // qitaUrl is ordinal 8 and therefore statement index 9, the last parameter.
        String qitaUrl = entity.getQitaUrl();
        if (qitaUrl != null) {
            stmt.bindString(9, qitaUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuspiciousCarphoto entity) {
        // Same nine bindings as the DatabaseStatement overload; both copies must change together
        // when a field is added or moved.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chepai = entity.getChepai();
        if (chepai != null) {
            stmt.bindString(2, chepai);
        }

        String chepai2 = entity.getChepai2();
        if (chepai2 != null) {
            stmt.bindString(3, chepai2);
        }

        String zhen = entity.getZhen();
        if (zhen != null) {
            stmt.bindString(4, zhen);
        }

        String zhen2 = entity.getZhen2();
        if (zhen2 != null) {
            stmt.bindString(5, zhen2);
        }

        String ce = entity.getCe();
        if (ce != null) {
            stmt.bindString(6, ce);
        }

        String ce2 = entity.getCe2();
        if (ce2 != null) {
            stmt.bindString(7, ce2);
        }

        String qitaPhoto = entity.getQitaPhoto();
        if (qitaPhoto != null) {
            stmt.bindString(8, qitaPhoto);
        }

        String qitaUrl = entity.getQitaUrl();
        if (qitaUrl != null) {
            stmt.bindString(9, qitaUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id as null instead of a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SuspiciousCarphoto readEntity(Cursor cursor, int offset) {
        // Passes columns positionally to the nine-argument constructor; with offset 0, qitaUrl
        // comes from column 8, and with offset 4 it comes from column 12.
        SuspiciousCarphoto entity = new SuspiciousCarphoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chepai
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chepai2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zhen
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zhen2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ce
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ce2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // qitaPhoto
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // qitaUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SuspiciousCarphoto entity, int offset) {
        // Overwrites every field of the given entity, setting null where the column is NULL, so
        // earlier values are not kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChepai(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChepai2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZhen(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZhen2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCe2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQitaPhoto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQitaUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SuspiciousCarphoto entity, long rowId) {
        // Stores the row id SQLite assigned so the entity's hasKey becomes true after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SuspiciousCarphoto entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuspiciousCarphoto entity) {
        // Dereferences entity directly, so a null argument is not accepted here as it is by
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
