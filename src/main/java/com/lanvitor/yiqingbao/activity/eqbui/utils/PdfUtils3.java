/*
 * Builds a two-page inspection record PDF with iText from the first stored AddSite, KyQkAndYj and
 * Login rows, and writes it under filePath. transformationToPDF mixes two layout modes. The header
 * block is stamped at fixed coordinates on the writer's direct content. The narrative, signature
 * lines and inspector entries flow through document.add, padded with blank paragraphs to move them
 * down the page. Every font comes from setChineseFont, which loads a CJK font on each call. The
 * method returns true once the document is closed and false on the caught file or document errors.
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
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfUtils3 {

    /**
     * Output directory. The code never creates it, so if it is missing the FileOutputStream
     * constructor throws FileNotFoundException and transformationToPDF returns false.
     */
    private static String filePath = Environment.getExternalStorageDirectory()+"/eqb/pdf/";
    private static  String TAG = "PdfUtils";

    //生成PDF文档
    public static boolean transformationToPDF(String fileName,String path){
        // All data is loaded before the document is opened: AddSite and KyQkAndYj supply the page
        // fields and Login the header's city and county. Each list needs at least one row; get(0)
        // on an empty list throws IndexOutOfBoundsException, which none of the catch clauses below
        // handle, so it reaches the caller.
        DaoSession daoSession= GreenDaoManager.getInstance().getSession();
        List<AddSite> addSites=daoSession.getAddSiteDao().loadAll();
        AddSite addSite=addSites.get(0);
        List<KyQkAndYj> ql=daoSession.getKyQkAndYjDao().loadAll();
        KyQkAndYj kyQkAndYj=ql.get(0);
        List<Login> info = daoSession.getLoginDao().queryBuilder().list();

        // Start timestamp; the success log subtracts it from time1 to report generation time in
        // milliseconds.
        long time0 = System.currentTimeMillis();

        // 1.新建document对象
        Document document = new Document();
        document.setPageCount(2);
        // 2.建立一个书写器(Writer)与document对象关联
        String pdfFileName=filePath+fileName+".pdf";//生成文档的名称
        MLog.i("dayin",pdfFileName);

        File file=null;
        try {
            MLog.i("dayin","开始生成PDF文件！"+time0);

            // fileName is appended to filePath with a .pdf suffix, so a name of report gives
            // filePath + "report.pdf". FileOutputStream replaces any existing file with that name.
            file = new File(pdfFileName);
            FileOutputStream fos = new FileOutputStream(file);
            MLog.i("dayin","路径："+pdfFileName);
            // 数据写入文件
            PdfWriter writer = PdfWriter.getInstance(document, fos);
            // open must come before any add. content is bound to the writer rather than to a page,
            // so each later showTextAligned call draws on whichever page is current at that
            // moment.
            document.open();
            PdfContentByte content = writer.getDirectContent();
            // 3.向文档中添加内容
            String ph = info.get(0).getCity() + info.get(0).getCounty() + "烟草专卖局\n";
            Font phFont = setChineseFont(18, BaseColor.BLACK);
            Paragraph paragraph = new Paragraph(ph, phFont);
            // Alignment 1 is Element.ALIGN_CENTER, which centres both the bureau title and the
            // form title.
            paragraph.setAlignment(1);
            String ph1 = "检查(勘验)单\n\n";
            Font ph1Font = setChineseFont(16, BaseColor.BLACK);
            Paragraph paragraph1 = new Paragraph(ph1, ph1Font);
            paragraph1.setAlignment(1);
            document.add(paragraph);
            document.add(paragraph1);

            String ph3 = "检查(勘验)时间：" + addSite.getTime() + "  至  " + addSite.getEndTime() + "\n";
            Font ph3Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase3 = new Phrase(ph3, ph3Font);
            // showTextAligned stamps a single unwrapped line at absolute coordinates in points,
            // measured from the page's bottom-left corner, outside the flowing layout. The header
            // rows step down 25 points each, from 720 to 520, and the last is at 500.
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase3, 35f, 720, 0);

            String ph4 = "检查(勘验)地点：" + addSite.getKcAddress() + "\n";
            Font ph4Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase4 = new Phrase(ph4, ph4Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase4, 35f, 695, 0);

            String ph5 = "被检查(勘验)人名称：                  法定代表人(负责人)：\n";
            Font ph5Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase5 = new Phrase(ph5, ph5Font);
            // The LineSeparator chunk appends a horizontal rule after the label text.
            phrase5.add(new Chunk(new LineSeparator()));
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase5, 35f, 670, 0);

            String ph6 = "被检查(勘验)人姓名：" + addSite.getName() + "      性别：" + addSite.getGender() + "           证件类型及号码：" + addSite.getIdCard() + "\n";
            Font ph6Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase6 = new Phrase(ph6, ph6Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase6, 35f, 645, 0);

            String ph7 = "住址：" + addSite.getAddress() + "         联系电话：" + addSite.getPhone() + "\n";
            Font ph7Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase7 = new Phrase(ph7, ph7Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase7, 35f, 620, 0);

            String ph8 = "烟草专卖许可证号码：" + addSite.getLicense() + "\n";
            Font ph8Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase8 = new Phrase(ph8, ph8Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase8, 35f, 595, 0);

            // Labels followed only by spaces leave blank room on the printed form to be filled in
            // by hand.
            String ph9 = "现场负责人：                   性别：                    证件类型及号码：                           \n";
            Font ph9Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase9 = new Phrase(ph9, ph9Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase9, 35f, 570, 0);


            String ph10 = "与被检查(勘验)人关系：\n";
            Font ph10Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase10 = new Phrase(ph10, ph10Font);
            phrase10.add(new Chunk(new LineSeparator()));
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase10, 35f, 545, 0);

            // The notice is split over two stamped lines, at 520 and 500, because showTextAligned
            // does not wrap text that overruns the page width.
            String ph11 = "告知事项：已出示执法证件情况，并已告知当事人有申请回避的权利和如实陈述相关情况、提供证据、\n";
            Font ph11Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase11 = new Phrase(ph11, ph11Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase11, 35f, 520, 0);
            String ph12 = "不得阻挠的义务\n";
            Font ph12Font = setChineseFont(12, BaseColor.BLACK);
            Phrase phrase12 = new Phrase(ph12, ph12Font);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, phrase12, 35f, 500, 0);

            // Flowing text starts at the top margin and does not account for the stamped lines.
            // The thirteen leading newlines therefore push the on-site situation text down, away
            // from the header block. The same paragraph is also stamped once at y 470.
            String ph13 = "\n\n\n\n\n\n\n\n\n\n\n\n\n现场情况：" +kyQkAndYj.getXcqk()+ "\n";
            Font ph13Font = setChineseFont(12, BaseColor.BLACK);
            Paragraph paragraph13 = new Paragraph(ph13, ph13Font);
            document.setMargins(0, 0, 5, 5);
            ColumnText.showTextAligned(content, Element.ALIGN_LEFT, paragraph13, 35f, 470, 0);
            document.add(paragraph13);

            Font font = setChineseFont(12, BaseColor.BLACK);
            // Blank paragraphs act as vertical spacers; each newline adds one line of leading at
            // the 12-point font.
            Paragraph paragraph14 = new Paragraph("\n\n\n\n\n\n\n\n", font);
            document.add(paragraph14);

            String ph15 = "被检查(勘验)人或现场负责人(签名)：";
            Font ph15Font = setChineseFont(12, BaseColor.BLACK);
            Paragraph paragraph15 = new Paragraph(ph15, ph15Font);
            paragraph15.add(new Chunk(new LineSeparator()));
            // The string from DateUtils.dayDateZ() and trailing spaces follow the rule on the same
            // signature paragraph.
            paragraph15.add(DateUtils.dayDateZ() + "                         \n");
            document.add(paragraph15);

            Font font1 = setChineseFont(12, BaseColor.BLACK);
            paragraph14 = new Paragraph("\n", font1);
            document.add(paragraph14);

            String ph16 = "见证人(签名)：";
            Font ph16Font = setChineseFont(12, BaseColor.BLACK);
            Paragraph paragraph16 = new Paragraph(ph16, ph16Font);
            paragraph16.add(new Chunk(new LineSeparator()));
            paragraph16.add(DateUtils.dayDateZ() + "                         \n");
            document.add(paragraph16);

            Font font2 = setChineseFont(12, BaseColor.BLACK);
            paragraph14 = new Paragraph("\n", font2);
            document.add(paragraph14);

            // 检查人信息，格式为 "姓名:执法证号,姓名:执法证号"
            String[] qipao = path.split(",");
            // path uses the format given in the comment above. Only entries 0 and 1 are printed,
            // and an entry without a colon splits into one part and is skipped. For
            // A:001,B:002,C:003 the page shows A with 001 and then B with 002 beneath it, and C is
            // dropped.
            MLog.i("dayin",qipao.length+"路径："+path);
            for (int i = 0; i < qipao.length; i++) {
                String[] split1 = qipao[i].split(":");
                // Entry 0 carries the signature label. Entry 1 replaces the label with spaces, so
                // its name and number sit beneath the first entry's.
                if(i == 0 ) {
                    if (split1.length > 1) {
                        String bdl = "检查(勘验)人(签名)："+split1[0]+"                                   执法证号："+ split1[1]+"              "+DateUtils.dayDateZ()+"\n";
                        Font bdlFont = setChineseFont(12, BaseColor.BLACK);
                        Paragraph paragraph6 = new Paragraph(bdl, bdlFont);
                        document.add(paragraph6);
                        Font font3 = setChineseFont(12, BaseColor.BLACK);
                        Paragraph paragraph11 = new Paragraph("\n", font3);
                        document.add(paragraph11);
                    }
                }
                if(i == 1){
                    if (split1.length > 1) {
                        String bdl = "                                              "+ split1[0]+"                                   执法证号："+ split1[1]+"              "+DateUtils.dayDateZ()+"\n\n";
                        Font bdlFont = setChineseFont(12, BaseColor.BLACK);
                        Paragraph paragraph6 = new Paragraph(bdl, bdlFont);
                        document.add(paragraph6);
                        Font font3 = setChineseFont(12, BaseColor.BLACK);
                        Paragraph paragraph11 = new Paragraph("\n", font3);
                        document.add(paragraph11);
                    }
                }
            }
            // 生成一个页码
            Font pageFont = setChineseFont(9, BaseColor.DARK_GRAY);
            // Footer at x 270, y 10, near the page bottom. It is stamped before newPage, so it
            // lands on page one.
            ColumnText.showTextAligned(content, Element.ALIGN_MIDDLE, new Phrase("第1页共2页", pageFont), 270, 10, 0);

            //创建第2页
            document.newPage();
            Font lastPageFont = setChineseFont(12, BaseColor.GRAY);
            // content still targets the writer, so after newPage this stamp lands at y 820, near
            // the top of page two.
            ColumnText.showTextAligned(content, Element.ALIGN_CENTER, new Phrase("(尾页)", lastPageFont), 280, 820, 0);
            String ph17 = "\n处理意见："+kyQkAndYj.getClyj()+"\n";
            Font ph17Font = setChineseFont(12, BaseColor.BLACK);
            Paragraph paragraph17 = new Paragraph(ph17, ph17Font);
            // Page-two paragraphs get 35-point indentation on both sides, which lines their left
            // edge up with the x 35 used by the stamped lines on page one.
            paragraph17.setSpacingAfter(35f);
            paragraph17.setSpacingBefore(35f);
            paragraph17.setIndentationLeft(35.0f);
            paragraph17.setIndentationRight(35.0f);
            document.add(paragraph17);
            Font font4 = setChineseFont(12, BaseColor.BLACK);
            // Three spacer paragraphs of 9, 9 and 8 newlines leave open space after the handling
            // opinion, before the signature lines.
            paragraph14 = new Paragraph("\n\n\n\n\n\n\n\n\n", font4);
            document.add(paragraph14);
            Font font5 = setChineseFont(12, BaseColor.BLACK);
            paragraph14 = new Paragraph("\n\n\n\n\n\n\n\n\n", font5);
            document.add(paragraph14);
            Font font6 = setChineseFont(12, BaseColor.BLACK);
            paragraph14 = new Paragraph("\n\n\n\n\n\n\n\n", font6);
            document.add(paragraph14);

            String ph18 = "被检查(勘验)人或现场负责人(签名)：";
            Font ph18Font = setChineseFont(12, BaseColor.BLACK);
            Paragraph paragraph18 = new Paragraph(ph18, ph18Font);
            paragraph18.add(new Chunk(new LineSeparator()));
            paragraph18.add(DateUtils.dayDateZ() + "                                \n");
            paragraph18.setIndentationLeft(35.0f);
            paragraph18.setIndentationRight(20.0f);
            document.add(paragraph18);
            Font font7 = setChineseFont(12, BaseColor.BLACK);
            paragraph14 = new Paragraph("\n", font7);
            document.add(paragraph14);
            String ph19 = "见证人(签名)：";
            Font ph19Font = setChineseFont(12, BaseColor.BLACK);
            Paragraph paragraph19 = new Paragraph(ph19, ph19Font);
            paragraph19.add(new Chunk(new LineSeparator()));
            paragraph19.add(DateUtils.dayDateZ() + "                                \n");
            paragraph19.setIndentationLeft(35.0f);
            paragraph19.setIndentationRight(20.0f);
            document.add(paragraph19);
            Font font8 = setChineseFont(12, BaseColor.BLACK);
            paragraph14 = new Paragraph("\n", font8);
            document.add(paragraph14);
            // Same inspector handling as on page one, with path parsed again; here each printed
            // line also gets a 35-point left and 20-point right indent.
            String []qipao6 = path.split(",");
                for (int i = 0; i < qipao6.length; i++) {
                    String[] split1 = qipao6[i].split(":");
                    if(i == 0 ) {
                        if (split1.length > 1) {
                            String bdl = "检查(勘验)人(签名)："+split1[0]+"                                   执法证号："+ split1[1]+"             "+DateUtils.dayDateZ()+"                       \n";
                            Font bdlFont = setChineseFont(12, BaseColor.BLACK);
                            Paragraph paragraph6 = new Paragraph(bdl, bdlFont);
                            paragraph6.setIndentationLeft(35.0f);
                            paragraph6.setIndentationRight(20.0f);
                            document.add(paragraph6);
                            Font font3 = setChineseFont(12, BaseColor.BLACK);
                            Paragraph paragraph11 = new Paragraph("\n", font3);
                            document.add(paragraph11);
                        }
                    }
                    if(i == 1){
                        if (split1.length > 1) {
                            String bdl = "                                              "+ split1[0]+"                                   执法证号："+ split1[1]+"               "+DateUtils.dayDateZ()+"                        \n\n";
                            Font bdlFont = setChineseFont(12, BaseColor.BLACK);
                            Paragraph paragraph6 = new Paragraph(bdl, bdlFont);
                            paragraph6.setIndentationLeft(35.0f);
                            paragraph6.setIndentationRight(20.0f);
                            document.add(paragraph6);
                            Font font3 = setChineseFont(12, BaseColor.BLACK);
                            Paragraph paragraph11 = new Paragraph("\n", font3);
                            document.add(paragraph11);
                        }
                    }
                }
            // 生成一个页码
            Font pageFont2 = setChineseFont(9, BaseColor.DARK_GRAY);
            // Page-two footer, stamped at the same position as the one on page one.
            ColumnText.showTextAligned(content, Element.ALIGN_MIDDLE, new Phrase("第2页共2页", pageFont2), 270, 10, 0);
            // 5.关闭文档
            document.close();
            // The document must be closed before the stream is flushed and closed, since close
            // writes the remaining PDF structure to the file.
            fos.flush();
            fos.close();
            long time1 = System.currentTimeMillis();
            Log.i(TAG, "PDF文件生成成功！"+(time1-time0));
            return true;
        }catch (FileNotFoundException e) {
            // Each caught failure prints the stack trace and reports false; the three clauses
            // differ only in the exception type they catch.
            e.printStackTrace();
            return false;
        }catch (DocumentException e1) {
            e1.printStackTrace();
            return false;
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置字体
     *
     * @param size  大小
     * @param color 颜色
     *
     * @return 字体
     */
    public static Font setChineseFont(int size, BaseColor color) {
        // Creates the STSong-Light CJK base font with the UniGB-UCS2-H encoding and the embedded
        // flag set, then applies the given size and colour. On DocumentException or IOException it
        // prints the trace and returns null. The callers in this file pass that result straight
        // into a Paragraph or Phrase.
        BaseFont bfChinese = null;
        Font fontChinese = null;
        try {
            bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
            fontChinese = new Font(bfChinese, size, Font.NORMAL);
            fontChinese.setColor(color);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fontChinese;
    }

}
