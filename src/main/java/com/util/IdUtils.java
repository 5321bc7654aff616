/*
 * Process-wide mutable static values that screens share. Each string starts empty, and any class
 * can read or overwrite them at any time.
 */
package com.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存放id
 */

public class IdUtils {
    public static String ID="";
    public static String PERSON="";
    public static List<Map<String, Object>> maps = new ArrayList<>();
    public static String CASE_ID = "";
    //现场查看案件的ID
    public static String XIANCHANG_ID = "";
    //卡扣页面的车辆信息
    public static String KY_ID="";
    // 登录的时候的人员id
    public static String REG_ID="";
    // 是否双人
    public static String IS_DOUBLE="";
    public static String CUSTOMER_ID = "";

    public static String SHELVES_ID = "";//获取当前工位id
    public static String XXM_NUMBER="";


}
