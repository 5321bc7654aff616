/*
 * Builds a two-page Chinese-language evidence registration notice as a PDF with iText, and reads
 * the text back out of an existing PDF. transformationToPDF lays out each page from two sources:
 * flowing content added to the Document (images, paragraphs and tables), and text drawn at fixed
 * coordinates on the writer's direct content. It records the output path in a static field that
 * getFile returns. All text written through iText font objects takes its font from setChineseFont,
 * which builds a new CJK font on every call. Running totals live in static fields, so each
 * generation resets them before summing.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PdfUtils {
    /**
     * Base folder on external storage for the generated PDFs and for the PNG images they embed.
     * Nothing here creates it, so if it is missing FileOutputStream throws FileNotFoundException
     * and generation returns false.
     */
    private static String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    /**
     * Sum of total × quantity over the items of the latest generation; static, so it keeps that
     * value until the next call resets it.
     */
    private static double money=0;
    /**
     * Sum of the item quantities, printed in the totals row; static and reset at the start of each
     * summing pass.
     */
    private static Float number=0.0f;
    private static String TAG="PdfUtils";
    /**
     * Padding in points applied to the default cell of every table built below.
     */
    private static final int padding=5;
    /**
     * The pattern ".00" forces two decimals and drops a leading zero, e.g. 90.0 formats as "90.00"
     * and 0.5 as ".50".
     */
    private static DecimalFormat decimalFormat=new DecimalFormat(".00");
    /**
     * 读取pdf文档内容的方法
     *
     * @param pdfPath return ret String
     */
    public static String getPDF(String pdfPath) {

        // Collects the extracted text of every page in order, with no separator between pages.
        StringBuffer pdfStr = new StringBuffer();
        // A missing file yields null, while a read failure further down yields the text gathered
        // so far, so callers must handle both null and an empty string.
        if (!FileUtils.IsFileExists(pdfPath)) {
            Log.e(TAG, pdfPath + "the file is not exists! return");
            return null;
        }
        try {
            PdfReader reader = new PdfReader(pdfPath);
            int num = reader.getNumberOfPages();
            // PdfReader numbers pages from 1, hence i + 1 for a loop that counts from 0.
            for (int i = 0; i < num; i++) {
                pdfStr.append(PdfTextExtractor.getTextFromPage(reader, i + 1));
            }
            reader.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pdfStr.toString();
    }

    /**
     * Returns the path built by the most recent transformationToPDF call, or null before any call.
     * The path is set before writing starts, so it is also set when that generation failed.
     */
    public static String getFile(){
        return file;
    }
    private static  String file;
    /**
     * Returns true once the document is closed, and false on file, document or image I/O errors.
     * Unchecked exceptions still propagate, e.g. NumberFormatException for a non-numeric "number"
     * or "total" value. Each map in items needs the keys "name", "number" and "total", and place
     * and persons must not be null.
     */
    public static boolean transformationToPDF(String baseName ,String place,String serialNo,String noticeNumber,String note,String text,String seName,String pdfName ,List<HashMap<String, String>> items,String persons) {
        long t=System.currentTimeMillis();
        MLog.i("dayin","1111");
        // The output goes to filePath + pdfName + ".pdf", and FileOutputStream replaces any
        // existing file of that name.
        file=filePath + pdfName+".pdf";
        MLog.i("dayin",file);

        // A default Document is A4 portrait, 595 × 842 points. All absolute coordinates below are
        // points from the bottom-left corner, so y 830 sits near the top edge.
        Document document = new Document();
        try {
            MLog.i("dayin","开始生成PDF文件！"+t);
            FileOutputStream stream = new FileOutputStream(new File(file));
            MLog.i("dayin","路径："+file);
            PdfWriter writer =
                    PdfWriter.getInstance(document, stream);
            // The document must be opened after PdfWriter is attached and before any content is
            // added or drawn.
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            // The label is right-aligned to end at x 480, and the serial number beside it is
            // right-aligned to end at x 555.
            ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
                    new Phrase("No："
                            , setChineseFont(12, BaseColor.BLACK)), 480, 830, 0);
            ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
                    new Phrase(serialNo
                            , setChineseFont(12, BaseColor.RED)), 555, 830, 0);
            Paragraph title = new Paragraph(baseName + "烟草专卖局", setChineseFont(18, BaseColor.BLACK));
            title.setAlignment(Element.ALIGN_CENTER);
            // Loaded on every call, even when the place check further down leaves it out, so a
            // missing zhang.png makes the method return false.
            Image image = Image.getInstance(filePath + "zhang.png");

            // Placed absolutely at 420,30 and scaled to 120 × 120, so it overlays the seal text
            // near the bottom right instead of taking space in the flow.
            image.setAbsolutePosition(420, 30);
            image.scaleAbsolute(120, 120); // 直接设定显示尺寸
            image.setAlignment(10);// 设置图片显示位置
            // Read from <seName>.png in the same folder; a missing file also returns false. It is
            // placed at 115,130, near the signature lines.
            Image imageSe = Image.getInstance(filePath +seName+ ".png");




            imageSe.setAbsolutePosition(115, 130);
            imageSe.scaleAbsolute(120, 60); // 直接设定显示尺寸
            imageSe.setAlignment(10);// 设置图片显示位置

            // Encodes serialNo at a nominal 80 × 80. Scaling by 120% gives about 96 points, set at
            // 480,720 just below the serial number.
            BarcodeQRCode qrcode = new BarcodeQRCode(serialNo, 80, 80, null);
            Image qrImage = qrcode.getImage();
            qrImage.setAbsolutePosition(480, 720);
            qrImage.setBorder(1);
            qrImage.scalePercent(120);
            qrImage.setAlignment(10);
            Paragraph extend = new Paragraph("证据先行登记保存通知书\n" , setChineseFont(16, BaseColor.BLACK));
            extend.setAlignment(Element.ALIGN_CENTER);

            // Combines the value from DateUtils.yearDate() in brackets with noticeNumber to form
            // the notice number line.
            Paragraph date = new Paragraph("宛城烟存通字"+"["+DateUtils.yearDate()+"]"+"第"+noticeNumber+"号\n\n" , setChineseFont(14, BaseColor.BLACK));
            date.setAlignment(Element.ALIGN_CENTER);

            Paragraph starting = new Paragraph("       因你(单位)涉嫌"+note+"的行为，违反《中华人名共和国烟草专卖法》及实施条例的有关规定，根据《中华人民共和国行政处罚法》第三十七条第二款的规定，本局决定对下列证据予以先行登记保存。\n\n" , setChineseFont(12, BaseColor.BLACK));
            starting.setAlignment(Element.ALIGN_LEFT);

            Paragraph drug = new Paragraph(text + ";\n" , setChineseFont(12, BaseColor.BLACK));
            drug.setAlignment(Element.ALIGN_LEFT);

            // The six columns form two side-by-side groups of name, unit and quantity. The 10,3,3
            // weights give the name column 10/16 of each half.
            final int numColumns = 6;
            PdfPTable datatableTop = new PdfPTable(numColumns);

            datatableTop.setWidthPercentage(100.0f);
            datatableTop.setWidths(new int[]{10, 3, 3, 10, 3, 3});
            datatableTop.getDefaultCell().setPadding(padding);
            datatableTop.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

            datatableTop.addCell(new Paragraph( "品种规格", setChineseFont(12, BaseColor.BLACK)));
            datatableTop.addCell(new Paragraph( "单位", setChineseFont(12, BaseColor.BLACK)));
            datatableTop.addCell(new Paragraph( "数量", setChineseFont(12, BaseColor.BLACK)));
            datatableTop.addCell(new Paragraph( "品种规格", setChineseFont(12, BaseColor.BLACK)));
            datatableTop.addCell(new Paragraph( "单位", setChineseFont(12, BaseColor.BLACK)));
            datatableTop.addCell(new Paragraph( "数量", setChineseFont(12, BaseColor.BLACK)));
            // Marks the first row as a header, which iText repeats if the table breaks across
            // pages.
            datatableTop.setHeaderRows(1);
            // Filler rows are needed only below 12 items, and their number comes from pairs of
            // items: 5 items give 12 − 5/2 = 12 − 2 = 10 rows, while 12 or more give 0.
            int count=items.size();
            int empty=0;
            if(count<12){
                empty=12-(items.size()/2);
            }
            String  s="";
            for(int i=0;i<items.size();i++ ){
                MLog.i("dayin",items.get(i).toString());
                MLog.i("dayin", i % 2 + "");
                // An even index fills the left half of a row and an odd index the right half, so
                // items 0 and 1 share a row. The unit is always 条, and the quantity is added as a
                // plain string, so it uses the default cell font.
                if (i % 2 == 0) {
                    datatableTop.addCell(new Paragraph( items.get(i).get("name").toString().trim(), setChineseFont(12, BaseColor.BLACK)));
                    datatableTop.addCell(new Paragraph("条", setChineseFont(12, BaseColor.BLACK)));
                    s =items.get(i).get("number").toString().trim();
                    datatableTop.addCell( s);

                } else {
                    datatableTop.addCell(new Paragraph(items.get(i).get("name").toString().trim(), setChineseFont(12, BaseColor.BLACK)));
                    datatableTop.addCell(new Paragraph( "条", setChineseFont(12, BaseColor.BLACK)));
                    s =items.get(i).get("number").toString().trim();
                    datatableTop.addCell(s);
                }

                MLog.i("dayin", items.size() + "---" + i + "----" + (i % 2 == 0));
                // an odd item count leaves the last row half empty, so pad it with invisible cells
                if (items.size() - 1 == i&&i%2==0) {
                    datatableTop.addCell(new Paragraph( "" + i, setChineseFont(12, BaseColor.WHITE)));
                    datatableTop.addCell(new Paragraph( "" + i, setChineseFont(12, BaseColor.WHITE)));
                    datatableTop.addCell(new Paragraph("" + i, setChineseFont(12, BaseColor.WHITE)));
                }
            }
            MLog.i("dayin", empty + "");
            // A separate table holds only the filler rows; its white numbered text is invisible
            // but gives each row its height.
            PdfPTable datatable = new PdfPTable(numColumns);
            datatable.setWidthPercentage(100.0f);
            datatable.setWidths(new int[]{10, 3, 3, 10, 3, 3});
            datatable.getDefaultCell().setPadding(padding);
            datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            // invisible filler rows keep the table at a fixed height
            for (int i = 0; i < empty; i++) {
                datatable.addCell(new Paragraph("" + (items.size()+(i+1)), setChineseFont(12, BaseColor.WHITE)));
                datatable.addCell(new Paragraph("" + i, setChineseFont(12, BaseColor.WHITE)));
                datatable.addCell(new Paragraph( "" + i, setChineseFont(12, BaseColor.WHITE)));
                datatable.addCell(new Paragraph("" + i, setChineseFont(12, BaseColor.WHITE)));
                datatable.addCell(new Paragraph( "" + i, setChineseFont(12, BaseColor.WHITE)));
                datatable.addCell(new Paragraph( "" + i, setChineseFont(12, BaseColor.WHITE)));
            }
            MLog.i("dayin", empty + "");
            // Reset because both fields are static and would otherwise carry sums over from the
            // previous call.
            number = 0.0f;
            money = 0;
            // For items {number "2", total "10"} and {number "3.5", total "20"}, number becomes
            // 5.5 and money becomes 10×2 + 20×3.5 = 90.0.
            for (int i = 0; i < items.size(); i++) {
                    number += Float.parseFloat(items.get(i).get("number").toString().trim());
                    money+=Double.parseDouble(items.get(i).get("total").toString().trim())*Float.parseFloat(items.get(i).get("number").toString().trim());
            }

            MLog.i("dayin", empty + "");
            // Two equal columns show the item count and the summed quantity. The float prints in
            // its Java string form, so 5 appears as "5.0".
            PdfPTable datatableTotal = new PdfPTable(2);
            datatableTotal.setWidths(new int[]{16, 16});
            datatableTotal.setWidthPercentage(100.0f);
            datatableTotal.getDefaultCell().setPadding(padding);
            datatableTotal.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            datatableTotal.addCell(new Paragraph( "共计：(品种)   " + items.size(), setChineseFont(12, BaseColor.BLACK)));
            datatableTotal.addCell(new Paragraph( "共计：(数量)   " + number, setChineseFont(12, BaseColor.BLACK)));

            MLog.i("dayin", empty + "");
            // One row pairs the storage-place label with an empty value cell at widths 6:22.
            PdfPTable datatableJiaoJie = new PdfPTable(2);

            datatableJiaoJie.setWidths(new int[]{6, 22});
            datatableJiaoJie.setWidthPercentage(100.0f);
            datatableJiaoJie.getDefaultCell().setPadding(padding);
            datatableJiaoJie.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            datatableJiaoJie.setWidths(new int[]{6, 22});
            datatableJiaoJie .addCell(new Paragraph( "存放地点", setChineseFont(12, BaseColor.BLACK)));
            datatableJiaoJie.addCell(new Paragraph( "", setChineseFont(12, BaseColor.BLACK)));



            MLog.i("dayin", empty + "");
            Paragraph end = new Paragraph(" \n     先行登记保存的期限为七日，在此期间内，任何人不得销毁或转移先行登记保存的证据。\n\n" , setChineseFont(12, BaseColor.BLACK));
            end.setAlignment(Element.ALIGN_LEFT);


            // Direct-content text is independent of the flow, so the signature labels and date
            // lines stay at y 157 and y 125 however long the tables grow.
            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                    new Phrase("当事人(签名)："+"                                                                   "+"见证人(签名)："+"\n\n"
                            , setChineseFont(12, BaseColor.BLACK)), 50, 157, 0);


            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                    new Phrase("                         "+DateUtils.dayDateZ() +"                                                                   "+DateUtils.dayDateZ() +"\n\n"
                            , setChineseFont(12, BaseColor.BLACK)), 50, 125, 0);

            MLog.i("dayin", empty + "");
            // persons is "name:certificate,name:certificate"
            String []person=persons.split(",");
            for (int i=0;i<person.length;i++){
                HashMap<String,String> map=new HashMap<>();
                String []dd=person[i].split(":");
                // The first entry draws a labelled name at y 100 with its certificate number at x
                // 220.
                if (i==0) {
                    if(dd.length>1) {
                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase("承办人(签名)：" + dd[0]
                                        , setChineseFont(12, BaseColor.BLACK)), 50, 100, 0);


                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase("执法证号：" + dd[1] + "\n "
                                        , setChineseFont(12, BaseColor.BLACK)), 220, 100, 0);
                    }
                }
                // The second entry draws its name at x 132 with no label, which places it under
                // the first name that follows the label, at y 80.
                if (i == 1){
                    if(dd.length>1) {
                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase(dd[0]
                                        , setChineseFont(12, BaseColor.BLACK)), 132, 80, 0);


                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase("执法证号：" + dd[1] + "\n "
                                        , setChineseFont(12, BaseColor.BLACK)), 220, 80, 0);
                    }
                }
            }
            MLog.i("dayin", empty + "");
            // The seal label and the date are right-aligned near the bottom, under the area where
            // the stamp image can sit.
            ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
                    new Phrase("(印章) "
                    , setChineseFont(12, BaseColor.DARK_GRAY)), 500, 70, 0);

            ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
                    new Phrase(DateUtils.dayDateZ()+"                     "
                    , setChineseFont(12, BaseColor.DARK_GRAY)), 520, 50, 0);


            // The stamp image is added only for the place 南阳市.
            if (place.equals("南阳市")){
                document.add(image);
            }

            // Flowing order: absolute images first, then title, heading, number line, the drug
            // paragraph ahead of the starting paragraph, a blank line, the four tables and the
            // closing paragraph.
            document.add(imageSe);
            document.add(qrImage);
            document.add(title);
            document.add(extend);
            document.add(date);
            document.add(drug);
            document.add(starting);
            document.add(new Paragraph("\n" , setChineseFont(12, BaseColor.BLACK)));
            document.add(datatableTop);

            document.add(datatable);
            document.add(datatableTotal);
            document.add(datatableJiaoJie);
            document.add(end);
            // Drawn before newPage, so this footer lands on the first page.
            ColumnText.showTextAligned(cb, Element.ALIGN_MIDDLE,
                    new Phrase("第一联  入卷归档"
                    , setChineseFont(9, BaseColor.DARK_GRAY)), 270, 10, 0);
            // The second page repeats the first, adding the same Image, Paragraph and PdfPTable
            // instances again.
            document.newPage();
            // cbSetCopy is used only for the serial number; the remaining drawing on this page
            // goes through cb, taken from the same writer.
            PdfContentByte cbSetCopy = writer.getDirectContent();
            ColumnText.showTextAligned(cbSetCopy, Element.ALIGN_RIGHT,
                    new Phrase("No："
                            , setChineseFont(12, BaseColor.BLACK)), 480, 830, 0);
            ColumnText.showTextAligned(cbSetCopy, Element.ALIGN_RIGHT,
                    new Phrase(serialNo
                            , setChineseFont(12, BaseColor.RED)), 555, 830, 0);
            if (place.equals("南阳市")){
                document.add(image);
            }

            document.add(imageSe);

            document.add(qrImage);
            document.add(title);
            document.add(extend);
            document.add(date);
            document.add(drug);
            document.add(starting);
            document.add(new Paragraph("\n" , setChineseFont(12, BaseColor.BLACK)));
            document.add(datatableTop);

            document.add(datatable);

            document.add(datatableTotal);
            document.add(datatableJiaoJie);
            document.add(end);
            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                    new Phrase("当事人(签名)："+"                                                                   "+"见证人(签名)："+"\n\n"
                            , setChineseFont(12, BaseColor.BLACK)), 50, 157, 0);

            MLog.i("dayin", empty + "");

            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                    new Phrase("                         "+DateUtils.dayDateZ() +"                                                                   "+DateUtils.dayDateZ() +"\n\n"
                            , setChineseFont(12, BaseColor.BLACK)), 50, 125, 0);
            String []s1=persons.split(",");
            for (int i=0;i<s1.length;i++){
                HashMap<String,String> map=new HashMap<>();
                String []dd=s1[i].split(":");
                if (i==0) {
                    if(dd.length>1) {
                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase("承办人(签名)：" + dd[0]
                                        , setChineseFont(12, BaseColor.BLACK)), 50, 100, 0);


                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase("执法证号：" + dd[1] + "\n "
                                        , setChineseFont(12, BaseColor.BLACK)), 220, 100, 0);
                    }
                }
                if (i == 1){
                    if(dd.length>1) {
                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase(dd[0]
                                        , setChineseFont(12, BaseColor.BLACK)), 132, 80, 0);


                        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                                new Phrase("执法证号：" + dd[1] + "\n "
                                        , setChineseFont(12, BaseColor.BLACK)), 220, 80, 0);
                    }
                }
            }

            // With an empty persons string, the split above gives a single empty entry that draws
            // nothing. These fixed handler names and certificate numbers are then drawn in the
            // same positions, on this second page only.
            if("".equals(persons)) {
                ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                        new Phrase("承办人(签名)：" + "张三"
                                , setChineseFont(12, BaseColor.BLACK)), 50, 100, 0);


                ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                        new Phrase("执法证号：" + "豫RL-000001" + "\n "
                                , setChineseFont(12, BaseColor.BLACK)), 220, 100, 0);


                ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                        new Phrase("赵六", setChineseFont(12, BaseColor.BLACK)), 132, 80, 0);


                ColumnText.showTextAligned(cb, Element.ALIGN_LEFT,
                        new Phrase("执法证号：" + "豫RL-000002" + "\n "
                                , setChineseFont(12, BaseColor.BLACK)), 220, 80, 0);
            }
            MLog.i("dayin", empty + "");
            ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
                    new Phrase("(印章) "
                    , setChineseFont(12, BaseColor.DARK_GRAY)), 500, 70, 0);

            ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
                    new Phrase(DateUtils.dayDateZ()+"                     "
                    , setChineseFont(12, BaseColor.DARK_GRAY)), 520, 50, 0);

            // This footer labels the second page as the copy delivered to the party.
            ColumnText.showTextAligned(cb, Element.ALIGN_MIDDLE,
                    new Phrase("第二联  送达当事人"
                    , setChineseFont(9, BaseColor.DARK_GRAY)), 270, 10, 0);

            // 关闭文档
            document.close();
            stream.flush();
            stream.close();
            long th=System.currentTimeMillis();

            // Logs the generation time in milliseconds, measured from t.
            Log.i(TAG, "PDF文件生成成功！" + (th - t));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return  false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Builds the STSong-Light font with the UniGB-UCS2-H encoding, creating a new BaseFont and
     * Font on each call. If creation fails it returns null, and that null goes straight into the
     * caller's Paragraph or Phrase.
     */
    public static Font setChineseFont(int size, BaseColor color) {
        BaseFont baseFont = null;
        Font FontChinese = null;
        try {
            baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
            FontChinese = new Font(baseFont, size, Font.NORMAL);
            // The color is set after construction because this Font constructor takes only the
            // base font, size and style.
            FontChinese.setColor(color);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FontChinese;

    }


}
