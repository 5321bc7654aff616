package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zsk.myapplication.fragment.AllFragment;
import com.example.zsk.myapplication.fragment.HaveFinishFragment;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityItemTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityTabActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 28: licence-continuation tracking from the main tab's tile "精准延续" down to one shop's follow-up. */
public class ContinueTrackingJobTest extends JobTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at the given adapter position, laid out. */
    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.forceLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Fragment> T tab(FragmentActivity screen, Class<T> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** From the tile to the holders of one squadron; the first one's detail. */
    private static ContinueDetailActivity holders() throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3);
        tiles.performItemClick(null, 3, 3);
        RegistrationAuthorityTabActivity byArea = next(main, RegistrationAuthorityTabActivity.class);
        RecyclerView areas = (RecyclerView) tab(byArea, RegistratAuthorityQuery01.class).getView().findViewById(R.id.line_recycler3);
        row(areas, 2).performClick();
        RegistrationAuthorityItemTabActivity bySquadron = next(byArea, RegistrationAuthorityItemTabActivity.class);
        RecyclerView squadrons = (RecyclerView) tab(bySquadron, RegistratAuthorityItemQuery01.class).getView().findViewById(R.id.line_recycler3);
        row(squadrons, 2).performClick();
        return next(bySquadron, ContinueDetailActivity.class);
    }

    @Test
    public void aShopThatWillNotGoOnIsCollectedWithItsReason() throws Exception {
        ContinueDetailActivity detail = holders();
        RecyclerView shops = (RecyclerView) tab(detail, AllFragment.class).getView().findViewById(R.id.recycler);
        row(shops, 1).performClick();
        NoFinishDetailActivity shop = next(detail, NoFinishDetailActivity.class);
        waitFor(() -> "顺心超市".equals(text(shop.getWindow().getDecorView(), R.id.tv_cus_name)));
        click(shop, R.id.bt_next);
        HandleConditionActivity condition = next(shop, HandleConditionActivity.class);
        click(condition, R.id.no_conform);
        RecyclerView reasons = (RecyclerView) condition.findViewById(R.id.rv_condition_recycler);
        waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        row(reasons, 1).performClick();
        click(condition, R.id.bt_return);
        waitForToast("提交成功！");
        assertTrue(condition.isFinishing() && shop.isFinishing());
        // collected now, by this user: listed with the other collected one, and its detail tells why it does not go on
        ((ViewGroup) detail.findViewById(R.id.tl_2)).getChildAt(2).performClick();
        RecyclerView collected = (RecyclerView) tab(detail, HaveFinishFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> collected.getAdapter().getItemCount() == 4 && text(row(collected, 1), R.id.tv_item_custname).equals("张伟-顺心超市"));
        row(collected, 1).performClick();
        NotifiedMessageActivity notified = next(detail, NotifiedMessageActivity.class);
        waitFor(() -> "经营场所拆迁".equals(text(notified.getWindow().getDecorView(), R.id.tv_remark)));
    }
}
