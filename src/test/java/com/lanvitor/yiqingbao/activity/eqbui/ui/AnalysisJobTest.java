package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics0002;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics002;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics005;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics05;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsFaName01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsFaTel01;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29 and 30: the logistics parcel analysis and the face comparison tiles of the main tab. */
public class AnalysisJobTest extends JobTest {

    /** The screen that the main tab's query tile at position starts. */
    static <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > position);
        tiles.performItemClick(null, position, position);
        return next(main, type);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parcelAnalysisShowsTheMonthAndTheProvinceByCity() throws Exception {
        TheParcelStatisticsActivity analysis = tile(4, TheParcelStatisticsActivity.class);
        waitFor(() -> !"".equals(text(analysis, R.id.tv_item_shuliang)));
        // this month's five seeded waybills, 30 records among them
        assertEquals("5", text(analysis, R.id.tv_item_shuliang));
        assertEquals("30.00", text(analysis, R.id.tv_item_tiaoshu));
        WaybillJobTest.scanWithPlaces("ZT2900000001"); // registered in 郑州市金水区, with its receiver in 南阳市
        GridView grid = (GridView) analysis.findViewById(R.id.gridview02);
        grid.performItemClick(null, 0, 0);
        FragmentTheParcelStatistics01 province = next(analysis, FragmentTheParcelStatistics01.class);
        XRecyclerView rows = (XRecyclerView) province.findViewById(R.id.line_recycler);
        // the refresh row, the header, one row per city and the load-more row
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        // 郑州市's three seeded waybills of the month and the self-inspected parcel, the largest first
        View first = WaybillJobTest.layout(rows).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("郑州市", ((TextView) first.findViewById(R.id.tv_sheetRow2)).getText().toString());
        assertEquals("4", ((TextView) first.findViewById(R.id.tv_sheetRow3)).getText().toString());
        // the "all" row, then a search of today alone reloads the table for every city: 郑州市's parcels of today
        province.findViewById(R.id.text_item_city).performClick();
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.brandList);
        waitFor(() -> cities.getAdapter().getCount() > 0); // the city choices come by a request of their own
        cities.performItemClick(null, 0, 0);
        waitFor(() -> rows.getAdapter().getItemCount() == 6); // its own reload of the month comes first
        province.findViewById(R.id.layout_route).performClick();
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) dates.findViewById(R.id.textView_start_time)).setText(((TextView) dates.findViewById(R.id.textView_end_time)).getText());
        dates.findViewById(R.id.button_serch).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
    }

    /** A company picked on a company's parcels by city lists the picked company's parcels instead. */
    @Test
    public void aCompanyPickedOnTheCompanysScreenListsItsParcels() throws Exception {
        TheParcelStatisticsActivity analysis = tile(4, TheParcelStatisticsActivity.class);
        waitFor(() -> !"".equals(text(analysis, R.id.tv_item_shuliang))); // the month, which the screens below are given
        ((GridView) analysis.findViewById(R.id.gridview02)).performItemClick(null, 1, 1);
        FragmentTheParcelStatistics05 companies = next(analysis, FragmentTheParcelStatistics05.class);
        WaybillJobTest.tap((RecyclerView) companies.findViewById(R.id.line_recycler), "顺丰速运");
        FragmentTheParcelStatistics005 company = next(companies, FragmentTheParcelStatistics005.class);
        XRecyclerView rows = (XRecyclerView) company.findViewById(R.id.line_recycler);
        // 顺丰速运's waybills of the month: one in 郑州市, one in 南阳市
        waitFor(() -> WaybillJobTest.layout(rows).getAdapter().getItemCount() == 5);
        company.findViewById(R.id.text_item_wuliu).performClick();
        WaybillJobTest.pick(company, next(company, WuLiuXuanZeActivity.class), "圆通速递");
        // 圆通速递's one waybill of the month, in 洛阳市
        waitFor(() -> WaybillJobTest.layout(rows).getAdapter().getItemCount() == 4);
        View first = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("洛阳市", ((TextView) first.findViewById(R.id.tv_sheetRow2)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_sheetRow3)).getText().toString());
    }

    /** A city picked on a suspect site's parcels of one city lists the picked city's counties instead. */
    @Test
    public void aCityPickedOnASitesCityListsItsCounties() throws Exception {
        login("13800000001");
        // the suspect site's parcels by city, as the site's popup opens them, over all dates
        Intent byCity = new Intent(RuntimeEnvironment.getApplication(), FragmentTheParcelStatistics002.class)
                .putExtra("start_time", "").putExtra("end_time", "").putExtra("siteone", "广州白云站");
        FragmentTheParcelStatistics002 cities = Robolectric.buildActivity(FragmentTheParcelStatistics002.class, byCity).setup().get();
        WaybillJobTest.tap((RecyclerView) cities.findViewById(R.id.line_recycler), "郑州市");
        FragmentTheParcelStatistics0002 city = next(cities, FragmentTheParcelStatistics0002.class);
        XRecyclerView rows = (XRecyclerView) city.findViewById(R.id.line_recycler);
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout(rows), "金水区"));
        city.findViewById(R.id.text_item_city).performClick();
        WaybillJobTest.pick(city, next(city, CityXuanZeActivity.class), "南阳市");
        // the site's one parcel to 南阳市, in 宛城区
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout(rows), "宛城区"));
    }

    /** A receiver's senders, by name and by phone, as the receiver's popup opens them: a row per sender, named by the sender. */
    @Test
    public void aReceiversSendersAreNamedByTheSender() throws Exception {
        login("13800000001");
        RecyclerView names = person(FragmentTheParcelStatisticsFaName01.class, "赵刚", "3", "4", "shouhuoren");
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout(names), "李敏") && WaybillJobTest.shows(names, "周华"));
        RecyclerView phones = person(FragmentTheParcelStatisticsFaTel01.class, "13722220002", "4", "5", "shouhuorentel");
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout(phones), "13911110002") && WaybillJobTest.shows(phones, "13911110003"));
    }

    /** The rows of a person's screen, opened over all dates with the extras that the person's popup gives it. */
    private static RecyclerView person(Class<? extends Activity> type, String person, String personType, String analysisType, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("start_time", "").putExtra("end_time", "")
                .putExtra("person_info", person).putExtra("type", personType).putExtra("analysis_type", analysisType).putExtra("flag", flag);
        return (RecyclerView) Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.line_recycler);
    }

    @Test
    public void faceComparisonFindsTheSuspectAndShowsHisRecord() throws Exception {
        backend.store().seed().getJSONArray("cases").getJSONObject(0).put("party", "陈立"); // a registration names him as its party
        FaceImageActivity face = tile(5, FaceImageActivity.class);
        File picture = File.createTempFile("face", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(face901()));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        face.onActivityResult(FaceImageActivity.PHOTORESOULT, Activity.RESULT_OK, new Intent().putStringArrayListExtra("durban.result", paths));
        RecyclerView list = (RecyclerView) face.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        FaceImageDetailActivity person = next(face, FaceImageDetailActivity.class);
        assertEquals("陈立", text(person, R.id.textView_name));
        XRecyclerView records = (XRecyclerView) person.findViewById(R.id.zhtd_recycler);
        // the refresh row, the header, his one case, the registration and the load-more row
        waitFor(() -> records.getAdapter().getItemCount() == 5);
        DataBrowserJobTest.waitShows(person, "郑州市金水区花园路1号");
        // all the data on his ID number: the case that names him among its suspects too
        person.findViewById(R.id.textView_cardid).performClick();
        DataBrowserJobTest.waitShows(next(person, ShenDuQuanBuActivity.class), "案件信息");
    }

    /** A picture that matches no stored face finds nobody, and the waiting dialog closes all the same. */
    @Test
    public void aPictureOfNoOneKnownFindsNobody() throws Exception {
        FaceImageActivity face = tile(5, FaceImageActivity.class);
        File picture = File.createTempFile("face", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        face.onActivityResult(FaceImageActivity.PHOTORESOULT, Activity.RESULT_OK, new Intent().putStringArrayListExtra("durban.result", paths));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) face.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** A picture of the suspect that differs in one spot is found all the same, by a likeness that is no whole number. */
    @Test
    public void aNearlyEqualPictureFindsTheSuspect() throws Exception {
        FaceImageActivity face = tile(5, FaceImageActivity.class);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(face901())));
        image.setRGB(0, 0, 0xffffffff);
        File picture = File.createTempFile("face", ".png");
        ImageIO.write(image, "png", picture);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        face.onActivityResult(FaceImageActivity.PHOTORESOULT, Activity.RESULT_OK, new Intent().putStringArrayListExtra("durban.result", paths));
        RecyclerView list = (RecyclerView) face.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A session that the server no longer holds (the user logged in elsewhere) sends the user back to log in, forgotten. */
    @Test
    public void anEndedSessionSendsTheUserBackToLogIn() throws Exception {
        EQB1MainActivity main = login("13800000001");
        backend.store().userByPhone("13800000001").put("session", "ended");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 4);
        tiles.performItemClick(null, 4, 4);
        TheParcelStatisticsActivity analysis = next(main, TheParcelStatisticsActivity.class);
        next(analysis, LoginActivity.class);
        assertEquals(0, GreenDaoManager.getInstance().getSession().getLoginDao().count());
    }

    private static String face901() throws Exception {
        String seed = new Scanner(AnalysisJobTest.class.getResourceAsStream("/backend/seed.json"), "UTF-8").useDelimiter("\\A").next();
        JSONArray rows = new JSONObject(seed).getJSONArray("search_records");
        for (int i = 0; i < rows.length(); i++) {
            if ("901".equals(rows.getJSONObject(i).optString("id"))) return rows.getJSONObject(i).getString("face");
        }
        return "";
    }
}
