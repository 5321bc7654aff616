/*
 * Sets up the local SQLite schema for the app's greenDAO entity tables and hands out sessions over
 * it. The static create and drop methods run each DAO's table statement in one fixed list, and the
 * constructor registers the same DAO classes so their configs land in daoConfigMap. OpenHelper
 * creates every table the first time a database file is opened, and DevOpenHelper handles any
 * version change by dropping and recreating them. newDevSession chains these steps: open a
 * writable database, build the master on it, then start a session.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 43): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helpers and to the superclass; raising it makes existing database
     * files go through onUpgrade, which under DevOpenHelper discards every stored row.
     */
    public static final int SCHEMA_VERSION = 43;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The same DAO list appears here, in dropAllTables and in the constructor, so a new entity
        // must be added to all three or its table and its session DAO will not line up.
        AddSiteDao.createTable(db, ifNotExists);
        areasDao.createTable(db, ifNotExists);
        citysDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        ContinueDao.createTable(db, ifNotExists);
        CountyDao.createTable(db, ifNotExists);
        FaceIMageDao.createTable(db, ifNotExists);
        ImpdetailsDao.createTable(db, ifNotExists);
        InvolvedMsgDao.createTable(db, ifNotExists);
        KouDanHaoDao.createTable(db, ifNotExists);
        KyQkAndYjDao.createTable(db, ifNotExists);
        LoginDao.createTable(db, ifNotExists);
        MerchDao.createTable(db, ifNotExists);
        MsgShiChangCanShuDao.createTable(db, ifNotExists);
        OrderMerchDao.createTable(db, ifNotExists);
        provincesDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        ShiJianDao.createTable(db, ifNotExists);
        StatisticsDao.createTable(db, ifNotExists);
        Statistics1Dao.createTable(db, ifNotExists);
        StudentDao.createTable(db, ifNotExists);
        SuspersonDao.createTable(db, ifNotExists);
        SuspiciousCarDao.createTable(db, ifNotExists);
        SuspiciousCarAddressDao.createTable(db, ifNotExists);
        SuspiciousCarphotoDao.createTable(db, ifNotExists);
        UpdateDateDao.createTable(db, ifNotExists);
        WuhengXianDao.createTable(db, ifNotExists);
        WuLiuInfoDao.createTable(db, ifNotExists);
        WuZhengDaDuiDao.createTable(db, ifNotExists);
        WuZhengZhongDuiDao.createTable(db, ifNotExists);
        zm_customerDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // onUpgrade passes true, so a table that the old schema never had adds IF EXISTS to the
        // drop instead of making it fail.
        AddSiteDao.dropTable(db, ifExists);
        areasDao.dropTable(db, ifExists);
        citysDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        ContinueDao.dropTable(db, ifExists);
        CountyDao.dropTable(db, ifExists);
        FaceIMageDao.dropTable(db, ifExists);
        ImpdetailsDao.dropTable(db, ifExists);
        InvolvedMsgDao.dropTable(db, ifExists);
        KouDanHaoDao.dropTable(db, ifExists);
        KyQkAndYjDao.dropTable(db, ifExists);
        LoginDao.dropTable(db, ifExists);
        MerchDao.dropTable(db, ifExists);
        MsgShiChangCanShuDao.dropTable(db, ifExists);
        OrderMerchDao.dropTable(db, ifExists);
        provincesDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        ShiJianDao.dropTable(db, ifExists);
        StatisticsDao.dropTable(db, ifExists);
        Statistics1Dao.dropTable(db, ifExists);
        StudentDao.dropTable(db, ifExists);
        SuspersonDao.dropTable(db, ifExists);
        SuspiciousCarDao.dropTable(db, ifExists);
        SuspiciousCarAddressDao.dropTable(db, ifExists);
        SuspiciousCarphotoDao.dropTable(db, ifExists);
        UpdateDateDao.dropTable(db, ifExists);
        WuhengXianDao.dropTable(db, ifExists);
        WuLiuInfoDao.dropTable(db, ifExists);
        WuZhengDaDuiDao.dropTable(db, ifExists);
        WuZhengZhongDuiDao.dropTable(db, ifExists);
        zm_customerDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Logs the version pair, for example 42 to 43, before any data is removed.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first clears the way for onCreate, which creates tables without IF NOT
            // EXISTS and would fail on a table that is still there.
            dropAllTables(db, true);
            // Rebuilds empty tables at the current SCHEMA_VERSION; no old rows are migrated.
            onCreate(db);
        }
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Giving SCHEMA_VERSION to the helper lets it compare with the version stored in the
            // file and choose onCreate or onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only when the file has no tables yet, so passing false is fine here. A clash with
         * an existing table would raise an error instead of being skipped.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Opens a writable database through DevOpenHelper and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before the
        // session exists, so the session always sees the current schema.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase, so both constructor
     * forms end in the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps db and the version. Each registerDaoClass call below adds that
        // DAO's config to daoConfigMap, which every session later gets.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddSiteDao.class);
        registerDaoClass(areasDao.class);
        registerDaoClass(citysDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(ContinueDao.class);
        registerDaoClass(CountyDao.class);
        registerDaoClass(FaceIMageDao.class);
        registerDaoClass(ImpdetailsDao.class);
        registerDaoClass(InvolvedMsgDao.class);
        registerDaoClass(KouDanHaoDao.class);
        registerDaoClass(KyQkAndYjDao.class);
        registerDaoClass(LoginDao.class);
        registerDaoClass(MerchDao.class);
        registerDaoClass(MsgShiChangCanShuDao.class);
        registerDaoClass(OrderMerchDao.class);
        registerDaoClass(provincesDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(ShiJianDao.class);
        registerDaoClass(StatisticsDao.class);
        registerDaoClass(Statistics1Dao.class);
        registerDaoClass(StudentDao.class);
        registerDaoClass(SuspersonDao.class);
        registerDaoClass(SuspiciousCarDao.class);
        registerDaoClass(SuspiciousCarAddressDao.class);
        registerDaoClass(SuspiciousCarphotoDao.class);
        registerDaoClass(UpdateDateDao.class);
        registerDaoClass(WuhengXianDao.class);
        registerDaoClass(WuLiuInfoDao.class);
        registerDaoClass(WuZhengDaDuiDao.class);
        registerDaoClass(WuZhengZhongDuiDao.class);
        registerDaoClass(zm_customerDao.class);
    }
    
    /**
     * Uses the Session identity scope, so loading the same row twice within one session returns
     * the same cached entity object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
