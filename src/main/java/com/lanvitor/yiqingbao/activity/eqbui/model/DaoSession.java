/*
 * Keeps one data-access object for each stored entity type on a single greenDAO Database, and
 * hands them out through getters. The constructor works in three passes. First it copies each
 * table's DaoConfig from the map and gives the copy an identity scope of the requested type. Then
 * it builds each DAO around its own copy and this session. Last, it registers every DAO under its
 * entity class, so the base session's generic entity methods can route to it. The per-session
 * config copies are the shared state that clear() works on.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends greenDAO's AbstractDaoSession, whose entity-class-to-DAO map is filled at the end of the
 * constructor; each instance works only on the Database handed to super().
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the table configs, each assigned once in the constructor. Keeping them
     * as fields lets clear() reach each DAO's identity scope after construction. Each must be set
     * before the matching DAO is built, since that DAO is created from it.
     */
    private final DaoConfig addSiteDaoConfig;
    private final DaoConfig areasDaoConfig;
    private final DaoConfig citysDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig continueDaoConfig;
    private final DaoConfig countyDaoConfig;
    private final DaoConfig faceIMageDaoConfig;
    private final DaoConfig impdetailsDaoConfig;
    private final DaoConfig involvedMsgDaoConfig;
    private final DaoConfig kouDanHaoDaoConfig;
    private final DaoConfig kyQkAndYjDaoConfig;
    private final DaoConfig loginDaoConfig;
    private final DaoConfig merchDaoConfig;
    private final DaoConfig msgShiChangCanShuDaoConfig;
    private final DaoConfig orderMerchDaoConfig;
    private final DaoConfig provincesDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig shiJianDaoConfig;
    private final DaoConfig statisticsDaoConfig;
    private final DaoConfig statistics1DaoConfig;
    private final DaoConfig studentDaoConfig;
    private final DaoConfig suspersonDaoConfig;
    private final DaoConfig suspiciousCarDaoConfig;
    private final DaoConfig suspiciousCarAddressDaoConfig;
    private final DaoConfig suspiciousCarphotoDaoConfig;
    private final DaoConfig updateDateDaoConfig;
    private final DaoConfig wuhengXianDaoConfig;
    private final DaoConfig wuLiuInfoDaoConfig;
    private final DaoConfig wuZhengDaDuiDaoConfig;
    private final DaoConfig wuZhengZhongDuiDaoConfig;
    private final DaoConfig zm_customerDaoConfig;

    /**
     * One DAO per entity type, each built on the config clone of the same name. The getters hand
     * out these same instances, so every caller of one session shares a DAO and its cache.
     */
    private final AddSiteDao addSiteDao;
    private final areasDao areasDao;
    private final citysDao citysDao;
    private final CompanyDao companyDao;
    private final ContinueDao continueDao;
    private final CountyDao countyDao;
    private final FaceIMageDao faceIMageDao;
    private final ImpdetailsDao impdetailsDao;
    private final InvolvedMsgDao involvedMsgDao;
    private final KouDanHaoDao kouDanHaoDao;
    private final KyQkAndYjDao kyQkAndYjDao;
    private final LoginDao loginDao;
    private final MerchDao merchDao;
    private final MsgShiChangCanShuDao msgShiChangCanShuDao;
    private final OrderMerchDao orderMerchDao;
    private final provincesDao provincesDao;
    private final SessionDao sessionDao;
    private final ShiJianDao shiJianDao;
    private final StatisticsDao statisticsDao;
    private final Statistics1Dao statistics1Dao;
    private final StudentDao studentDao;
    private final SuspersonDao suspersonDao;
    private final SuspiciousCarDao suspiciousCarDao;
    private final SuspiciousCarAddressDao suspiciousCarAddressDao;
    private final SuspiciousCarphotoDao suspiciousCarphotoDao;
    private final UpdateDateDao updateDateDao;
    private final WuhengXianDao wuhengXianDao;
    private final WuLiuInfoDao wuLiuInfoDao;
    private final WuZhengDaDuiDao wuZhengDaDuiDao;
    private final WuZhengZhongDuiDao wuZhengZhongDuiDao;
    private final zm_customerDao zm_customerDao;

    /**
     * daoConfigMap needs an entry for every DAO class used below: Map.get returns null for a
     * missing key, and the chained clone() would then throw NullPointerException and abort the
     * whole session. The type argument applies to all configs alike: with
     * IdentityScopeType.Session each DAO caches loaded objects by key, and with None none of them
     * do.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Must run first; the base class keeps db for the DAOs and for its generic entity methods.
        super(db);

        // Cloning leaves the map's shared config untouched, so two sessions built from the same
        // map get separate identity scopes. initIdentityScope then creates this copy's scope of
        // the chosen type. Every block below repeats these two steps for one table.
        addSiteDaoConfig = daoConfigMap.get(AddSiteDao.class).clone();
        addSiteDaoConfig.initIdentityScope(type);

        areasDaoConfig = daoConfigMap.get(areasDao.class).clone();
        areasDaoConfig.initIdentityScope(type);

        citysDaoConfig = daoConfigMap.get(citysDao.class).clone();
        citysDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        continueDaoConfig = daoConfigMap.get(ContinueDao.class).clone();
        continueDaoConfig.initIdentityScope(type);

        countyDaoConfig = daoConfigMap.get(CountyDao.class).clone();
        countyDaoConfig.initIdentityScope(type);

        faceIMageDaoConfig = daoConfigMap.get(FaceIMageDao.class).clone();
        faceIMageDaoConfig.initIdentityScope(type);

        impdetailsDaoConfig = daoConfigMap.get(ImpdetailsDao.class).clone();
        impdetailsDaoConfig.initIdentityScope(type);

        involvedMsgDaoConfig = daoConfigMap.get(InvolvedMsgDao.class).clone();
        involvedMsgDaoConfig.initIdentityScope(type);

        kouDanHaoDaoConfig = daoConfigMap.get(KouDanHaoDao.class).clone();
        kouDanHaoDaoConfig.initIdentityScope(type);

        kyQkAndYjDaoConfig = daoConfigMap.get(KyQkAndYjDao.class).clone();
        kyQkAndYjDaoConfig.initIdentityScope(type);

        loginDaoConfig = daoConfigMap.get(LoginDao.class).clone();
        loginDaoConfig.initIdentityScope(type);

        merchDaoConfig = daoConfigMap.get(MerchDao.class).clone();
        merchDaoConfig.initIdentityScope(type);

        msgShiChangCanShuDaoConfig = daoConfigMap.get(MsgShiChangCanShuDao.class).clone();
        msgShiChangCanShuDaoConfig.initIdentityScope(type);

        orderMerchDaoConfig = daoConfigMap.get(OrderMerchDao.class).clone();
        orderMerchDaoConfig.initIdentityScope(type);

        provincesDaoConfig = daoConfigMap.get(provincesDao.class).clone();
        provincesDaoConfig.initIdentityScope(type);

        // SessionDao is the DAO for the Session entity, not for this DaoSession; its config is
        // handled like every other table's.
        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        shiJianDaoConfig = daoConfigMap.get(ShiJianDao.class).clone();
        shiJianDaoConfig.initIdentityScope(type);

        statisticsDaoConfig = daoConfigMap.get(StatisticsDao.class).clone();
        statisticsDaoConfig.initIdentityScope(type);

        statistics1DaoConfig = daoConfigMap.get(Statistics1Dao.class).clone();
        statistics1DaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        suspersonDaoConfig = daoConfigMap.get(SuspersonDao.class).clone();
        suspersonDaoConfig.initIdentityScope(type);

        suspiciousCarDaoConfig = daoConfigMap.get(SuspiciousCarDao.class).clone();
        suspiciousCarDaoConfig.initIdentityScope(type);

        suspiciousCarAddressDaoConfig = daoConfigMap.get(SuspiciousCarAddressDao.class).clone();
        suspiciousCarAddressDaoConfig.initIdentityScope(type);

        suspiciousCarphotoDaoConfig = daoConfigMap.get(SuspiciousCarphotoDao.class).clone();
        suspiciousCarphotoDaoConfig.initIdentityScope(type);

        updateDateDaoConfig = daoConfigMap.get(UpdateDateDao.class).clone();
        updateDateDaoConfig.initIdentityScope(type);

        wuhengXianDaoConfig = daoConfigMap.get(WuhengXianDao.class).clone();
        wuhengXianDaoConfig.initIdentityScope(type);

        wuLiuInfoDaoConfig = daoConfigMap.get(WuLiuInfoDao.class).clone();
        wuLiuInfoDaoConfig.initIdentityScope(type);

        wuZhengDaDuiDaoConfig = daoConfigMap.get(WuZhengDaDuiDao.class).clone();
        wuZhengDaDuiDaoConfig.initIdentityScope(type);

        wuZhengZhongDuiDaoConfig = daoConfigMap.get(WuZhengZhongDuiDao.class).clone();
        wuZhengZhongDuiDaoConfig.initIdentityScope(type);

        zm_customerDaoConfig = daoConfigMap.get(zm_customerDao.class).clone();
        zm_customerDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, because each constructor takes its
        // config. Passing this gives each DAO a link back to the session that owns it.
        addSiteDao = new AddSiteDao(addSiteDaoConfig, this);
        areasDao = new areasDao(areasDaoConfig, this);
        citysDao = new citysDao(citysDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        continueDao = new ContinueDao(continueDaoConfig, this);
        countyDao = new CountyDao(countyDaoConfig, this);
        faceIMageDao = new FaceIMageDao(faceIMageDaoConfig, this);
        impdetailsDao = new ImpdetailsDao(impdetailsDaoConfig, this);
        involvedMsgDao = new InvolvedMsgDao(involvedMsgDaoConfig, this);
        kouDanHaoDao = new KouDanHaoDao(kouDanHaoDaoConfig, this);
        kyQkAndYjDao = new KyQkAndYjDao(kyQkAndYjDaoConfig, this);
        loginDao = new LoginDao(loginDaoConfig, this);
        merchDao = new MerchDao(merchDaoConfig, this);
        msgShiChangCanShuDao = new MsgShiChangCanShuDao(msgShiChangCanShuDaoConfig, this);
        orderMerchDao = new OrderMerchDao(orderMerchDaoConfig, this);
        provincesDao = new provincesDao(provincesDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        shiJianDao = new ShiJianDao(shiJianDaoConfig, this);
        statisticsDao = new StatisticsDao(statisticsDaoConfig, this);
        statistics1Dao = new Statistics1Dao(statistics1DaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);
        suspersonDao = new SuspersonDao(suspersonDaoConfig, this);
        suspiciousCarDao = new SuspiciousCarDao(suspiciousCarDaoConfig, this);
        suspiciousCarAddressDao = new SuspiciousCarAddressDao(suspiciousCarAddressDaoConfig, this);
        suspiciousCarphotoDao = new SuspiciousCarphotoDao(suspiciousCarphotoDaoConfig, this);
        updateDateDao = new UpdateDateDao(updateDateDaoConfig, this);
        wuhengXianDao = new WuhengXianDao(wuhengXianDaoConfig, this);
        wuLiuInfoDao = new WuLiuInfoDao(wuLiuInfoDaoConfig, this);
        wuZhengDaDuiDao = new WuZhengDaDuiDao(wuZhengDaDuiDaoConfig, this);
        wuZhengZhongDuiDao = new WuZhengZhongDuiDao(wuZhengZhongDuiDaoConfig, this);
        zm_customerDao = new zm_customerDao(zm_customerDaoConfig, this);

        // Registration keys each DAO by its entity class; for example, FaceIMage.class maps to
        // faceIMageDao, so a generic insert or load on the session with a FaceIMage uses that DAO.
        // An entity class left out here would not be found by those generic calls. Adding a table
        // means adding its config field, clone step, DAO field, construction, registration, clear
        // line and getter together.
        registerDao(AddSite.class, addSiteDao);
        registerDao(areas.class, areasDao);
        registerDao(citys.class, citysDao);
        registerDao(Company.class, companyDao);
        registerDao(Continue.class, continueDao);
        registerDao(County.class, countyDao);
        registerDao(FaceIMage.class, faceIMageDao);
        registerDao(Impdetails.class, impdetailsDao);
        registerDao(InvolvedMsg.class, involvedMsgDao);
        registerDao(KouDanHao.class, kouDanHaoDao);
        registerDao(KyQkAndYj.class, kyQkAndYjDao);
        registerDao(Login.class, loginDao);
        registerDao(Merch.class, merchDao);
        registerDao(MsgShiChangCanShu.class, msgShiChangCanShuDao);
        registerDao(OrderMerch.class, orderMerchDao);
        registerDao(provinces.class, provincesDao);
        registerDao(Session.class, sessionDao);
        registerDao(ShiJian.class, shiJianDao);
        registerDao(Statistics.class, statisticsDao);
        registerDao(Statistics1.class, statistics1Dao);
        registerDao(Student.class, studentDao);
        registerDao(Susperson.class, suspersonDao);
        registerDao(SuspiciousCar.class, suspiciousCarDao);
        registerDao(SuspiciousCarAddress.class, suspiciousCarAddressDao);
        registerDao(SuspiciousCarphoto.class, suspiciousCarphotoDao);
        registerDao(UpdateDate.class, updateDateDao);
        registerDao(WuhengXian.class, wuhengXianDao);
        registerDao(WuLiuInfo.class, wuLiuInfoDao);
        registerDao(WuZhengDaDui.class, wuZhengDaDuiDao);
        registerDao(WuZhengZhongDui.class, wuZhengZhongDuiDao);
        // After this last registration the session is fully wired, and both the getters and the
        // inherited generic methods can be used.
        registerDao(zm_customer.class, zm_customerDao);
    }
    
    /**
     * Empties the identity scope of each config clone, so later loads read rows from the database
     * again instead of returning cached objects. This list must name the same tables as the
     * constructor, or a table left out keeps its cached entities.
     */
    public void clear() {
        addSiteDaoConfig.clearIdentityScope();
        areasDaoConfig.clearIdentityScope();
        citysDaoConfig.clearIdentityScope();
        companyDaoConfig.clearIdentityScope();
        continueDaoConfig.clearIdentityScope();
        countyDaoConfig.clearIdentityScope();
        faceIMageDaoConfig.clearIdentityScope();
        impdetailsDaoConfig.clearIdentityScope();
        involvedMsgDaoConfig.clearIdentityScope();
        kouDanHaoDaoConfig.clearIdentityScope();
        kyQkAndYjDaoConfig.clearIdentityScope();
        loginDaoConfig.clearIdentityScope();
        merchDaoConfig.clearIdentityScope();
        msgShiChangCanShuDaoConfig.clearIdentityScope();
        orderMerchDaoConfig.clearIdentityScope();
        provincesDaoConfig.clearIdentityScope();
        sessionDaoConfig.clearIdentityScope();
        shiJianDaoConfig.clearIdentityScope();
        statisticsDaoConfig.clearIdentityScope();
        statistics1DaoConfig.clearIdentityScope();
        studentDaoConfig.clearIdentityScope();
        suspersonDaoConfig.clearIdentityScope();
        suspiciousCarDaoConfig.clearIdentityScope();
        suspiciousCarAddressDaoConfig.clearIdentityScope();
        suspiciousCarphotoDaoConfig.clearIdentityScope();
        updateDateDaoConfig.clearIdentityScope();
        wuhengXianDaoConfig.clearIdentityScope();
        wuLiuInfoDaoConfig.clearIdentityScope();
        wuZhengDaDuiDaoConfig.clearIdentityScope();
        wuZhengZhongDuiDaoConfig.clearIdentityScope();
        zm_customerDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance built in the constructor, never a new DAO, so a
     * reference kept by a caller stays the same object for the session's whole life.
     */
    public AddSiteDao getAddSiteDao() {
        return addSiteDao;
    }

    public areasDao getAreasDao() {
        return areasDao;
    }

    public citysDao getCitysDao() {
        return citysDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public ContinueDao getContinueDao() {
        return continueDao;
    }

    public CountyDao getCountyDao() {
        return countyDao;
    }

    public FaceIMageDao getFaceIMageDao() {
        return faceIMageDao;
    }

    public ImpdetailsDao getImpdetailsDao() {
        return impdetailsDao;
    }

    public InvolvedMsgDao getInvolvedMsgDao() {
        return involvedMsgDao;
    }

    public KouDanHaoDao getKouDanHaoDao() {
        return kouDanHaoDao;
    }

    public KyQkAndYjDao getKyQkAndYjDao() {
        return kyQkAndYjDao;
    }

    public LoginDao getLoginDao() {
        return loginDao;
    }

    public MerchDao getMerchDao() {
        return merchDao;
    }

    public MsgShiChangCanShuDao getMsgShiChangCanShuDao() {
        return msgShiChangCanShuDao;
    }

    public OrderMerchDao getOrderMerchDao() {
        return orderMerchDao;
    }

    public provincesDao getProvincesDao() {
        return provincesDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public ShiJianDao getShiJianDao() {
        return shiJianDao;
    }

    public StatisticsDao getStatisticsDao() {
        return statisticsDao;
    }

    public Statistics1Dao getStatistics1Dao() {
        return statistics1Dao;
    }

    public StudentDao getStudentDao() {
        return studentDao;
    }

    public SuspersonDao getSuspersonDao() {
        return suspersonDao;
    }

    public SuspiciousCarDao getSuspiciousCarDao() {
        return suspiciousCarDao;
    }

    public SuspiciousCarAddressDao getSuspiciousCarAddressDao() {
        return suspiciousCarAddressDao;
    }

    public SuspiciousCarphotoDao getSuspiciousCarphotoDao() {
        return suspiciousCarphotoDao;
    }

    public UpdateDateDao getUpdateDateDao() {
        return updateDateDao;
    }

    public WuhengXianDao getWuhengXianDao() {
        return wuhengXianDao;
    }

    public WuLiuInfoDao getWuLiuInfoDao() {
        return wuLiuInfoDao;
    }

    public WuZhengDaDuiDao getWuZhengDaDuiDao() {
        return wuZhengDaDuiDao;
    }

    public WuZhengZhongDuiDao getWuZhengZhongDuiDao() {
        return wuZhengZhongDuiDao;
    }

    public zm_customerDao getZm_customerDao() {
        return zm_customerDao;
    }

}
