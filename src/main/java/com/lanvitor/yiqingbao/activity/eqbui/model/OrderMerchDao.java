/*
 * Translates OrderMerch objects to and from rows of the ORDER_MERCH table through greenDAO's
 * AbstractDao hooks. Writes go through bindValues, which fills statement parameters 1 to 8 in the
 * column order of createTable. Reads go through readEntity, which takes cursor columns offset+0 to
 * offset+7 in that same order. Properties, createTable, bindValues and readEntity all address
 * columns by bare position, so their order must stay identical. After an insert, the database row
 * id is copied back into the entity as its mId.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps OrderMerch entities to the ORDER_MERCH table. */
public class OrderMerchDao extends AbstractDao<OrderMerch, Long> {

    public static final String TABLENAME = "ORDER_MERCH";

    public static class Properties {
        /**
         * Ordinal 0 matches offset+0 in readEntity and parameter 1 in bindValues; the true flag
         * marks this as the primary key, stored in the _id column.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Doubt_id = new Property(1, String.class, "doubt_id", false, "DOUBT_ID");
        public final static Property Bar = new Property(2, String.class, "bar", false, "BAR");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Cig_id = new Property(4, String.class, "cig_id", false, "CIG_ID");
        public final static Property Cig_name = new Property(5, String.class, "cig_name", false, "CIG_NAME");
        public final static Property Number = new Property(6, String.class, "number", false, "NUMBER");
        public final static Property Amount = new Property(7, String.class, "amount", false, "AMOUNT");
    }

    public OrderMerchDao(DaoConfig config) {
        super(config);
    }

    public OrderMerchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ORDER_MERCH"
        // (...), so it does nothing on an existing table; with false it fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_MERCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: mId
                "\"DOUBT_ID\" TEXT," + // 1: doubt_id
                "\"BAR\" TEXT," + // 2: bar
                "\"TYPE\" TEXT," + // 3: type
                "\"CIG_ID\" TEXT," + // 4: cig_id
                "\"CIG_NAME\" TEXT," + // 5: cig_name
                "\"NUMBER\" TEXT," + // 6: number
                "\"AMOUNT\" TEXT);"); // 7: amount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same pattern: ifExists true yields DROP TABLE IF EXISTS, otherwise the drop fails on a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_MERCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderMerch entity) {
        // A null field skips its bind, so without this clear a reused statement would keep the
        // previous entity's value for that parameter instead of NULL.
        stmt.clearBindings();

        Long mId = entity.getMId();
        // A null key leaves parameter 1 unbound, so it is NULL and SQLite picks the row id for the
        // INTEGER PRIMARY KEY on insert.
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String doubt_id = entity.getDoubt_id();
        if (doubt_id != null) {
            stmt.bindString(2, doubt_id);
        }

        String bar = entity.getBar();
        if (bar != null) {
            stmt.bindString(3, bar);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String cig_id = entity.getCig_id();
        if (cig_id != null) {
            stmt.bindString(5, cig_id);
        }

        String cig_name = entity.getCig_name();
        if (cig_name != null) {
            stmt.bindString(6, cig_name);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(7, number);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(8, amount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderMerch entity) {
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String doubt_id = entity.getDoubt_id();
        if (doubt_id != null) {
            stmt.bindString(2, doubt_id);
        }

        String bar = entity.getBar();
        if (bar != null) {
            stmt.bindString(3, bar);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String cig_id = entity.getCig_id();
        if (cig_id != null) {
            stmt.bindString(5, cig_id);
        }

        String cig_name = entity.getCig_name();
        if (cig_name != null) {
            stmt.bindString(6, cig_name);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(7, number);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(8, amount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL _id into null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderMerch readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the bar
        // column is read from index 5.
        OrderMerch entity = new OrderMerch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doubt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cig_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cig_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // number
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // amount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderMerch entity, int offset) {
        // Refills an existing instance in the same column order, overwriting every field, with
        // null for NULL columns.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoubt_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCig_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCig_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAmount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderMerch entity, long rowId) {
        // Stores the SQLite row id as the key, so the entity passed to insert has its mId set
        // afterwards.
        entity.setMId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderMerch entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderMerch entity) {
        // Unlike getKey, this dereferences entity directly, so entity must not be null; a null mId
        // marks it as not yet stored.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
