/*
 * Lazily opens the app database through greenDAO and keeps one session for every caller.
 */
package com.lanvitor.yiqingbao.activity.eqbui;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoMaster;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;

/** Holds the one greenDAO session over the app's database. */
public class GreenDaoManager {

    private static GreenDaoManager instance;
    private final DaoSession mDaoSession;

    private GreenDaoManager() {
        // Needs MainApplication.getInstance to be set already, so the first getInstance call must
        // come after the Application's onCreate; the database is opened here.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MainApplication.getInstance(), "yiqingbao.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized so that only one manager, and so one open database, is ever created.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
