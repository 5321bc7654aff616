/*
 * Maps Login entities to and from the LOGIN SQLite table through greenDAO's AbstractDao, which
 * calls the hooks defined here. createTable and dropTable manage the schema. On writes, the base
 * class asks bindValues to copy the entity's fields into statement slots; on queries, it calls
 * readKey and readEntity to rebuild entities from cursor columns. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity. Four things share the same
 * column positions: the Properties ordinals, the CREATE TABLE column order, the bind indexes
 * (ordinal plus one) and the cursor offsets, so all four must change together.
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
 * Uses Login as the entity and Long as the key type; the key is the mId field stored in the _id
 * column.
 */
public class LoginDao extends AbstractDao<Login, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "LOGIN";

    /**
     * Properties of entity Login.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Constructor arguments are ordinal, Java type, field name, primary-key flag and column
         * name. MId is the only key and has ordinal 0, so it is read at cursor offset 0 and bound
         * at statement index 1.
         */
        public final static Property MId = new Property(0, long.class, "mId", true, "_id");
        /**
         * ID has a unique index from createTable, so saving two rows with the same non-null ID
         * fails; SQLite still lets several rows share a NULL ID.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property MName = new Property(2, String.class, "mName", false, "M_NAME");
        public final static Property MPhone = new Property(3, String.class, "mPhone", false, "M_PHONE");
        public final static Property MPassword = new Property(4, String.class, "mPassword", false, "M_PASSWORD");
        public final static Property MSession = new Property(5, String.class, "mSession", false, "M_SESSION");
        public final static Property Tel = new Property(6, String.class, "tel", false, "TEL");
        public final static Property Province = new Property(7, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property County = new Property(9, String.class, "county", false, "COUNTY");
        public final static Property Brigade = new Property(10, String.class, "brigade", false, "BRIGADE");
        public final static Property Squadron = new Property(11, String.class, "squadron", false, "SQUADRON");
        public final static Property Role = new Property(12, String.class, "role", false, "ROLE");
        public final static Property Role_area = new Property(13, String.class, "role_area", false, "ROLE_AREA");
        public final static Property Role_province = new Property(14, String.class, "role_province", false, "ROLE_PROVINCE");
        public final static Property Role_city = new Property(15, String.class, "role_city", false, "ROLE_CITY");
        public final static Property Type = new Property(16, String.class, "type", false, "TYPE");
        public final static Property Company_code = new Property(17, String.class, "company_code", false, "COMPANY_CODE");
        public final static Property Status = new Property(18, String.class, "status", false, "STATUS");
        /**
         * Special is the last column, with ordinal 19; its bind index is therefore 20.
         */
        public final static Property Special = new Property(19, String.class, "special", false, "SPECIAL");
    }


    /**
     * The config carries the table and column metadata; this form passes no session.
     */
    public LoginDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form, but also hands the DaoSession to the base class.
     */
    public LoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and its index. With ifNotExists, both
        // statements are skipped quietly when the objects already exist; without it, a second call
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order 0 to 19; because _id is AUTOINCREMENT, SQLite never
        // reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: mId
                "\"ID\" TEXT," + // 1: id
                "\"M_NAME\" TEXT," + // 2: mName
                "\"M_PHONE\" TEXT," + // 3: mPhone
                "\"M_PASSWORD\" TEXT," + // 4: mPassword
                "\"M_SESSION\" TEXT," + // 5: mSession
                "\"TEL\" TEXT," + // 6: tel
                "\"PROVINCE\" TEXT," + // 7: province
                "\"CITY\" TEXT," + // 8: city
                "\"COUNTY\" TEXT," + // 9: county
                "\"BRIGADE\" TEXT," + // 10: brigade
                "\"SQUADRON\" TEXT," + // 11: squadron
                "\"ROLE\" TEXT," + // 12: role
                "\"ROLE_AREA\" TEXT," + // 13: role_area
                "\"ROLE_PROVINCE\" TEXT," + // 14: role_province
                "\"ROLE_CITY\" TEXT," + // 15: role_city
                "\"TYPE\" TEXT," + // 16: type
                "\"COMPANY_CODE\" TEXT," + // 17: company_code
                "\"STATUS\" TEXT," + // 18: status
                "\"SPECIAL\" TEXT);"); // 19: special
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LOGIN_ID ON \"LOGIN\"" +
                " (\"ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Login entity) {
        // The statement is reused between entities, so old bindings are cleared first. A null
        // field is then simply not bound and its slot stays NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // mId is declared as a primitive long, so it is always bound, even when it is 0.
        stmt.bindLong(1, entity.getMId());

        String id = entity.getId();
        if (id != null) {
            // Each bind index is the column ordinal plus one: id has ordinal 1, so it goes to
            // index 2.
            stmt.bindString(2, id);
        }

        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(3, mName);
        }

        String mPhone = entity.getMPhone();
        if (mPhone != null) {
            stmt.bindString(4, mPhone);
        }

        String mPassword = entity.getMPassword();
        if (mPassword != null) {
            stmt.bindString(5, mPassword);
        }

        String mSession = entity.getMSession();
        if (mSession != null) {
            stmt.bindString(6, mSession);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }

        String county = entity.getCounty();
        if (county != null) {
            stmt.bindString(10, county);
        }

        String brigade = entity.getBrigade();
        if (brigade != null) {
            stmt.bindString(11, brigade);
        }

        String squadron = entity.getSquadron();
        if (squadron != null) {
            stmt.bindString(12, squadron);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(13, role);
        }

        String role_area = entity.getRole_area();
        if (role_area != null) {
            stmt.bindString(14, role_area);
        }

        String role_province = entity.getRole_province();
        if (role_province != null) {
            stmt.bindString(15, role_province);
        }

        String role_city = entity.getRole_city();
        if (role_city != null) {
            stmt.bindString(16, role_city);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }

        String company_code = entity.getCompany_code();
        if (company_code != null) {
            stmt.bindString(18, company_code);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }

        String special = entity.getSpecial();
        if (special != null) {
            stmt.bindString(20, special);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Login entity) {
        // Same binding as the Database overload, but for Android's SQLiteStatement; the two
        // overloads must list the same fields at the same indexes.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getMId());

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(3, mName);
        }

        String mPhone = entity.getMPhone();
        if (mPhone != null) {
            stmt.bindString(4, mPhone);
        }

        String mPassword = entity.getMPassword();
        if (mPassword != null) {
            stmt.bindString(5, mPassword);
        }

        String mSession = entity.getMSession();
        if (mSession != null) {
            stmt.bindString(6, mSession);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }

        String county = entity.getCounty();
        if (county != null) {
            stmt.bindString(10, county);
        }

        String brigade = entity.getBrigade();
        if (brigade != null) {
            stmt.bindString(11, brigade);
        }

        String squadron = entity.getSquadron();
        if (squadron != null) {
            stmt.bindString(12, squadron);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(13, role);
        }

        String role_area = entity.getRole_area();
        if (role_area != null) {
            stmt.bindString(14, role_area);
        }

        String role_province = entity.getRole_province();
        if (role_province != null) {
            stmt.bindString(15, role_province);
        }

        String role_city = entity.getRole_city();
        if (role_city != null) {
            stmt.bindString(16, role_city);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }

        String company_code = entity.getCompany_code();
        if (company_code != null) {
            stmt.bindString(18, company_code);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }

        String special = entity.getSpecial();
        if (special != null) {
            stmt.bindString(20, special);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset + 0.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Login readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a row may start partway through a cursor; with
        // offset 5, mName is read from column 7. isNull is checked first so that NULL columns
        // become null fields.
        Login entity = new Login( //
                cursor.getLong(offset + 0), // mId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mPhone
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mPassword
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mSession
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tel
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // province
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // county
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // brigade
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // squadron
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // role
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // role_area
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // role_province
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // role_city
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // type
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // company_code
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // status
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // special
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Login entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor form above.
        entity.setMId(cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMSession(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvince(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCounty(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBrigade(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSquadron(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRole(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRole_area(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRole_province(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRole_city(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCompany_code(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSpecial(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Login entity, long rowId) {
        // Copies the SQLite row id into mId so the entity in memory matches its stored key, then
        // returns that id as the key.
        entity.setMId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Login entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Login entity) {
        // Every call throws UnsupportedOperationException, so callers cannot use this method to
        // test whether a Login has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write an entity's changes back with update.
        return true;
    }

}
