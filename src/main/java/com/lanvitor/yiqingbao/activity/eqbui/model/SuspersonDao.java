/*
 * Maps Susperson objects to rows of the SQLite table SUSPERSON through greenDAO's AbstractDao,
 * with a Long key held in the "_id" column. Properties, the CREATE TABLE statement, both
 * bindValues methods and both readEntity methods all list the same 26 fields in the same order: a
 * field's Property ordinal is its cursor column offset and is one less than its statement bind
 * index. The static createTable and dropTable set up the schema. Writes go through bindValues,
 * after which updateKeyAfterInsert copies an insert's row id back into the entity. Reads go
 * through readKey and readEntity. Adding, removing or reordering a field means editing every one
 * of these lists together.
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
 * DAO for table "SUSPERSON".
*/
public class SuspersonDao extends AbstractDao<Susperson, Long> {

    /**
     * createTable and dropTable write the quoted name "SUSPERSON" out literally instead of using
     * this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "SUSPERSON";

    /**
     * Properties of entity Susperson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Only Id has the flag set to true, which makes it the key type Long used by readKey,
         * getKey and hasKey. Ordinals run 0 to 25 without gaps, and each one is used as the offset
         * added in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WebId = new Property(1, String.class, "webId", false, "WEB_ID");
        public final static Property HeadPath = new Property(2, String.class, "headPath", false, "HEAD_PATH");
        public final static Property FrontPath = new Property(3, String.class, "frontPath", false, "FRONT_PATH");
        public final static Property BackPath = new Property(4, String.class, "backPath", false, "BACK_PATH");
        public final static Property HeadWeb = new Property(5, String.class, "headWeb", false, "HEAD_WEB");
        public final static Property FrontWeb = new Property(6, String.class, "frontWeb", false, "FRONT_WEB");
        public final static Property BackWeb = new Property(7, String.class, "backWeb", false, "BACK_WEB");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(9, String.class, "sex", false, "SEX");
        public final static Property Tel = new Property(10, String.class, "tel", false, "TEL");
        public final static Property IdCard = new Property(11, String.class, "idCard", false, "ID_CARD");
        public final static Property Minzu = new Property(12, String.class, "minzu", false, "MINZU");
        public final static Property Birthday = new Property(13, String.class, "birthday", false, "BIRTHDAY");
        public final static Property HomeAddress = new Property(14, String.class, "homeAddress", false, "HOME_ADDRESS");
        public final static Property Singdepartment = new Property(15, String.class, "singdepartment", false, "SINGDEPARTMENT");
        public final static Property Type = new Property(16, String.class, "type", false, "TYPE");
        /**
         * TypeIndex is a String mapped to a TEXT column, so ordering on it in a query is textual:
         * "10" sorts before "9".
         */
        public final static Property TypeIndex = new Property(17, String.class, "typeIndex", false, "TYPE_INDEX");
        public final static Property CarId = new Property(18, String.class, "carId", false, "CAR_ID");
        public final static Property Remarks = new Property(19, String.class, "remarks", false, "REMARKS");
        public final static Property GatherAddress = new Property(20, String.class, "gatherAddress", false, "GATHER_ADDRESS");
        public final static Property EffectiveDate = new Property(21, String.class, "effectiveDate", false, "EFFECTIVE_DATE");
        /**
         * Latitude and Longitude are TEXT as well, so SQL range comparisons on them compare
         * strings unless the query casts them.
         */
        public final static Property Latitude = new Property(22, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(23, String.class, "longitude", false, "LONGITUDE");
        public final static Property AddTime = new Property(24, String.class, "addTime", false, "ADD_TIME");
        public final static Property Source = new Property(25, String.class, "source", false, "SOURCE");
    }


