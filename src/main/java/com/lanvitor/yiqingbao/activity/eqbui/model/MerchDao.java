/*
 * Converts Merch objects to and from rows of the MERCH SQLite table by supplying the hooks
 * greenDAO's AbstractDao calls during inserts, updates, loads and key lookups. On write, a
 * bindValues overload puts the key and the 25 text fields into statement positions 1 to 26. On
 * read, readEntity takes them back from cursor columns offset+0 to offset+25. After an insert,
 * updateKeyAfterInsert copies the row id SQLite chose back into the entity, which is what makes
 * getKey and hasKey see it afterwards. Every String field maps to a nullable TEXT column, and a
 * null value stays null in both directions. createTable and dropTable are static and take a
 * Database directly, so they run without any DAO instance.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Merch to the MERCH table with mId as its Long key. Column order is fixed in
 * several places that must agree: the Properties ordinals, createTable, both bindValues methods
 * and the cursor offsets in both readEntity methods.
 */
public class MerchDao extends AbstractDao<Merch, Long> {

    /**
     * createTable and dropTable spell the table name out as a literal instead of reading this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "MERCH";

    /**
     * Properties of entity Merch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in column "_id". A property's ordinal is its
         * cursor offset in readEntity, and its bind position is the ordinal plus one; for example,
         * BuyNum has ordinal 25, binds at position 26 and is read from offset+25.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Bar = new Property(4, String.class, "bar", false, "BAR");
        public final static Property Boxcode = new Property(5, String.class, "boxcode", false, "BOXCODE");
        /**
         * The column name splits the Java field name at its capital letter and joins the parts
         * with an underscore, so icdiaoboJia becomes ICDIAOBO_JIA; the same rule gives
         * SORT_LETTERS and BUY_NUM below.
         */
        public final static Property IcdiaoboJia = new Property(6, String.class, "icdiaoboJia", false, "ICDIAOBO_JIA");
        public final static Property CcdiaoboJia = new Property(7, String.class, "ccdiaoboJia", false, "CCDIAOBO_JIA");
        public final static Property Wholesale = new Property(8, String.class, "wholesale", false, "WHOLESALE");
        public final static Property Cymerch = new Property(9, String.class, "cymerch", false, "CYMERCH");
        public final static Property Retail = new Property(10, String.class, "retail", false, "RETAIL");
        public final static Property Marketprice = new Property(11, String.class, "marketprice", false, "MARKETPRICE");
        public final static Property Origin = new Property(12, String.class, "origin", false, "ORIGIN");
        public final static Property Producttpe = new Property(13, String.class, "producttpe", false, "PRODUCTTPE");
        public final static Property Brand = new Property(14, String.class, "brand", false, "BRAND");
        public final static Property Facturer = new Property(15, String.class, "facturer", false, "FACTURER");
        public final static Property Category = new Property(16, String.class, "category", false, "CATEGORY");
        public final static Property Pricesegment = new Property(17, String.class, "pricesegment", false, "PRICESEGMENT");
        public final static Property Inventorystatus = new Property(18, String.class, "inventorystatus", false, "INVENTORYSTATUS");
        /**
         * This column name must stay equal to the nameInDb given on Merch.sortLetters, or the
         * entity annotation and this DAO would name different columns.
         */
        public final static Property SortLetters = new Property(19, String.class, "sortLetters", false, "SORT_LETTERS");
        public final static Property Addtime = new Property(20, String.class, "addtime", false, "ADDTIME");
        public final static Property Status = new Property(21, String.class, "status", false, "STATUS");
        public final static Property Firstletter = new Property(22, String.class, "firstletter", false, "FIRSTLETTER");
        public final static Property Image = new Property(23, String.class, "image", false, "IMAGE");
        public final static Property Sort = new Property(24, String.class, "sort", false, "SORT");
        /**
         * buyNum has the highest ordinal, so its position sets the column count: 26 columns from
         * _id through BUY_NUM.
         */
        public final static Property BuyNum = new Property(25, String.class, "buyNum", false, "BUY_NUM");
    }


    /**
     * This form passes no DaoSession to AbstractDao; the constructor below passes the session
     * along as well.
     */
    public MerchDao(DaoConfig config) {
        super(config);
    }

    public MerchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MERCH", so
        // repeating the call is harmless; with false, SQLite rejects a second call because the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the rowid of a deleted row for a new one. Every
        // other column is plain TEXT with no NOT NULL, so prices and counts compare as strings in
        // SQL: ORDER BY RETAIL puts "10" before "9".
        db.execSQL("CREATE TABLE " + constraint + "\"MERCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: mId
                "\"ID\" TEXT," + // 1: id
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT," + // 3: name
                "\"BAR\" TEXT," + // 4: bar
                "\"BOXCODE\" TEXT," + // 5: boxcode
                "\"ICDIAOBO_JIA\" TEXT," + // 6: icdiaoboJia
                "\"CCDIAOBO_JIA\" TEXT," + // 7: ccdiaoboJia
                "\"WHOLESALE\" TEXT," + // 8: wholesale
                "\"CYMERCH\" TEXT," + // 9: cymerch
                "\"RETAIL\" TEXT," + // 10: retail
                "\"MARKETPRICE\" TEXT," + // 11: marketprice
                "\"ORIGIN\" TEXT," + // 12: origin
                "\"PRODUCTTPE\" TEXT," + // 13: producttpe
                "\"BRAND\" TEXT," + // 14: brand
                "\"FACTURER\" TEXT," + // 15: facturer
                "\"CATEGORY\" TEXT," + // 16: category
                "\"PRICESEGMENT\" TEXT," + // 17: pricesegment
                "\"INVENTORYSTATUS\" TEXT," + // 18: inventorystatus
                "\"SORT_LETTERS\" TEXT," + // 19: sortLetters
                "\"ADDTIME\" TEXT," + // 20: addtime
                "\"STATUS\" TEXT," + // 21: status
                "\"FIRSTLETTER\" TEXT," + // 22: firstletter
                "\"IMAGE\" TEXT," + // 23: image
                "\"SORT\" TEXT," + // 24: sort
                "\"BUY_NUM\" TEXT);"); // 25: buyNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Merch entity) {
        // Null fields below are skipped rather than bound as NULL. Clearing the bindings first is
        // what leaves their positions NULL; without it, a reused statement would keep the previous
        // entity's value at those positions.
        stmt.clearBindings();
        // A new Merch() carries a null mId, so position 1 stays NULL and SQLite assigns a rowid.
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        // Each String field binds at its Property ordinal plus one: id has ordinal 1 and so binds
        // at position 2, and the pattern runs through buyNum at 26.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String bar = entity.getBar();
        if (bar != null) {
            stmt.bindString(5, bar);
        }

        String boxcode = entity.getBoxcode();
        if (boxcode != null) {
            stmt.bindString(6, boxcode);
        }

        String icdiaoboJia = entity.getIcdiaoboJia();
        if (icdiaoboJia != null) {
            stmt.bindString(7, icdiaoboJia);
        }

        String ccdiaoboJia = entity.getCcdiaoboJia();
        if (ccdiaoboJia != null) {
            stmt.bindString(8, ccdiaoboJia);
        }

        String wholesale = entity.getWholesale();
        if (wholesale != null) {
            stmt.bindString(9, wholesale);
        }

        String cymerch = entity.getCymerch();
        if (cymerch != null) {
            stmt.bindString(10, cymerch);
        }

        String retail = entity.getRetail();
        if (retail != null) {
            stmt.bindString(11, retail);
        }

        String marketprice = entity.getMarketprice();
        if (marketprice != null) {
            stmt.bindString(12, marketprice);
        }

        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(13, origin);
        }

        String producttpe = entity.getProducttpe();
        if (producttpe != null) {
            stmt.bindString(14, producttpe);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(15, brand);
        }

        String facturer = entity.getFacturer();
        if (facturer != null) {
            stmt.bindString(16, facturer);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(17, category);
        }

        String pricesegment = entity.getPricesegment();
        if (pricesegment != null) {
            stmt.bindString(18, pricesegment);
        }

        String inventorystatus = entity.getInventorystatus();
        if (inventorystatus != null) {
            stmt.bindString(19, inventorystatus);
        }

        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(20, sortLetters);
        }

        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(21, addtime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(22, status);
        }

        String firstletter = entity.getFirstletter();
        if (firstletter != null) {
            stmt.bindString(23, firstletter);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(24, image);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(25, sort);
        }

        // Position 26 must be the last placeholder in the statement. If a column is added, this
        // method, the other overload, both readEntity methods and createTable all grow by one
        // position together.
        String buyNum = entity.getBuyNum();
        if (buyNum != null) {
            stmt.bindString(26, buyNum);
        }
    }

    /**
     * This overload binds to a plain Android SQLiteStatement and must use exactly the same
     * positions as the DatabaseStatement version above. If one is changed without the other, the
     * rows written would depend on which statement type greenDAO hands over.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Merch entity) {
        stmt.clearBindings();
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String bar = entity.getBar();
        if (bar != null) {
            stmt.bindString(5, bar);
        }

        String boxcode = entity.getBoxcode();
        if (boxcode != null) {
            stmt.bindString(6, boxcode);
        }

        String icdiaoboJia = entity.getIcdiaoboJia();
        if (icdiaoboJia != null) {
            stmt.bindString(7, icdiaoboJia);
        }

        String ccdiaoboJia = entity.getCcdiaoboJia();
        if (ccdiaoboJia != null) {
            stmt.bindString(8, ccdiaoboJia);
        }

        String wholesale = entity.getWholesale();
        if (wholesale != null) {
            stmt.bindString(9, wholesale);
        }

        String cymerch = entity.getCymerch();
        if (cymerch != null) {
            stmt.bindString(10, cymerch);
        }

        String retail = entity.getRetail();
        if (retail != null) {
            stmt.bindString(11, retail);
        }

        String marketprice = entity.getMarketprice();
        if (marketprice != null) {
            stmt.bindString(12, marketprice);
        }

        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(13, origin);
        }

        String producttpe = entity.getProducttpe();
        if (producttpe != null) {
            stmt.bindString(14, producttpe);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(15, brand);
        }

        String facturer = entity.getFacturer();
        if (facturer != null) {
            stmt.bindString(16, facturer);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(17, category);
        }

        String pricesegment = entity.getPricesegment();
        if (pricesegment != null) {
            stmt.bindString(18, pricesegment);
        }

        String inventorystatus = entity.getInventorystatus();
        if (inventorystatus != null) {
            stmt.bindString(19, inventorystatus);
        }

        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(20, sortLetters);
        }

        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(21, addtime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(22, status);
        }

        String firstletter = entity.getFirstletter();
        if (firstletter != null) {
            stmt.bindString(23, firstletter);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(24, image);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(25, sort);
        }

        String buyNum = entity.getBuyNum();
        if (buyNum != null) {
            stmt.bindString(26, buyNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is declared NOT NULL. The offset lets Merch
        // columns begin partway into a row: with offset 3 the key is read from column 3 and buyNum
        // from column 28.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Merch readEntity(Cursor cursor, int offset) {
        // Arguments go to the 26-parameter Merch constructor in its parameter order, which matches
        // the column order. Each text column is checked with isNull first, so a NULL column
        // becomes a null field instead of depending on what getString returns for NULL.
        Merch entity = new Merch( //
                cursor.getLong(offset + 0), // mId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // boxcode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icdiaoboJia
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ccdiaoboJia
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wholesale
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cymerch
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // retail
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // marketprice
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // origin
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // producttpe
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // brand
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // facturer
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // category
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pricesegment
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // inventorystatus
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sortLetters
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // addtime
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // status
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // firstletter
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // image
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sort
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // buyNum
        );
        // The returned object is new and not attached to any session; AbstractDao decides what to
        // do with it.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Merch entity, int offset) {
        // Overwrites every field of an existing Merch in place, using the same offsets as the
        // constructor form above. A column that is NULL in the row also clears the matching field,
        // because null is passed to the setter.
        entity.setMId(cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBoxcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcdiaoboJia(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCcdiaoboJia(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWholesale(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCymerch(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRetail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMarketprice(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrigin(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProducttpe(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBrand(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFacturer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategory(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPricesegment(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInventorystatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSortLetters(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAddtime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFirstletter(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setImage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSort(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBuyNum(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Merch entity, long rowId) {
        // The row id becomes the entity's key, so later updates and deletes find the same row. For
        // example, inserting a new Merch with a null mId that SQLite stores as rowid 42 leaves mId
        // set to 42, and hasKey now returns true.
        entity.setMId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Merch entity) {
        // A null entity gives a null key. Any other entity gives mId, which is null when never set.
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Merch entity) {
        // Unlike getKey, this method dereferences entity without a check, so callers must pass a
        // non-null Merch. A null mId means the entity has never been inserted or loaded.
        return entity.getMId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that Merch instances are mutable, which matches the setters
        // called by the in-place readEntity and by updateKeyAfterInsert.
        return true;
    }

}
