/*
 * Renders an on-site inspection record as a two-page PDF under a fixed folder in external storage.
 * transformationToPDF opens one iText Document and mixes two placement modes. Header fields are
 * drawn at fixed coordinates on the writer's direct content. Everything else flows through
 * mDoc.add, where blocks of blank lines push the flowed text below the fixed lines. Every font
 * comes from setChineseFont, and the caller gets back only a success flag.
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
import java.util.HashMap;

/**
 * com.itextpdf.text等包为生成PDF时所需包
 *
 */
public class PdfUtils2 {
    /**
     * Target folder, shared by every call. Nothing here creates it, so if it is missing the
     * FileOutputStream constructor throws FileNotFoundException and the method returns false.
     */
    private static String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    private static String TAG = "PdfUtils";
    /**
     * All values are concatenated into the page as they are, so a null prints as "null". The
     * exception is source, which is split directly and must be non-null. A file with the same name
     * is overwritten.
     */
    public static boolean transformationToPDF(String fileName, String licenseTime, String address, String tradeName, String legalName, String inspectedName, String contactSex, String idCard, String inAddress, String contactTel
            , String certificate, String contactName, String inspectedSex, String contactIdCard, String business, String seal, String risk, String source) {
        long mTime = System.currentTimeMillis();
        // Example: fileName "A1" gives the external storage root followed by "/eqb/pdf/A1.pdf".
        String filePath1 = filePath + fileName+".pdf";
        MLog.i("dayin",filePath1);
        Document mDoc = new Document();//创建一个pdf作为载体
        boolean flag = false;
        try {
            MLog.i("dayin","开始生成PDF文件！" + mTime);
            File file = new File(filePath1);
            FileOutputStream fos = new FileOutputStream(file);
            MLog.i("dayin","路径：" + filePath1);
            // The writer must be bound to the document before open(), and getDirectContent is only
            // usable after open().
            PdfWriter writer = PdfWriter.getInstance(mDoc, fos);
            mDoc.open();
            PdfContentByte pdfContentByte = writer.getDirectContent();
            // Title and subtitle are the only flowed content before the fixed-position lines, and
            // their trailing blank lines reserve space at the top.
            Paragraph title = new Paragraph("南阳市城区烟草专卖局\n", setChineseFont(18, BaseColor.BLACK));
            title.setAlignment(Element.ALIGN_CENTER);
            Paragraph titleWord = new Paragraph("检查(勘验)单\n\n", setChineseFont(16, BaseColor.BLACK));
            titleWord.setAlignment(Element.ALIGN_CENTER);
            mDoc.add(title);
            mDoc.add(titleWord);
            String one = "检查(勘验)时间："+licenseTime + "\n";
            // showTextAligned draws outside the document flow at absolute coordinates (x=35,
            // y=720, rotation 0). The following lines step down by 25 points each: 720, 695, 670
            // and so on down to 545, then 520 and 500 for the two-line notice.
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(one,setChineseFont(12, BaseColor.BLACK)),
                    35f, 720, 0);
            String two = "检查(勘验)地点："+address + "\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(two,setChineseFont(12, BaseColor.BLACK)),
                    35f, 695, 0);
            String three = "被检查(勘验)人名称："+tradeName + "       法定代表人(负责人)："+legalName+"\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(three,setChineseFont(12, BaseColor.BLACK)),
                    35f, 670, 0);
            String four = "被检查(勘验)人姓名："+inspectedName + "      性别："+inspectedSex+"           证件类型及号码："+idCard+"\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(four,setChineseFont(12, BaseColor.BLACK)),
                    35f, 645, 0);
            String five = "住址："+inAddress + "         联系电话："+contactTel+"\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(five,setChineseFont(12, BaseColor.BLACK)),
                    35f, 620, 0);
            String six = "烟草专卖许可证号码："+certificate+"\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(six,setChineseFont(12, BaseColor.BLACK)),
                    35f, 595, 0);
            String seven = "现场负责人："+contactName + "    性别："+contactSex+"    证件类型及号码："+contactIdCard+"\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(seven,setChineseFont(12, BaseColor.BLACK)),
                    35f, 570, 0);
            String eight = "与被检查(勘验)人关系："+business+"\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(eight,setChineseFont(12, BaseColor.BLACK)),
                    35f, 545, 0);
            String nine = "告知事项：已出示执法证件情况，并已告知当事人有申请回避的权利和如实陈述相关情况、提供证据、\n";
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase(nine,setChineseFont(12, BaseColor.BLACK)),
                    35f, 520, 0);
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, new Phrase("不得阻挠的义务\n",setChineseFont(12, BaseColor.BLACK)),
                    35f, 500, 0);
            // The 13 leading newlines move this flowed paragraph down past the absolutely drawn
            // header block when it is added to the document.
            Paragraph ten = new Paragraph("\n\n\n\n\n\n\n\n\n\n\n\n\n现场情况："+risk+"\n", setChineseFont(12, BaseColor.BLACK));
            mDoc.setMargins(0,0,5,5);
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT, ten,
                    35f, 470, 0);
            mDoc.add(ten);
            // More blank lines create vertical room before the signature rows.
            mDoc.add(new Paragraph("\n\n\n\n\n\n\n\n\n\n\n",setChineseFont(12, BaseColor.BLACK)));
            Paragraph eleven = new Paragraph("被检查(勘验)人或现场负责人(签名)：", setChineseFont(12, BaseColor.BLACK));
            // A Chunk wrapping a LineSeparator draws a horizontal rule inside the paragraph, which
            // serves as the blank signature line.
            eleven.add(new Chunk(new LineSeparator()));
            eleven.add(DateUtils.dayDateZ()+"                         \n");
            mDoc.add(eleven);
            mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));

            Paragraph twelve = new Paragraph("见证人(签名)：", setChineseFont(12, BaseColor.BLACK));
            twelve.add(new Chunk(new LineSeparator()));
            twelve.add(DateUtils.dayDateZ()+"                         \n");
            mDoc.add(twelve);

            mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
            String witnessOne = source;
            // Source holds comma-separated "name:certificate" entries. Example: "A:01,B:02" gives
            // split1 ["A:01","B:02"], and then for entry 0 split2 is ["A","01"].
            String[] split1 = witnessOne.split(",");
            MLog.i("dayin",split1.length+"路径："+source);
            for (int i = 0; i < split1.length; i++) {
                String[] split2 = split1[i].split(":");

                // Only the first two entries are printed. Entry 0 carries the signature label,
                // entry 1 is padded with spaces to align under it. An entry without a colon has
                // split2 of length 1 and is skipped, and entries past index 1 are ignored.
                if (i==0&&split2.length>1){
                    mDoc.add(new Paragraph("检查(勘验)人(签名)："+split2[0]+"                                   执法证号："+split2[1]+"              "+DateUtils.dayDateZ()+"\n",setChineseFont(12, BaseColor.BLACK)));
                    mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
                }
                if (i==1&&split2.length>1){
                    mDoc.add(new Paragraph("                                              "+split2[0]+"                                   执法证号："+split2[1]+"              "+DateUtils.dayDateZ()+"\n\n",setChineseFont(12, BaseColor.BLACK)));
                    mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
                }
            }

            // For an empty source, split returns [""], whose single part has no colon, so the loop
            // adds nothing. This block then supplies two fixed rows instead.
            if ("".equals(source)){
                mDoc.add(new Paragraph("检查(勘验)人(签名)：张三                                   执法证号：豫RL-000001              "+DateUtils.dayDateZ()+"\n",setChineseFont(12, BaseColor.BLACK)));
                mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
                mDoc.add(new Paragraph("                                             赵六                                    执法证号：豫RL-000002             "+DateUtils.dayDateZ()+"\n\n",setChineseFont(12, BaseColor.BLACK)));
                mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
            }
            // Footer text drawn at absolute bottom position x=270, y=10 on the current page, so it
            // does not depend on where the flowed content ended.
            ColumnText.showTextAligned(pdfContentByte, 5, new Phrase("第1页共2页"+split1.length,setChineseFont(9, BaseColor.DARK_GRAY)),
                    270f, 10, 0);
            //第二页

            mDoc.newPage();
            // After newPage, direct-content drawing lands on page two. This marker sits near the
            // top at y=820.
            ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_CENTER, new Phrase("(尾页)",setChineseFont(12, BaseColor.GRAY)),
                    280f, 820, 0);
            // The seal text is inset 35 points on both sides, with 35 points of space above and
            // below.
            Paragraph twelve1 = new Paragraph("\n\n        "+seal+"\n", setChineseFont(12, BaseColor.BLACK));
            twelve1.setSpacingAfter(35f);//设置段落下空白
            twelve1.setSpacingBefore(35f);//设置段落上空白
            twelve1.setIndentationLeft(35f);//设置左缩进
            twelve1.setIndentationRight(35f);//设置右缩进
            mDoc.add(twelve1);

            // Three blank paragraphs of 9, 9 and 8 newlines (26 lines) push the page-two signature
            // block toward the bottom.
            mDoc.add(new Paragraph("\n\n\n\n\n\n\n\n\n",setChineseFont(12, BaseColor.BLACK)));
            mDoc.add(new Paragraph("\n\n\n\n\n\n\n\n\n",setChineseFont(12, BaseColor.BLACK)));
            mDoc.add(new Paragraph("\n\n\n\n\n\n\n\n",setChineseFont(12, BaseColor.BLACK)));
            Paragraph eleven1 = new Paragraph("被检查(勘验)人或现场负责人(签名)：", setChineseFont(12, BaseColor.BLACK));
            eleven1.add(new Chunk(new LineSeparator()));
            eleven1.add(DateUtils.dayDateZ()+"                                \n");
            eleven1.setIndentationLeft(35f);//设置左缩进
            eleven1.setIndentationRight(20f);//设置右缩进
            mDoc.add(eleven1);
            mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));

            Paragraph twelve2 = new Paragraph("见证人(签名)：", setChineseFont(12, BaseColor.BLACK));
            twelve2.add(new Chunk(new LineSeparator()));
            twelve2.add(DateUtils.dayDateZ()+"                                \n");
            twelve2.setIndentationLeft(35f);//设置左缩进
            twelve2.setIndentationRight(20f);//设置右缩进
            mDoc.add(twelve2);
            mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
            String witness = source;
            // Same parsing and two-entry rule as on page one. Here each row also gets a left
            // indent of 35 and a right indent of 20 to match the other page-two paragraphs.
            String[] split = witness.split(",");
            for (int i = 0; i < split.length; i++) {
                HashMap<String , String> witnessMap = new HashMap<>();
                String[] split2 = split[i].split(":");

                if (i==0&&split2.length>1){
                    Paragraph thirteen = new Paragraph("检查(勘验)人(签名)："+split2[0]+"                                   执法证号："+split2[1]+"             "+DateUtils.dayDateZ()+"                       \n", setChineseFont(12, BaseColor.BLACK));
                    thirteen.setIndentationLeft(35f);//设置左缩进
                    thirteen.setIndentationRight(20f);//设置右缩进
                    mDoc.add(thirteen);
                    mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
                }
                if (i==1&&split2.length>1){
                    Paragraph thirteen = new Paragraph("                                              "+split2[0]+"                                   执法证号："+split2[1]+"               "+DateUtils.dayDateZ()+"                        \n\n", setChineseFont(12, BaseColor.BLACK));
                    thirteen.setIndentationLeft(35f);//设置左缩进
                    thirteen.setIndentationRight(20f);//设置右缩进
                    mDoc.add(thirteen);
                    mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
                }
            }

            // The same empty-source fallback as page one, with page-two indentation applied.
            if ("".equals(source)){
                Paragraph thirteen = new Paragraph("检查(勘验)人(签名)：张三                                   执法证号：豫RL-000001              "+DateUtils.dayDateZ()+"                       \n", setChineseFont(12, BaseColor.BLACK));
                thirteen.setIndentationLeft(35f);//设置左缩进
                thirteen.setIndentationRight(20f);//设置右缩进
                mDoc.add(thirteen);
                mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
                Paragraph thirteen1 = new Paragraph("                                             赵六                                    执法证号：豫RL-000002               "+DateUtils.dayDateZ()+"                        \n\n", setChineseFont(12, BaseColor.BLACK));
                thirteen1.setIndentationLeft(35f);//设置左缩进
                thirteen1.setIndentationRight(20f);//设置右缩进
                mDoc.add(thirteen1);
                mDoc.add(new Paragraph("\n",setChineseFont(12, BaseColor.BLACK)));
            }

            ColumnText.showTextAligned(pdfContentByte, 5, new Phrase("第2页共2页",setChineseFont(9, BaseColor.DARK_GRAY)),
                    270f, 10, 0);
            // Closing the document writes out the PDF before the stream is flushed and closed, so
            // this order must be kept.
            mDoc.close();
            fos.flush();
            fos.close();
            long tTime = System.currentTimeMillis();
            Log.i(TAG, "PDF文件生成成功！" + (tTime - mTime));
            // The flag is set only when every step above completed. Any caught checked exception
            // leaves it false.
            flag = true;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return flag;
    }
    /**
     * Called for every paragraph and phrase, so a new BaseFont/Font pair is built on each use. The
     * returned font is null if font creation throws.
     */
    public static Font setChineseFont(int size, BaseColor baseColor){
        Font font = null;
        try {
            // Uses the iText CJK font STSong-Light with the UniGB-UCS2-H encoding so that Chinese
            // text can be rendered.
            BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H",
                    true);//使用中文字体
            font = new Font(baseFont, size, Font.NORMAL);
            font.setColor(baseColor);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return font;
    }


}
