package com.lanvitor.yiqingbao.activity.eqbui;

import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Merch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules under every job: the local tables, the date ranges and the request signature. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final DaoSession session = GreenDaoManager.getInstance().getSession();

    /** The area lists: cleared, refilled with saveInTx, then read by their parent's id. */
    @Test
    public void areaListsRefillAndFilterByParent() {
        citysDao dao = session.getCitysDao();
        dao.deleteAll();
        dao.saveInTx(Arrays.asList(city("410100", "410000"), city("410200", "410000"), city("420100", "420000")));
        List<citys> found = dao.queryBuilder().where(citysDao.Properties.Father.eq("410000")).list();
        assertEquals(2, found.size());
        assertEquals("410100", found.get(0).getCityID());
    }

    /** A case's cigarette lines, and the cigarettes: each insert gets its own key, and update and delete act on that row only. */
    @Test
    public void cigaretteLinesUpdateAndDeleteByKey() {
        OrderMerchDao dao = session.getOrderMerchDao();
        dao.deleteAll();
        dao.insert(new OrderMerch("d1", "690", "1", "c1", "红旗渠", "2", "100"));
        dao.insert(new OrderMerch("d1", "691", "1", "c2", "黄金叶", "1", "50"));
        List<OrderMerch> lines = dao.queryBuilder().list();
        OrderMerch first = lines.get(0);
        dao.update(new OrderMerch(first.getMId(), "d1", "690", "1", "c1", "红旗渠", "5", "250"));
        dao.delete(lines.get(1));
        lines = dao.queryBuilder().list();
        assertEquals(1, lines.size());
        assertEquals("5", lines.get(0).getNumber());
        long merch = session.getMerchDao().insert(new Merch());
        assertTrue(merch != session.getMerchDao().insert(new Merch()));
    }

    /** The range pickers: an end must follow its start (compare_date2) or may equal it (compare_date3). */
    @Test
    public void dateRangeRules() throws Exception {
        assertEquals(1, DateUtils.compare_date2("2026.12.15", "2026.12.14"));
        assertTrue(DateUtils.compare_date2("2026-12-14", "2026-12-14") != 1);
        assertEquals(1, DateUtils.compare_date3("2026-12-14", "2026-12-14"));
        assertEquals(-1, DateUtils.compare_date3("2026-12-13", "2026-12-14"));
        assertEquals("2027-01-01", DateUtils.getSpecifiedDayAfter("2026-12-31"));
        long firstOfMonth = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01").getTime() / 1000;
        assertEquals(firstOfMonth + "", DateUtils.dateToStamp2("2026-12-14"));
        assertEquals((firstOfMonth + 13 * 86400) + "", DateUtils.dateToStamp("2026-12-14"));
        assertEquals("", DateUtils.data(null));
    }

    /** The request signature: digests as 32 and 40 lower-case hex digits, leading zeros kept. */
    @Test
    public void signatureDigestsAreLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.toMD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.getSha1("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Util.toMD5("a"));
    }

    private static citys city(String cityID, String father) {
        citys city = new citys();
        city.setId(cityID);
        city.setCityID(cityID);
        city.setFather(father);
        return city;
    }
}
