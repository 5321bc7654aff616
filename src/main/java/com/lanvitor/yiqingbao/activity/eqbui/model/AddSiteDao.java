/*
 * Maps AddSite objects to rows of the ADD_SITE SQLite table through greenDAO, with a Long key kept
 * in the _id column. The Properties list, the CREATE TABLE column order, the 1-based parameter
 * indexes in both bindValues overloads and the cursor offsets in readKey and both readEntity
 * methods all follow one order, id first and down last. A column that is added or moved must
 * therefore change in every one of these places together. Writes go from an entity through
 * bindValues into a statement, and reads go from a cursor through readEntity into an entity. After
 * an insert, updateKeyAfterInsert copies the new row id back into the entity.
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
 * DAO for table "ADD_SITE".
*/
public class AddSiteDao extends AbstractDao<AddSite, Long> {

    /**
     * Table name. The SQL strings in createTable and dropTable repeat it literally instead of
     * using this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "ADD_SITE";

    /**
     * Properties of entity AddSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Ordinal 0 is the only key: its column _id is read at cursor offset + 0 and bound at
         * statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 22 are String properties stored in TEXT columns. Each ordinal equals the
         * cursor offset used by readEntity and is one less than the statement index used by
         * bindValues.
         */
        public final static Property IdKyIt = new Property(1, String.class, "idKyIt", false, "ID_KY_IT");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property EndTime = new Property(3, String.class, "endTime", false, "END_TIME");
        public final static Property Jyccwz = new Property(4, String.class, "jyccwz", false, "JYCCWZ");
        public final static Property Fuze = new Property(5, String.class, "fuze", false, "FUZE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property Guanxi = new Property(9, String.class, "guanxi", false, "GUANXI");
        public final static Property IdCard = new Property(10, String.class, "idCard", false, "ID_CARD");
        public final static Property Address = new Property(11, String.class, "address", false, "ADDRESS");
        public final static Property Anyou = new Property(12, String.class, "anyou", false, "ANYOU");
        public final static Property KcAddress = new Property(13, String.class, "kcAddress", false, "KC_ADDRESS");
        public final static Property Longitude = new Property(14, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(15, String.class, "latitude", false, "LATITUDE");
        public final static Property Checked_ucustomer = new Property(16, String.class, "checked_ucustomer", false, "CHECKED_UCUSTOMER");
        public final static Property License = new Property(17, String.class, "license", false, "LICENSE");
        public final static Property Legal = new Property(18, String.class, "legal", false, "LEGAL");
        public final static Property Smoke_info = new Property(19, String.class, "smoke_info", false, "SMOKE_INFO");
        public final static Property Case_id = new Property(20, String.class, "case_id", false, "CASE_ID");
        public final static Property Source_type = new Property(21, String.class, "source_type", false, "SOURCE_TYPE");
        /**
         * Ordinal 22 is the last column. A new property would take ordinal 23, cursor offset + 23
         * and statement index 24.
         */
        public final static Property Down = new Property(22, String.class, "down", false, "DOWN");
    }


    /**
     * Builds a DAO without a session from the config, which carries the table's column metadata.
     */
    public AddSiteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao.
     */
    public AddSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ADD_SITE" (...),
        // so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id, so an insert
        // that leaves it NULL gets an id assigned by SQLite. Every other column is TEXT with no
        // NOT NULL, so any of those fields may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_SITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ID_KY_IT\" TEXT," + // 1: idKyIt
                "\"TIME\" TEXT," + // 2: time
                "\"END_TIME\" TEXT," + // 3: endTime
                "\"JYCCWZ\" TEXT," + // 4: jyccwz
                "\"FUZE\" TEXT," + // 5: fuze
                "\"NAME\" TEXT," + // 6: name
                "\"GENDER\" TEXT," + // 7: gender
                "\"PHONE\" TEXT," + // 8: phone
                "\"GUANXI\" TEXT," + // 9: guanxi
                "\"ID_CARD\" TEXT," + // 10: idCard
                "\"ADDRESS\" TEXT," + // 11: address
                "\"ANYOU\" TEXT," + // 12: anyou
                "\"KC_ADDRESS\" TEXT," + // 13: kcAddress
                "\"LONGITUDE\" TEXT," + // 14: longitude
                "\"LATITUDE\" TEXT," + // 15: latitude
                "\"CHECKED_UCUSTOMER\" TEXT," + // 16: checked_ucustomer
                "\"LICENSE\" TEXT," + // 17: license
                "\"LEGAL\" TEXT," + // 18: legal
                "\"SMOKE_INFO\" TEXT," + // 19: smoke_info
                "\"CASE_ID\" TEXT," + // 20: case_id
                "\"SOURCE_TYPE\" TEXT," + // 21: source_type
                "\"DOWN\" TEXT);"); // 22: down
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "ADD_SITE". With false, dropping a
        // table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_SITE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AddSite entity) {
        // Clears earlier bindings first, so a field that is null on this entity leaves its
        // parameter NULL instead of a value bound earlier on the same statement.
        stmt.clearBindings();
 
