/*
 * Holds string codes "1" to "15" for kinds of material pictures. The fields are public static but
 * not final, so any code can reassign one, and every later reader then sees the new value.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class MaterialPictureType {

    public static String TYPE_APPLY_HEAD = "1";

    // 身份证照正面
    public static String TYPE_IDCARD_FRONT = "2";

    // 身份证照反面
    public static String TYPE_IDCARD_BACK= "3";

    // 营业执照
    public static String TYPE_LICENCE = "4";

    public static String TYPE_SIGN="5";

    public static String TYPE_CERTIFICATE_SEND="6";

    public static String TYPE_CERTIFICATE_MAILL="7";

    // 预约函
    public static String TYPE_APPOINTMENT="8";

    // 支持材料
    public static String TYPE_SUPPORT_MATERIAL="9";

    // 核查材料
    public static String TYPE_CHECK_MATERIAL="10";

    // 房产证明文件
    public static String TYPE_HOUSE_CERTIFICATE="11";

    // 委托书
    public static String TYPE_ENTRUST_CERTIFICATE="12";

    public static String TYPE_BACCO_FRONT="13";

    public static String TYPE_BACCO_BACK="14";

    // 报盘附件
    public static String TYPE_TAKE_OFFER="15";
}
