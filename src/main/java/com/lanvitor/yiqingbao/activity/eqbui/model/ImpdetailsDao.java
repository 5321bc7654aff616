/*
 * Maps Impdetails entities to and from the IMPDETAILS SQLite table through greenDAO's AbstractDao,
 * keyed by a String id. Column order is set by the Properties ordinals and repeated by hand in
 * createTable, in both bindValues overloads and in both readEntity overloads. A column with
 * ordinal n is therefore read at cursor offset + n and bound at statement parameter n + 1.
 * greenDAO calls bindValues when it writes an entity, readEntity and readKey when it loads rows,
 * and the key methods to track identity. createTable and dropTable are static and work on a
 * Database without any DAO instance. All 30 columns are TEXT, and every value passes through as a
 * String or as null.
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
* DAO for table "IMPDETAILS".
*/
public class ImpdetailsDao extends AbstractDao<Impdetails, String> {

    /**
     * Table name used by the base class; the quoted name in the CREATE and DROP statements below
     * must match it.
     */
    public static final String TABLENAME = "IMPDETAILS";

    /**
     * Properties of entity Impdetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a property name, a primary-key flag and a
         * column name, and Id is the only entry flagged as the key. The ordinal is the column's
         * position for cursor offsets and, plus one, for statement bindings. Reordering these
         * entries without the same change everywhere else in the class would shift every column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Case_id = new Property(1, String.class, "case_id", false, "CASE_ID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property Check_addr = new Property(3, String.class, "check_addr", false, "CHECK_ADDR");
        public final static Property Case_reason = new Property(4, String.class, "case_reason", false, "CASE_REASON");
        public final static Property Checked_ucustomer = new Property(5, String.class, "checked_ucustomer", false, "CHECKED_UCUSTOMER");
        public final static Property Legal = new Property(6, String.class, "legal", false, "LEGAL");
        public final static Property Checked_user = new Property(7, String.class, "checked_user", false, "CHECKED_USER");
        public final static Property Checked_sex = new Property(8, String.class, "checked_sex", false, "CHECKED_SEX");
        public final static Property License = new Property(9, String.class, "license", false, "LICENSE");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property Tel = new Property(11, String.class, "tel", false, "TEL");
        public final static Property Idcard = new Property(12, String.class, "idcard", false, "IDCARD");
        public final static Property Scene_person = new Property(13, String.class, "scene_person", false, "SCENE_PERSON");
        public final static Property Relationship = new Property(14, String.class, "relationship", false, "RELATIONSHIP");
        public final static Property Situation = new Property(15, String.class, "situation", false, "SITUATION");
        public final static Property Result = new Property(16, String.class, "result", false, "RESULT");
        public final static Property Url_head = new Property(17, String.class, "url_head", false, "URL_HEAD");
        public final static Property Pic_url = new Property(18, String.class, "pic_url", false, "PIC_URL");
        public final static Property Pdf_url = new Property(19, String.class, "pdf_url", false, "PDF_URL");
        public final static Property Source_province = new Property(20, String.class, "source_province", false, "SOURCE_PROVINCE");
        public final static Property Source_city = new Property(21, String.class, "source_city", false, "SOURCE_CITY");
        public final static Property Source_area = new Property(22, String.class, "source_area", false, "SOURCE_AREA");
        public final static Property Source_squadron = new Property(23, String.class, "source_squadron", false, "SOURCE_SQUADRON");
        public final static Property User_id = new Property(24, String.class, "user_id", false, "USER_ID");
        /**
         * Longitude and Latitude are stored as Strings like every other column, so a caller that
         * needs numbers must parse them.
         */
        public final static Property Longitude = new Property(25, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(26, String.class, "latitude", false, "LATITUDE");
        public final static Property Is_doubt = new Property(27, String.class, "is_doubt", false, "IS_DOUBT");
        public final static Property Smoke_info = new Property(28, String.class, "smoke_info", false, "SMOKE_INFO");
        /**
         * Ordinal 29 is the last column. A new column would take ordinal 30, bind index 31 and
         * cursor offset offset + 30, and it would also need a place in createTable. The Java name
         * smokeArr maps to the column SMOKE_ARR.
         */
        public final static Property SmokeArr = new Property(29, String.class, "smokeArr", false, "SMOKE_ARR");
    }


