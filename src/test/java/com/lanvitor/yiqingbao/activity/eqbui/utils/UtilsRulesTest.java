/*
 * Checks the helper rules that the search, unlicensed-seller, statistics and upload screens rely
 * on: distance in metres, Monday-to-Sunday week ranges, day stepping across month and year ends,
 * literal keyword counting, file and folder sizes by unit, and CRC32 as hex. Each test calls the
 * static helpers directly, and no test depends on another.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;

/** The rules the search, unlicensed-seller, statistics and upload screens rest on. */
public class UtilsRulesTest {

    /** The 100-metre check of an unlicensed seller's shop: 0.001° of latitude is about 111 m. */
    @Test
    public void distanceIsInMetres() {
        // A step of 0.001° of latitude times about 111,320 m per degree gives about 111.3 m, and
        // the 0.5 m tolerance allows for the Earth model the helper uses.
        assertEquals(111.3, LocationDistanceOf.DistanceOfTwoPoints(34.746, 113.625, 34.747, 113.625), 0.5);
        // Identical points must give exactly zero, so the delta here is 0.
        assertEquals(0, LocationDistanceOf.DistanceOfTwoPoints(34.746, 113.625, 34.746, 113.625), 0);
    }

    /** Statistics periods: the week runs Monday to Sunday, and day steps cross month and year ends. */
    @Test
    public void periodsAndDaySteps() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // 2026-12-13 is a Sunday. It must close the week that began on Monday the 7th, not open a
        // new one.
        assertEquals("2026-12-07,2026-12-13", DateFormatUtil.getTimeInterval(f.parse("2026-12-13")));
        assertEquals("2026-12-07,2026-12-13", DateFormatUtil.getTimeInterval(f.parse("2026-12-07")));
        // 2026 is not a leap year, so the day before March 1 is February 28.
        assertEquals("2026-02-28", DateFormatUtil.dateToStr("yyyy-MM-dd", DateFormatUtil.getYesterday("2026-03-01")));
        assertEquals("2027-01-01", DateFormatUtil.dateToStr("yyyy-MM-dd", DateFormatUtil.getTomorrow("2026-12-31")));
    }

    /** Search results are marked red when the keyword occurs; the keyword is taken literally. */
    @Test
    public void keywordCountIsLiteral() {
        // Both occurrences of "a.b" count, so the helper reports 2.
        assertEquals(2, matchString.matchStringByRegularExpression("a.b 和 a.b", "a.b"));
        // As a regular expression "a.b" would match "axb", so a count of 0 proves the dot is taken
        // literally.
        assertEquals(0, matchString.matchStringByRegularExpression("axb", "a.b"));
    }

    /** A picked photo is uploaded as it is under 1 MB (unit 3); a folder counts all its files. */
    @Test
    public void fileSizeInMegabytes() throws Exception {
        // The nanoTime suffix gives each run a fresh folder, so files from earlier runs cannot
        // inflate the folder total.
        File dir = new File(System.getProperty("java.io.tmpdir"), "p4size" + System.nanoTime());
        dir.mkdirs();
        // setLength makes files of exactly 1 MB and 512 KB without writing any content.
        new RandomAccessFile(new File(dir, "a.jpg"), "rw").setLength(1024 * 1024);
        new RandomAccessFile(new File(dir, "b.jpg"), "rw").setLength(512 * 1024);
        assertEquals(1.0, FileSizeUtil.getFileOrFilesSize(new File(dir, "a.jpg").getPath(), 3), 1e-9);
        // The folder total is 1 MB + 0.5 MB, which is 1.5 in unit 3.
        assertEquals(1.5, FileSizeUtil.getFileOrFilesSize(dir.getPath(), 3), 1e-9);
        // Unit 2 gives kilobytes: 512 × 1024 / 1024 = 512.
        assertEquals(512, FileSizeUtil.getFileOrFilesSize(new File(dir, "b.jpg").getPath(), 2), 1e-9);
    }

    /** File names carry the CRC32 of a random string, in hex. */
    @Test
    public void crcIsHex() {
        assertEquals("cbf43926", CRC32Util.mkCrc("123456789"));
    }
}
