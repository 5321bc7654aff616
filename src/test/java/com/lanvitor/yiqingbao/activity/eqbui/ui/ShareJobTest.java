/*
 * Checks that the share screen, opened from the main tab's tile at position 9, sends exactly the
 * figures it shows. The test waits for the message text to load, taps share, picks the first
 * platform in the dialog and waits for the 分享成功 toast. It then compares the text carried by the
 * started intent with the text the screen displayed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: sharing the day's logistics figures. */
public class ShareJobTest extends JobTest {

    @Test
    public void theDaysFiguresAreSharedAsText() throws Exception {
        FenXiangDanHaoActivity share = AnalysisJobTest.tile(9, FenXiangDanHaoActivity.class);
        // The figures load asynchronously, so reading them before the text is non-empty would
        // capture an empty string.
        waitFor(() -> !AnalysisJobTest.text(share, R.id.textView_fenxiangmsg).isEmpty());
        String figures = AnalysisJobTest.text(share, R.id.textView_fenxiangmsg).trim();
        click(share, R.id.button_fenxiang);
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Position 0 is the first platform in the dialog's list; the click is fired by position,
        // with no row view.
        platforms.getListView().performItemClick(null, 0, 0);
        waitForToast("分享成功");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent wraps the send intent under EXTRA_INTENT, the usual chooser form, so
        // the text is read from that inner intent. Both sides are trimmed, so surrounding
        // whitespace can't fail the match.
        assertEquals(figures, ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).trim());
    }
}