        // A null id is not bound, so parameter 1 stays NULL and SQLite assigns the row id on
        // insert. An id that is set, such as 7, is bound as 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field is bound at its property ordinal plus one, because statement
        // parameters start at 1; idKyIt has ordinal 1 and goes to index 2.
        String idKyIt = entity.getIdKyIt();
        if (idKyIt != null) {
            stmt.bindString(2, idKyIt);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
 
        String jyccwz = entity.getJyccwz();
        if (jyccwz != null) {
            stmt.bindString(5, jyccwz);
        }
 
        String fuze = entity.getFuze();
        if (fuze != null) {
            stmt.bindString(6, fuze);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String guanxi = entity.getGuanxi();
        if (guanxi != null) {
            stmt.bindString(10, guanxi);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(11, idCard);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String anyou = entity.getAnyou();
        if (anyou != null) {
            stmt.bindString(13, anyou);
        }
 
        String kcAddress = entity.getKcAddress();
        if (kcAddress != null) {
            stmt.bindString(14, kcAddress);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
 
        String checked_ucustomer = entity.getChecked_ucustomer();
        if (checked_ucustomer != null) {
            stmt.bindString(17, checked_ucustomer);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(18, license);
        }
 
        String legal = entity.getLegal();
        if (legal != null) {
            stmt.bindString(19, legal);
        }
 
        String smoke_info = entity.getSmoke_info();
        if (smoke_info != null) {
            stmt.bindString(20, smoke_info);
        }
 
        String case_id = entity.getCase_id();
        if (case_id != null) {
            stmt.bindString(21, case_id);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(22, source_type);
        }
 
        // down, ordinal 22, is the last parameter at index 23, matching the 23 columns of the
        // table.
        String down = entity.getDown();
        if (down != null) {
            stmt.bindString(23, down);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddSite entity) {
        // Same binding as the DatabaseStatement overload, written against Android's
        // SQLiteStatement. Both overloads must keep identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idKyIt = entity.getIdKyIt();
        if (idKyIt != null) {
            stmt.bindString(2, idKyIt);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
 
        String jyccwz = entity.getJyccwz();
        if (jyccwz != null) {
            stmt.bindString(5, jyccwz);
        }
 
        String fuze = entity.getFuze();
        if (fuze != null) {
            stmt.bindString(6, fuze);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String guanxi = entity.getGuanxi();
        if (guanxi != null) {
            stmt.bindString(10, guanxi);
        }
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(11, idCard);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String anyou = entity.getAnyou();
        if (anyou != null) {
            stmt.bindString(13, anyou);
        }
 
        String kcAddress = entity.getKcAddress();
        if (kcAddress != null) {
            stmt.bindString(14, kcAddress);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
 
        String checked_ucustomer = entity.getChecked_ucustomer();
        if (checked_ucustomer != null) {
            stmt.bindString(17, checked_ucustomer);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(18, license);
        }
 
        String legal = entity.getLegal();
        if (legal != null) {
            stmt.bindString(19, legal);
        }
 
        String smoke_info = entity.getSmoke_info();
        if (smoke_info != null) {
            stmt.bindString(20, smoke_info);
        }
 
        String case_id = entity.getCase_id();
        if (case_id != null) {
            stmt.bindString(21, case_id);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(22, source_type);
        }
 
        String down = entity.getDown();
        if (down != null) {
            stmt.bindString(23, down);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0 because id comes first. A NULL _id gives null
        // instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AddSite readEntity(Cursor cursor, int offset) {
        // Builds a new AddSite from 23 consecutive columns starting at offset, so the row may
        // begin after other columns. For example, with offset 5, id is read from column 5 and down
        // from column 27. Values reach the constructor in property order, and each NULL column
        // becomes null.
        AddSite entity = new AddSite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idKyIt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jyccwz
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fuze
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // guanxi
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // idCard
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // anyou
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // kcAddress
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // longitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latitude
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // checked_ucustomer
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // license
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // legal
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // smoke_info
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // case_id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // source_type
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // down
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AddSite entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset. A field is set to
        // null where its column is NULL, so no old value survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdKyIt(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJyccwz(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFuze(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGuanxi(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIdCard(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAnyou(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setKcAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChecked_ucustomer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLicense(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLegal(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSmoke_info(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCase_id(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSource_type(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDown(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AddSite entity, long rowId) {
        // Receives the row id SQLite returned for the insert. With rowId 42, the entity's id
        // becomes 42 and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AddSite entity) {
        // Returns null both for a null entity and for one whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AddSite entity) {
        // Expects a non-null entity. It returns true once an id is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks AddSite objects as modifiable, so AbstractDao may write the
        // generated key back into them through updateKeyAfterInsert.
        return true;
    }
    
}
