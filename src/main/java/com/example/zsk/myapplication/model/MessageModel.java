/*
 * Keeps the user's personal, identity-card, licence and picture details as mutable static strings
 * shared by the whole process. Any code can read or overwrite them without holding an instance.
 */
package com.example.zsk.myapplication.model;

public class MessageModel {
    public static String shopID = "";
    //个人信息
    public static String personName = "";
    public static String IDnumber = "";
    public static String phoneNumber = "";
    public static String IDCardFrondPath = ""; //身份证正面
    public static String IDCardBackPath = "";   //身份证反面
    public static String continueTime = ""; //继续经营时间
    public static String handleTime = "";//不继续经营时间

    public static String effectiveDate = "";//营业证照的有效期
    public static String areaOwnerShip = "";//证照有效期附加
    public static String signDepart ="";//签发部门

    public static String handleDetachment = "";//是否办理不经营时的拆除
    public static String sitePerssion = "";//是否准予地摊许可



    /**
     * Fields with an initializer start empty, so an unset value reads as an empty string.
     */
    public static String headPicturePath = "";
    public static String handSignPicturePath = "";
    /**
     * This field and the address fields below have no initializer, so they stay null until
     * assigned.
     */
    public static String pictureHeadInter;

    public static String photoAddress;
    public static String address;
    public static String frontAddress;
    public static String backAddress;
    public static String signAddress;
}
