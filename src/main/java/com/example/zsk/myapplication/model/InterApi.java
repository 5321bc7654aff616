/*
 * Holds the server base address and the endpoint names for the licence-continuation requests as
 * public static fields that any code can change.
 */
package com.example.zsk.myapplication.model;

public class InterApi {
    public static String APPIP = "http://203.0.113.10";
    /**
     * Built from APPIP once, when the class loads, so a later change to APPIP does not change this
     * value.
     */
    public static String phpBaseUrl_1 = APPIP + "/market/map/www/mobileinterface_1-";//手机访问接口

    /**营业执照修改的资料中，修改信息部分*/
    public static String CHANGE_MESSAGE = "lic_continue-update_coninfo";//修改信息
    public static String UPLOAD_RECOGI = "face-idcard"; //人脸识别上传照片
    /**证照提交信息*/
    public static String SUBMIT_CONTINUE_CUSTOMER = "lic_continue-submit_continue_customer";
    public static String SUBMIT_NO_CONTINUE = "lic_continue-submit_not_continue";
    public static String UPLOAD_PICTURE = "lic_continue-upload_pic";
    /**证照未提交原因*/
    public static String NOT_CONFORM_ITEM = "lic_continue-not_conform_item";
    public static String NO_YES_CONFORM_ITEM = "lic_continue-conform_item_remark";
}
