/*
 * Sends an image to a remote plate-recognition HTTP endpoint and returns its JSON reply as a
 * string, or "" when reading the file, the request or parsing fails. getParam only builds a
 * dataType/dataValue object and is not used by getPlate.
 */
package com.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.itextpdf.xmp.XMPUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 车牌识别
 */

public class LicensePlate {
    public static JSONObject getParam(int dataType, String dataValue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", dataType);
            obj.put("dataValue", dataValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @param path 车牌文件路径或base64
     * @return 返回 车牌信息, 无车牌错误等
     */
    public static String getPlate(String path) {
        String urlPath = "https://aliyun-api.paipaitingche.com";
        JSONObject configObj = new JSONObject();
        configObj.put("side", "face");
        String config_str = configObj.toString();
        String appcode = "YOUR_APPCODE"; // 开通服务后 买家中心-查看AppCode
        String method = "POST";
        Map<String, String> headers = new HashMap<String, String>();
        //最后在header中的格式(中间是英文空格)为Authorization:APPCODE <appcode>
        headers.put("Authorization", "APPCODE " + appcode);
        Map<String, String> querys = new HashMap<String, String>();

        String imgBase64 = "";
        // A string starting with "http" is sent as is in the image field. Anything else is treated
        // as a file path, read fully and Base64-encoded.
        if (path.startsWith("http")) {
            imgBase64 = path;
        } else {
            File file = new File(path);
            // A missing file has length 0, and opening it throws FileNotFoundException, which is
            // caught so the method returns "".
            byte[] buff = new byte[(int) file.length()];
            try {
                FileInputStream inputFile = new FileInputStream(file);
                inputFile.read(buff);
                inputFile.close();
                imgBase64 = new String(XMPUtils.encodeBase64(buff));
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("image", imgBase64);
            // config_str always holds the side/face object here, so configure is always sent, as a
            // JSON string nested inside the body.
            if (config_str.length() > 0) {
                paramObj.put("configure", config_str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bodys = paramObj.toString();
        try {
            // The host and path are passed separately, with an empty query map and the JSON body.
            HttpResponse response = HttpUtils.doPost(urlPath, "/api/cut_check_pic", method, headers, querys, bodys);
            int stat = response.getStatusLine().getStatusCode();
            String result = "";
            // A non-200 status logs the code, the error-message header and the body, then returns
            // "".
            if (stat != 200) {
                System.out.println("Http code: " + stat);
                System.out.println("http header error msg: " + response.getFirstHeader("X-Ca-Error-Message"));
                System.out.println("Http body error msg:" + EntityUtils.toString(response.getEntity()));
                return "";
            }
            result = EntityUtils.toString(response.getEntity());
            // The reply is parsed and serialised again, so a body that is not JSON throws, is
            // caught, and yields "".
            JSONObject resultObj = JSON.parseObject(result);
            System.out.println(resultObj.toJSONString());

            return resultObj.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