    /**
     * Builds the DAO from the configuration alone, with no DaoSession passed to the superclass.
     */
    public SuspersonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the owning DaoSession to AbstractDao.
     */
    public SuspersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the concatenated SQL valid. When
        // ifNotExists is false, the empty string yields a plain CREATE TABLE, which fails if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid. An insert that
        // leaves it NULL therefore gets a fresh row id, and updateKeyAfterInsert writes that id
        // back. The columns here must stay in the same order as the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"SUSPERSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WEB_ID\" TEXT," + // 1: webId
                "\"HEAD_PATH\" TEXT," + // 2: headPath
                "\"FRONT_PATH\" TEXT," + // 3: frontPath
                "\"BACK_PATH\" TEXT," + // 4: backPath
                "\"HEAD_WEB\" TEXT," + // 5: headWeb
                "\"FRONT_WEB\" TEXT," + // 6: frontWeb
                "\"BACK_WEB\" TEXT," + // 7: backWeb
                "\"NAME\" TEXT," + // 8: name
                "\"SEX\" TEXT," + // 9: sex
                "\"TEL\" TEXT," + // 10: tel
                "\"ID_CARD\" TEXT," + // 11: idCard
                "\"MINZU\" TEXT," + // 12: minzu
                "\"BIRTHDAY\" TEXT," + // 13: birthday
                "\"HOME_ADDRESS\" TEXT," + // 14: homeAddress
                "\"SINGDEPARTMENT\" TEXT," + // 15: singdepartment
                "\"TYPE\" TEXT," + // 16: type
                "\"TYPE_INDEX\" TEXT," + // 17: typeIndex
                "\"CAR_ID\" TEXT," + // 18: carId
                "\"REMARKS\" TEXT," + // 19: remarks
                "\"GATHER_ADDRESS\" TEXT," + // 20: gatherAddress
                "\"EFFECTIVE_DATE\" TEXT," + // 21: effectiveDate
                "\"LATITUDE\" TEXT," + // 22: latitude
                "\"LONGITUDE\" TEXT," + // 23: longitude
                "\"ADD_TIME\" TEXT," + // 24: addTime
                "\"SOURCE\" TEXT);"); // 25: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "SUSPERSON", which does nothing when
        // the table is missing. With false, dropping a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUSPERSON\"";
        db.execSQL(sql);
    }

    /**
     * Copies entity fields into statement parameters. Bind indexes are 1-based and equal ordinal
     * plus one, so webId with ordinal 1 goes to index 2 and source with ordinal 25 goes to index
     * 26.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Susperson entity) {
        // Clearing is needed because null fields below are skipped rather than bound. Without it,
        // a reused statement would keep the previous entity's value in that slot instead of
        // writing NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the row id on insert (see
        // createTable).
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String webId = entity.getWebId();
        if (webId != null) {
            stmt.bindString(2, webId);
        }
 
        String headPath = entity.getHeadPath();
        if (headPath != null) {
            stmt.bindString(3, headPath);
        }
 
        String frontPath = entity.getFrontPath();
        if (frontPath != null) {
            stmt.bindString(4, frontPath);
        }
 
        String backPath = entity.getBackPath();
        if (backPath != null) {
            stmt.bindString(5, backPath);
        }
 
        String headWeb = entity.getHeadWeb();
        if (headWeb != null) {
            stmt.bindString(6, headWeb);
        }
 
        String frontWeb = entity.getFrontWeb();
        if (frontWeb != null) {
            stmt.bindString(7, frontWeb);
        }
 
        String backWeb = entity.getBackWeb();
        if (backWeb != null) {
            stmt.bindString(8, backWeb);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(10, sex);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(11, tel);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(12, idCard);
        }
 
        String minzu = entity.getMinzu();
        if (minzu != null) {
            stmt.bindString(13, minzu);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }
 
        String homeAddress = entity.getHomeAddress();
        if (homeAddress != null) {
            stmt.bindString(15, homeAddress);
        }
 
        String singdepartment = entity.getSingdepartment();
        if (singdepartment != null) {
            stmt.bindString(16, singdepartment);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String typeIndex = entity.getTypeIndex();
        if (typeIndex != null) {
            stmt.bindString(18, typeIndex);
        }
 
        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(19, carId);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(20, remarks);
        }
 
        String gatherAddress = entity.getGatherAddress();
        if (gatherAddress != null) {
            stmt.bindString(21, gatherAddress);
        }
 
        String effectiveDate = entity.getEffectiveDate();
        if (effectiveDate != null) {
            stmt.bindString(22, effectiveDate);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(23, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(24, longitude);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(25, addTime);
        }
 
        String source = entity.getSource();
        if (source != null) {
            // Index 26 is the last parameter, which matches the 26 columns created by createTable.
            stmt.bindString(26, source);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * change in one overload must be copied to the other or the two write paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Susperson entity) {
        // Reset for the same reason as in the other overload: skipped null fields must bind as
        // NULL, not keep stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String webId = entity.getWebId();
        if (webId != null) {
            stmt.bindString(2, webId);
        }
 
        String headPath = entity.getHeadPath();
        if (headPath != null) {
            stmt.bindString(3, headPath);
        }
 
        String frontPath = entity.getFrontPath();
        if (frontPath != null) {
            stmt.bindString(4, frontPath);
        }
 
        String backPath = entity.getBackPath();
        if (backPath != null) {
            stmt.bindString(5, backPath);
        }
 
        String headWeb = entity.getHeadWeb();
        if (headWeb != null) {
            stmt.bindString(6, headWeb);
        }
 
        String frontWeb = entity.getFrontWeb();
        if (frontWeb != null) {
            stmt.bindString(7, frontWeb);
        }
 
        String backWeb = entity.getBackWeb();
        if (backWeb != null) {
            stmt.bindString(8, backWeb);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(10, sex);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(11, tel);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(12, idCard);
        }
 
        String minzu = entity.getMinzu();
        if (minzu != null) {
            stmt.bindString(13, minzu);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }
 
        String homeAddress = entity.getHomeAddress();
        if (homeAddress != null) {
            stmt.bindString(15, homeAddress);
        }
 
        String singdepartment = entity.getSingdepartment();
        if (singdepartment != null) {
            stmt.bindString(16, singdepartment);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String typeIndex = entity.getTypeIndex();
        if (typeIndex != null) {
            stmt.bindString(18, typeIndex);
        }
 
        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(19, carId);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(20, remarks);
        }
 
        String gatherAddress = entity.getGatherAddress();
        if (gatherAddress != null) {
            stmt.bindString(21, gatherAddress);
        }
 
        String effectiveDate = entity.getEffectiveDate();
        if (effectiveDate != null) {
            stmt.bindString(22, effectiveDate);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(23, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(24, longitude);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(25, addTime);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(26, source);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin, so a row whose first entity
     * column is at position 4 reads its key from column 4.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than getLong's value for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Susperson by passing all 26 columns to the constructor in ordinal order. The
     * argument order must match that constructor's parameter order exactly, because most of the
     * arguments are Strings and a swap would still compile. Example: with offset 3, name is read
     * from column 3 + 8 = 11.
     */
    @Override
    public Susperson readEntity(Cursor cursor, int offset) {
        Susperson entity = new Susperson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // webId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // frontPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // backPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headWeb
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // frontWeb
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // backWeb
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tel
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // idCard
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // minzu
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // birthday
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // homeAddress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // singdepartment
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // typeIndex
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // carId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remarks
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // gatherAddress
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // effectiveDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // latitude
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // longitude
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // addTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // source
        );
        // Each NULL column arrives as null in the entity, because isNull is checked before getLong
        // or getString.
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place instead of allocating a new one. Every field is
     * overwritten, including with null when the column is NULL, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, Susperson entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWebId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrontPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadWeb(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrontWeb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBackWeb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSex(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdCard(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMinzu(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBirthday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHomeAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSingdepartment(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTypeIndex(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCarId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemarks(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGatherAddress(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEffectiveDate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLatitude(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLongitude(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAddTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSource(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * rowId is the id SQLite assigned to the inserted row. Storing it in the entity lets later
     * updates and deletes find the same row, and the returned value is used as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Susperson entity, long rowId) {
        // Overwrites any id the entity already had with the id of the row actually written.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity. Both a null entity and an entity with no id yet give null.
     */
    @Override
    public Long getKey(Susperson entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so a null argument throws
     * NullPointerException. An entity that has not been inserted yet returns false.
     */
    @Override
    public boolean hasKey(Susperson entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks Susperson rows as updatable through this DAO rather than insert-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