    /**
     * Builds the DAO from a greenDAO config alone, without a session.
     */
    public ImpdetailsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware variant; the config and the DaoSession are both passed to AbstractDao.
     */
    public ImpdetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "IMPDETAILS", so
        // repeating the call on an existing table succeeds instead of failing. With false the
        // prefix is empty and a second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Properties ordinals, which the trailing comments give.
        // ID is the only NOT NULL column, so SQLite rejects a row with a null id, while every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"IMPDETAILS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CASE_ID\" TEXT," + // 1: case_id
                "\"TIME\" TEXT," + // 2: time
                "\"CHECK_ADDR\" TEXT," + // 3: check_addr
                "\"CASE_REASON\" TEXT," + // 4: case_reason
                "\"CHECKED_UCUSTOMER\" TEXT," + // 5: checked_ucustomer
                "\"LEGAL\" TEXT," + // 6: legal
                "\"CHECKED_USER\" TEXT," + // 7: checked_user
                "\"CHECKED_SEX\" TEXT," + // 8: checked_sex
                "\"LICENSE\" TEXT," + // 9: license
                "\"ADDRESS\" TEXT," + // 10: address
                "\"TEL\" TEXT," + // 11: tel
                "\"IDCARD\" TEXT," + // 12: idcard
                "\"SCENE_PERSON\" TEXT," + // 13: scene_person
                "\"RELATIONSHIP\" TEXT," + // 14: relationship
                "\"SITUATION\" TEXT," + // 15: situation
                "\"RESULT\" TEXT," + // 16: result
                "\"URL_HEAD\" TEXT," + // 17: url_head
                "\"PIC_URL\" TEXT," + // 18: pic_url
                "\"PDF_URL\" TEXT," + // 19: pdf_url
                "\"SOURCE_PROVINCE\" TEXT," + // 20: source_province
                "\"SOURCE_CITY\" TEXT," + // 21: source_city
                "\"SOURCE_AREA\" TEXT," + // 22: source_area
                "\"SOURCE_SQUADRON\" TEXT," + // 23: source_squadron
                "\"USER_ID\" TEXT," + // 24: user_id
                "\"LONGITUDE\" TEXT," + // 25: longitude
                "\"LATITUDE\" TEXT," + // 26: latitude
                "\"IS_DOUBT\" TEXT," + // 27: is_doubt
                "\"SMOKE_INFO\" TEXT," + // 28: smoke_info
                "\"SMOKE_ARR\" TEXT);"); // 29: smokeArr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "IMPDETAILS" and succeeds
        // when the table is absent. With false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMPDETAILS\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity through greenDAO's
     * DatabaseStatement wrapper. The SQLiteStatement overload below must bind exactly the same
     * indexes. Parameter indexes are 1-based, one more than the Properties ordinal: case_id has
     * ordinal 1 and goes to index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Impdetails entity) {
        // The statement is reused across entities, so old values are cleared first. A field that
        // is null now then skips its bind and its parameter stays NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, and the NOT NULL primary key turns that into a failed write.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String case_id = entity.getCase_id();
        if (case_id != null) {
            stmt.bindString(2, case_id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        String check_addr = entity.getCheck_addr();
        if (check_addr != null) {
            stmt.bindString(4, check_addr);
        }
 
        String case_reason = entity.getCase_reason();
        if (case_reason != null) {
            stmt.bindString(5, case_reason);
        }
 
        String checked_ucustomer = entity.getChecked_ucustomer();
        if (checked_ucustomer != null) {
            stmt.bindString(6, checked_ucustomer);
        }
 
        String legal = entity.getLegal();
        if (legal != null) {
            stmt.bindString(7, legal);
        }
 
        String checked_user = entity.getChecked_user();
        if (checked_user != null) {
            stmt.bindString(8, checked_user);
        }
 
        String checked_sex = entity.getChecked_sex();
        if (checked_sex != null) {
            stmt.bindString(9, checked_sex);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(10, license);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(12, tel);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(13, idcard);
        }
 
        String scene_person = entity.getScene_person();
        if (scene_person != null) {
            stmt.bindString(14, scene_person);
        }
 
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(15, relationship);
        }
 
        String situation = entity.getSituation();
        if (situation != null) {
            stmt.bindString(16, situation);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(17, result);
        }
 
        String url_head = entity.getUrl_head();
        if (url_head != null) {
            stmt.bindString(18, url_head);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(19, pic_url);
        }
 
        String pdf_url = entity.getPdf_url();
        if (pdf_url != null) {
            stmt.bindString(20, pdf_url);
        }
 
        String source_province = entity.getSource_province();
        if (source_province != null) {
            stmt.bindString(21, source_province);
        }
 
        String source_city = entity.getSource_city();
        if (source_city != null) {
            stmt.bindString(22, source_city);
        }
 
        String source_area = entity.getSource_area();
        if (source_area != null) {
            stmt.bindString(23, source_area);
        }
 
        String source_squadron = entity.getSource_squadron();
        if (source_squadron != null) {
            stmt.bindString(24, source_squadron);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(25, user_id);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(26, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(27, latitude);
        }
 
        String is_doubt = entity.getIs_doubt();
        if (is_doubt != null) {
            stmt.bindString(28, is_doubt);
        }
 
        String smoke_info = entity.getSmoke_info();
        if (smoke_info != null) {
            stmt.bindString(29, smoke_info);
        }
 
        // smokeArr, ordinal 29, binds at index 30, the highest index used here.
        String smokeArr = entity.getSmokeArr();
        if (smokeArr != null) {
            stmt.bindString(30, smokeArr);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on a raw Android SQLiteStatement. Both
     * overloads must change together, or the two write paths will store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Impdetails entity) {
        // Cleared for the same reason as the other overload: without it, any field that is null
        // now would keep the value bound for the prior entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String case_id = entity.getCase_id();
        if (case_id != null) {
            stmt.bindString(2, case_id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        String check_addr = entity.getCheck_addr();
        if (check_addr != null) {
            stmt.bindString(4, check_addr);
        }
 
        String case_reason = entity.getCase_reason();
        if (case_reason != null) {
            stmt.bindString(5, case_reason);
        }
 
        String checked_ucustomer = entity.getChecked_ucustomer();
        if (checked_ucustomer != null) {
            stmt.bindString(6, checked_ucustomer);
        }
 
        String legal = entity.getLegal();
        if (legal != null) {
            stmt.bindString(7, legal);
        }
 
        String checked_user = entity.getChecked_user();
        if (checked_user != null) {
            stmt.bindString(8, checked_user);
        }
 
        String checked_sex = entity.getChecked_sex();
        if (checked_sex != null) {
            stmt.bindString(9, checked_sex);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(10, license);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(12, tel);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(13, idcard);
        }
 
        String scene_person = entity.getScene_person();
        if (scene_person != null) {
            stmt.bindString(14, scene_person);
        }
 
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(15, relationship);
        }
 
        String situation = entity.getSituation();
        if (situation != null) {
            stmt.bindString(16, situation);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(17, result);
        }
 
        String url_head = entity.getUrl_head();
        if (url_head != null) {
            stmt.bindString(18, url_head);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(19, pic_url);
        }
 
        String pdf_url = entity.getPdf_url();
        if (pdf_url != null) {
            stmt.bindString(20, pdf_url);
        }
 
        String source_province = entity.getSource_province();
        if (source_province != null) {
            stmt.bindString(21, source_province);
        }
 
        String source_city = entity.getSource_city();
        if (source_city != null) {
            stmt.bindString(22, source_city);
        }
 
        String source_area = entity.getSource_area();
        if (source_area != null) {
            stmt.bindString(23, source_area);
        }
 
        String source_squadron = entity.getSource_squadron();
        if (source_squadron != null) {
            stmt.bindString(24, source_squadron);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(25, user_id);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(26, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(27, latitude);
        }
 
        String is_doubt = entity.getIs_doubt();
        if (is_doubt != null) {
            stmt.bindString(28, is_doubt);
        }
 
        String smoke_info = entity.getSmoke_info();
        if (smoke_info != null) {
            stmt.bindString(29, smoke_info);
        }
 
        String smokeArr = entity.getSmokeArr();
        if (smokeArr != null) {
            stmt.bindString(30, smokeArr);
        }
    }

    /**
     * The key is the entity's own String id, not the SQLite rowid, so rowId is ignored and the id
     * bound at index 1 is returned unchanged. A row inserted with rowId 42 and id "a1" keeps "a1"
     * as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(Impdetails entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity instead of throwing. Otherwise it returns the id, which may
     * itself be null for an entity that has none yet.
     */
    @Override
    public String getKey(Impdetails entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether an id is set. Unlike getKey, it reads the entity without a null check, so
     * the caller must pass a non-null entity.
     */
    @Override
    public boolean hasKey(Impdetails entity) {
        return entity.getId() != null;
    }

    /**
     * The answer is constant: every Impdetails entity is reported to the AbstractDao base class as
     * updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the cursor row whose columns start at offset, so the same code
     * reads a plain query at offset 0 or a joined row where this table's columns sit further
     * right. Each column is checked with isNull first, so SQL NULL stays Java null. With offset 5,
     * id comes from column 5 and smokeArr from column 34.
     */
    @Override
    public Impdetails readEntity(Cursor cursor, int offset) {
        // The constructor takes 30 Strings by position, so an argument out of ordinal order would
        // still compile but put values into the wrong fields.
        Impdetails entity = new Impdetails( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // case_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // check_addr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // case_reason
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checked_ucustomer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // legal
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // checked_user
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // checked_sex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // license
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tel
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // idcard
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scene_person
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // relationship
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // situation
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // result
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // url_head
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pic_url
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // pdf_url
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // source_province
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // source_city
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // source_area
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // source_squadron
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // user_id
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // longitude
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // latitude
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // is_doubt
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // smoke_info
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // smokeArr
        );
        return entity;
    }
     
    /**
     * Overwrites all 30 fields of an existing entity from the row at offset, including the id, so
     * the instance mirrors the row completely. A field that is NULL in the row becomes null rather
     * than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, Impdetails entity, int offset) {
        // Each setter reads its own fixed offset, so the order of these calls does not matter;
        // only the offset paired with each field does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCase_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheck_addr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCase_reason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChecked_ucustomer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLegal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChecked_user(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChecked_sex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLicense(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIdcard(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setScene_person(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRelationship(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSituation(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setResult(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUrl_head(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPic_url(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPdf_url(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSource_province(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSource_city(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSource_area(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSource_squadron(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUser_id(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLongitude(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLatitude(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIs_doubt(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSmoke_info(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSmokeArr(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /**
     * Reads only the key column, the first one at offset; a NULL there yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}
