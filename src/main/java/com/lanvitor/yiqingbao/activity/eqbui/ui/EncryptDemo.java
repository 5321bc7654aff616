/*
 * Helpers for photo files kept under two external-storage folders. They make a random identifier,
 * XOR-transform a file byte by byte, and delete files and directories. deleteDirectory encrypts
 * images found one level down into ".zip" files and prunes other files there by a date prefix in
 * the name. deleteDirectory2 reverses the image step. deleteDirectory3 applies deleteDirectory to
 * each subdirectory, and deleteDirectory4 deletes only direct files. Every deletion goes through
 * delFile, and each variant returns false as soon as a delete fails or the directory itself cannot
 * be removed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Environment;

import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Encryptor;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class EncryptDemo {
    /**
     * Key that encryptImg XORs with every byte; XOR undoes itself, so running encryptImg on its
     * output restores the input.
     */
    public static final int XOR_CONST = 153;
    /**
     * Both paths are built once at class load from the external storage root.
     */
    public static String cryptPath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "eqb/photo/";
    public static String cryptPath1 = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "eqb/wuzhengphoto/";

    /**
     * Feeds a fresh random UUID string through CRC32Util.mkCrc, so the input differs on every
     * call.
     */
    public static String getUUID(){
        UUID uuid=UUID.randomUUID();
        String str = uuid.toString();
        return  CRC32Util.mkCrc(str);
    }

    /**
     * Copies file1 into file2 one byte at a time, XORing each byte with XOR_CONST; file2 is
     * created or overwritten, and read returning -1 at end of stream ends the loop.
     */
    public static void encryptImg(File file1,File file2) throws Exception{
            FileInputStream in = new FileInputStream(file1);
            FileOutputStream out = new FileOutputStream(file2);
            int b;
            while ((b = in.read()) > -1) {
                out.write(b ^ XOR_CONST);
            }
            out.flush();
            out.close();
            in.close();
    }

    /**
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean delFile(String filePath){
        MLog.i("path",filePath);
        // A null path counts as success, so callers can pass optional paths without checking them.
        if(filePath==null){
            return true;
        }
        File file = new File(filePath);
        // A missing file also counts as deleted, so false means only that an existing file could
        // not be removed.
        if (file.exists()) {
            if (file.delete()) {
                MLog.i("path","true");
                return true;
            } else {
                MLog.i("path","false");
                return false;
            }
        }else{
           return true;
        }

    }

    /**
     * 删除目录下的文件，加密子目录中的图片并删除子目录中过期的其他文件，最后删除该目录
     * @param   sPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Direct files in sPath are deleted, and the first failure breaks out to the failure
        // return.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = delFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //处理子目录中的文件
            else if (files[i].isDirectory()) {

                // Files inside each subdirectory are processed, but the subdirectory itself is
                // kept and deeper levels are not visited.
                File[] childFiles = files[i].listFiles();
                for (int k=0;k<childFiles.length;k++) {
                    if (childFiles[k].isFile()) {
                        String filePath=childFiles[k].getName();

                        // The extension is taken as the text after the first dot, so every file
                        // here needs a dot in its name; "a.b.jpg" would be checked as "b".
                        String[] str=filePath.split("\\.");

                        if("JPEG".equals(str[1])||"jpg".equals(str[1])||"png".equals(str[1])){
                            // Writes an encrypted copy next to the image with its extension
                            // swapped for ".zip", for example "x.jpg" becomes "x.zip", then
                            // deletes the image.
                            Encryptor.cryption(childFiles[k].getAbsolutePath(),childFiles[k].getAbsolutePath().replace(".JPEG",".zip").replace(".jpg",".zip").replace(".png",".zip"));
                            flag = delFile(childFiles[k].getAbsolutePath());
                            // A failed delete stops only this subdirectory's loop; the outer loop
                            // goes on with the next entry.
                            if (!flag) break;
                        }else{

                            // For other files, the part of the name before the first underscore is
                            // treated as the file's date. It is compared with tomorrow's date, and
                            // the file is deleted only when compare_date12 returns -6.
                            String today= DateUtils.dayStringDate();
                           String nextDay= com.example.zsk.myapplication.util.DateUtils.getAfterDate3(today,1);
                            String[] nameParts=filePath.split("_");
                            String fileDate=nameParts[0];

                            MLog.i("filePath",nextDay+"--"+fileDate+"---"+DateUtils.compare_date12(fileDate,nextDay));
                            if(nameParts.length>0&&DateUtils.compare_date12(fileDate,nextDay)==-6){
                                flag = delFile(childFiles[k].getAbsolutePath());
                                if (!flag) break;
                            }
                        }
                    }
                }
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }

    }

    /**
     * 删除目录下的文件，解密子目录中的zip文件，最后删除该目录
     * @param   sPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory2(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = delFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //处理子目录中的文件
            else if (files[i].isDirectory()) {

                File[] childFiles = files[i].listFiles();
                for (int k=0;k<childFiles.length;k++) {
                    if (childFiles[k].isFile()) {
                        String filePath=childFiles[k].getName();
                        String[] str=filePath.split("\\.");
                        // Only ".zip" files one level down are handled; other files in
                        // subdirectories are left as they are.
                        if("zip".equals(str[1])){
                            // Decrypts each ".zip" into a ".JPEG" file of the same base name, for
                            // example "x.zip" becomes "x.JPEG", whatever the image's original
                            // extension was, then deletes the zip.
                            Encryptor.decryption(childFiles[k].getAbsolutePath(),childFiles[k].getAbsolutePath().replace(".zip",".JPEG"));
                            flag = delFile(childFiles[k].getAbsolutePath());
                            if (!flag) break;
                        }
                    }
                }
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Deletes the direct files of sPath and runs deleteDirectory on each subdirectory, so images
     * there are encrypted and dated files pruned before that subdirectory is removed. Any false
     * result stops the loop and makes this method return false.
     */
    public static boolean deleteDirectory3(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = delFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }

    }

    //只删除目录下的文件（不处理子目录），再删除该目录
    public static boolean deleteDirectory4(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Subdirectories are skipped, so the final delete of sPath returns false whenever one
        // remains.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = delFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }

    }

}
