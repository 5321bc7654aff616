/*
 * Checks the print path of a registration's notice. The test points the static print folders at
 * this run's storage, gives a seeded case a signature, and installs a package for the print intent
 * to target. It then opens the case's details through the list and waits until the signature has
 * been fetched into the print folder, since the notice takes it from there. After the print menu
 * item is tapped, it checks the started intent's package, type and stream, and reads the written
 * PDF with iText. A copy of the case without a signature is then appended to the seed, and
 * printing it must fail with a toast.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PdfUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11's print: a registration's notice is written as a PDF with the case's data and handed to the print app; one
 * that has no signature takes none of the one before, and no notice is written for it.
 */
public class CasePrintJobTest extends JobTest {

    @Test
    public void aRegistrationsNoticeIsPrinted() throws Exception {
        // the print keeps its folder in statics, which an earlier test set: this test's storage is a new one
        for (Field folder : new Field[]{PdfUtils.class.getDeclaredField("filePath"), XianChangDanJuWuliuDetail2Activity.class.getDeclaredField("filePath2")}) {
            // Both fields are private statics, so setAccessible is needed; both are set to the one
            // folder that the test lists later.
            folder.setAccessible(true);
            folder.set(null, Environment.getExternalStorageDirectory() + "/eqb/pdf/");
        }
        // the party has signed the case: the notice carries that signature
        backend.store().seed().getJSONArray("cases").getJSONObject(0).put("pic_url", "files/headline.png");
        PackageInfo print = new PackageInfo();
        print.packageName = "epson.print";
        // An installed package of that name lets the print intent go to it; the started intent's
        // target is asserted below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(print);
        EQB1MainActivity main = login("13800000001");
        waitFor(() -> main.findViewById(R.id.gridView_chachu) != null);
        ((GridView) main.findViewById(R.id.gridView_chachu)).performItemClick(null, 1, 1);
        XianChangDanJuActivity list = next(main, XianChangDanJuActivity.class);
        // The row is found by the party in parentheses, using the tap helper of WaybillJobTest.
        WaybillJobTest.tap((RecyclerView) list.findViewById(R.id.srv_test), "(张三)");
        XianChangDanJuWuliuDetail2Activity detail = next(list, XianChangDanJuWuliuDetail2Activity.class);
        // The officers' text appearing shows the details' answer has been displayed.
        waitFor(() -> "李明( 豫执410105001 )、王芳( 豫执410105002 )、".equals(((TextView) detail.findViewById(R.id.tv_chengbanr)).getText().toString()));
        // the details fetch the signature into the print folder, where the notice takes it from
        File folder = new File(Environment.getExternalStorageDirectory(), "eqb/pdf");
        // The signature must match the digits_word.png name pattern and have the stored file's
        // size, so a partly written file does not end the wait.
        waitFor(() -> folder.listFiles() != null && Arrays.stream(folder.listFiles()).anyMatch(file -> file.getName().matches("\\d+_\\w+\\.png")
                && file.length() == backend.store().file("files/headline.png").length));
        shadowOf(detail).clickMenuItem(R.id.dayin);
        Intent[] sent = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // takes each started intent off its queue, so it is read only once.
        waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("epson.print", sent[0].getComponent().getPackageName());
        assertEquals("application/pdf", sent[0].getType());
        // the file handed over is the one written, with the case's number, party and reason
        File pdf = new File(PdfUtils.getFile());
        // The stream's last path segment must equal the written file's name, so the intent hands
        // over that file.
        assertEquals(pdf.getName(), ((Uri) sent[0].getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("XXDJ202612100930001") && text.contains("张三") && text.contains("涉嫌无证经营卷烟"));

        JSONArray cases = backend.store().seed().getJSONArray("cases");
        // A copy of case 0 with a new id, no signature and another party is appended, and the tile
        // is tapped again so the list fetches it.
        cases.put(new JSONObject(cases.getJSONObject(0).toString()).put("id", "3").put("pic_url", "").put("party", "李四"));
        ((GridView) main.findViewById(R.id.gridView_chachu)).performItemClick(null, 1, 1);
        XianChangDanJuActivity again = next(main, XianChangDanJuActivity.class);
        WaybillJobTest.tap((RecyclerView) again.findViewById(R.id.srv_test), "(李四)");
        XianChangDanJuWuliuDetail2Activity unsigned = next(again, XianChangDanJuWuliuDetail2Activity.class);
        waitFor(() -> "李四".equals(((TextView) unsigned.findViewById(R.id.tv_corporation)).getText().toString()));
        shadowOf(unsigned).clickMenuItem(R.id.dayin);
        // With no signature no notice is written, and the failure toast is the outcome checked.
        waitForToast("保存PDF格式失败");
    }
}
