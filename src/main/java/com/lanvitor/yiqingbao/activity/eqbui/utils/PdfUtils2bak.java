/*
 * Builds a two-page inspection record as a PDF file in a folder under the device's external
 * storage, filling the form's labels with the strings passed in. transformationToPDF opens an
 * iText Document bound to a file stream. It places text two ways: paragraphs added to the document
 * flow, and single lines drawn at fixed page coordinates through the writer's direct content. It
 * then starts a second page for the tail text and signatures, closes the document and reports
 * success as a boolean. setChineseFont supplies the font for every piece of text.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfUtils2bak {
    /**
     * The output name is this folder plus memberName plus "yqb.pdf". The folder is not created
     * here, so if it is missing, FileOutputStream throws FileNotFoundException and the method
     * returns false.
     */
    private static String filePath = Environment.getExternalStorageDirectory() + "/eqb/";
    /**
     * Used only by the final success log; every other log call goes through MLog with the tag
     * "dayin".
     */
    private static String TAG = "PdfUtils";

    /**
     * Written on the tail page right after the yqzb2 text, in a white font with the same
     * underline.
     */
    private static String kong = "1111111111111111111111111111111111111111111111111111111111111111444444444444444444444455555555555555555555555555555555555555555555555555555555554444444444444444444444444444444444444444444444444444444444444444444444111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111112222222222222222222";


    /**
     * Each argument is joined into its label by string concatenation, so a null argument prints as
     * "null" in the PDF. Returns true only after the document and stream are closed; any caught
     * exception returns false.
     */
    public static boolean transformationToPDF(String memberName, String jcdz, String ryxm,
                                              String zjlx, String xyrmc, String phone,
                                              String yjzdw, String dbdw, String drxb, String sfzh,
                                              String dbdz, String dbdnl, String xm, String yqb_dhhm,
                                              String dbdlxwz, String dtype, String yqzb2, String dbfs){
        // Start time, subtracted at the end to log how many milliseconds generation took.
        long start = System.currentTimeMillis();
        MLog.i("dayin","1111");
        // For example, memberName "abc" gives filePath + "abcyqb.pdf"; an existing file of that
        // name is overwritten, since the stream is not opened in append mode.
        String path = filePath + memberName + "yqb.pdf";
        MLog.i("dayin",path);
        Document document = new Document();
        try {
            MLog.i("dayin","开始生成PDF文件！" + start);
            FileOutputStream fos = new FileOutputStream(new File(path));
            MLog.i("dayin", "路径：" + path);
            // The writer must be bound to the document before open(); the direct content taken
            // below draws onto whichever page is current.
            PdfWriter writer = PdfWriter.getInstance(document, fos);
            document.open();
            PdfContentByte content = writer.getDirectContent();
            // Title and subtitle go into the flow, so they occupy the top of page 1 above the
            // first fixed line at y=720.
            Paragraph paragraph = new Paragraph("示例市行政执法局\n", setChineseFont(18,BaseColor.BLACK));
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
            Paragraph paper = new Paragraph("检查(勘验)单\n\n", setChineseFont(16, BaseColor.BLACK));
            paper.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(paragraph);
            document.add(paper);

            //检查勘验时间
            String times = "检查(勘验)时间：" + DateUtils.dayTime1()+ "至" + DateUtils.dayTime2() + '\n';
            // The time range is two DateUtils values joined by "至".
            Phrase phrase1 = new Phrase(times, setChineseFont(12, BaseColor.BLACK));
            // Draws one line at x=35, y=720 in points from the bottom-left corner without moving
            // the flow cursor; each later field line steps down 25 points (720, 695, ... 520).
            ColumnText.showTextAligned(content, 0, phrase1, 35,720, 0);
            //检查勘验地点
            String jcdd = "检查(勘验)地点：" + zjlx + '\n';
            Phrase phrase2 = new Phrase(jcdd, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase2, 35,695, 0);
            //被检查（勘验）人名称
            String jcdwmc = "被检查(勘验)人名称：" + xyrmc + "       法定代表人(负责人)："+ phone + '\n';
            Phrase phrase3 = new Phrase(jcdwmc, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase3, 35,670, 0);
            //姓名，性别，证件类型及号码
            String n_s_zh = "被检查(勘验)人姓名：" + yjzdw + "      性别：" + yqb_dhhm + "           证件类型及号码：" + drxb + '\n';
            Phrase phrase4 = new Phrase(n_s_zh, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase4, 35,645, 0);
            //住址,联系电话
            String address_phone = "住址：" + sfzh + "         联系电话：" + dbdz + '\n';
            Phrase phrase5 = new Phrase(address_phone, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase5, 35,620, 0);
            //单位许可证号码
            String xk = "烟草专卖许可证号码：" + dbdnl + '\n';
            Phrase phrase6 = new Phrase(xk, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase6, 35,595, 0);
            //现场负责人（现场代表）姓名，性别，证件类型及号码
            String xcxm = "现场负责人：" + xm + "    性别：" + dbdw + "    证件类型及号码：" + dbdlxwz + '\n';
            Phrase phrase7 = new Phrase(xcxm, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase7, 35,570, 0);
            //被检查（勘验）人,与之关系
            String bjc_yz = "与被检查(勘验)人关系：" +  dtype  + '\n';
            Phrase phrase8 = new Phrase(bjc_yz, setChineseFont(12, BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase8,35,545, 0);
            //告知事项
            String ms = "告知事项：已出示执法证件情况，并已告知当事人有申请回避的权利和如实陈述相关情况、提供证据、" + '\n';
            // showTextAligned draws a single line and does not wrap, so the notice is split and
            // its second half is drawn 20 points lower at y=500.
            Phrase phrase9 = new Phrase(ms, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase9,35,520, 0);
            String gz_m = "不得阻挠的义务" + '\n';
            Phrase phrase10 = new Phrase(gz_m, setChineseFont(12,BaseColor.BLACK));
            ColumnText.showTextAligned(content, 0, phrase10,35,500, 0);
            //现场情况
            Paragraph px = new Paragraph("\n\n\n\n\n\n\n\n\n\n\n\n\n现场情况：" + dbfs + '\n', setChineseFont(12,BaseColor.BLACK));
            // Left, right, top and bottom margins, in points.
            document.setMargins(0,0,5,5);
            ColumnText.showTextAligned(content, 0, px, 35,470, 0);
            document.add(px);
            // Eleven blank lines leave room below the site description before the signature block.
            document.add(new Paragraph("\n\n\n\n\n\n\n\n\n\n\n", setChineseFont(12,BaseColor.BLACK)));
            Paragraph qm = new Paragraph("被检查(勘验)人或现场负责人(签名)：", setChineseFont(12,BaseColor.BLACK));
            // A LineSeparator inside a Chunk draws a horizontal rule across the line as the
            // signature line; the date is appended after it.
            qm.add(new Chunk(new LineSeparator()));
            qm.add(DateUtils.dayDateZ() + "                         " + '\n');
            document.add(qm);
            Paragraph jzrmc = new Paragraph("\n", setChineseFont(12,BaseColor.BLACK));
            document.add(jzrmc);
            Paragraph jzr = new Paragraph("见证人(签名)：", setChineseFont(12,BaseColor.BLACK));
            jzr.add(new Chunk(new LineSeparator()));
            jzr.add(DateUtils.dayDateZ() + "                         " + '\n');
            document.add(jzr);
            Paragraph qlrmc = new Paragraph("\n", setChineseFont(12,BaseColor.BLACK));
            document.add(qlrmc);
            Paragraph jcr = new Paragraph("检查(勘验)人(签名)：张三                                   执法证号：豫XX-000001               " + DateUtils.dayDateZ() + '\n', setChineseFont(12,BaseColor.BLACK));
            document.add(jcr);
            Paragraph jlrmc = new Paragraph("\n", setChineseFont(12,BaseColor.BLACK));
            document.add(jlrmc);
            // The leading spaces indent the second inspector's line under the first inspector's
            // entry.
            Paragraph jl = new Paragraph("                                                李小四                             执法证号：豫XX-000002             " + DateUtils.dayDateZ() + '\n' + '\n', setChineseFont(12,BaseColor.BLACK));
            document.add(jl);
            //结尾
            document.add(new Paragraph("\n", setChineseFont(12,BaseColor.BLACK)));
            // The page label is fixed text, drawn at (270, 10) near the bottom edge; it must be
            // drawn before newPage() so that it lands on page 1.
            Phrase fy = new Phrase("第1页共2页", setChineseFont(9, BaseColor.DARK_GRAY));
            ColumnText.showTextAligned(content, Element.ALIGN_MIDDLE, fy,270, 10,0);

            //新建空页
            document.newPage();
            //尾页
            Phrase wy = new Phrase("(尾页)",setChineseFont(12, BaseColor.GRAY));
            // Document() defaults to A4, which is 842 points tall, so y=820 puts this label near
            // the top of page 2, centered on x=280.
            ColumnText.showTextAligned(content, Element.ALIGN_CENTER, wy,280, 820,0);
            document.add(wy);
            //尾页内容
            Chunk chunk2 = new Chunk("\n" + "        " + yqzb2 + "\n", setChineseFont(12, BaseColor.BLACK));
            // Thickness 0.1 and an offset of -1 draw a thin line one point below the baseline.
            chunk2.setUnderline(0.1f, -1f);
            document.add(chunk2);
            // Uses the same underline settings as the preceding chunk.
            Chunk kong_chunk2 = new Chunk(kong, setChineseFont(12, BaseColor.WHITE));
            kong_chunk2.setUnderline(0.1f, -1f);
            document.add(kong_chunk2);
            //签名
            Phrase qmp = new Phrase("被检查(勘验)人或现场负责人(签名)：_________________________        " + DateUtils.dayDateZ() + '\n', setChineseFont(12, BaseColor.BLACK));
            // The page-2 signature lines sit at fixed heights (200, 170, 130, 80); they do not
            // move with the length of the yqzb2 text.
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, qmp,50, 200,0);
            Phrase jzrp = new Phrase("见证人(签名)：________________________________________________" + DateUtils.dayDateZ() + '\n', setChineseFont(12, BaseColor.BLACK));
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, jzrp,50, 170, 0);
            Phrase jcrp = new Phrase("检查(勘验)人(签名)：张三                   执法证号：豫XX-000001            " + DateUtils.dayDateZ() + '\n', setChineseFont(12, BaseColor.BLACK));
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, jcrp,50, 130, 0);
            Phrase jlrp = new Phrase("李小四               执法证号：豫XX-000002              " + DateUtils.dayDateZ() + '\n', setChineseFont(12, BaseColor.BLACK));
            // x=160 indents the second inspector's line to the right of the others.
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, jlrp,160, 80, 0);

            document.add(new Paragraph("\n", setChineseFont(12, BaseColor.BLACK)));
            Phrase fy2 = new Phrase("第2页共2页", setChineseFont(9, BaseColor.DARK_GRAY));
            // Page-2 label at the same position as the page-1 label.
            ColumnText.showTextAligned(content, Element.ALIGN_MIDDLE, fy2,270, 10,0);

            // 关闭文档
            document.close();
            fos.flush();
            fos.close();
            long end = System.currentTimeMillis();
            // Elapsed generation time in milliseconds.
            Log.i(TAG,"PDF文件生成成功！" + (end - start));
            return true;
        } catch (FileNotFoundException e) {
            // Each catch only prints the stack trace and falls through to return false; a partly
            // written file can remain at the path.
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a new Font on every call. It returns null if font creation throws, and callers pass
     * the result on without checking for null.
     */
    public static Font setChineseFont(int size, BaseColor color){
        //创建字体对象
        Font fontChinese = null;
        try {
            // STSong-Light with the UniGB-UCS2-H CMap is one of iText's Asian CJK fonts; if its
            // resources are unavailable, createFont throws and this method returns null.
            BaseFont baseFont = BaseFont.createFont ("STSong-Light", "UniGB-UCS2-H", true);
            fontChinese = new Font(baseFont, size, Font.NORMAL);
            // The color is set after construction because the constructor used here takes only the
            // base font, size and style.
            fontChinese.setColor(color);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fontChinese;
    }
}
