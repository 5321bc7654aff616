/*
 * Collects shared values for the main screen's image flow: a request code, a result code, string
 * keys, and a cap of 5 selectable pictures.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class MainConstant {

    /**
     * 请求码
     */
    public static final int REQUEST_CODE_MAIN = 10;

    /**
     * 结果码
     */
    public static final int RESULT_CODE_VIEW_IMG = 11;

    /**
     * 照片路径的key
     */
    public static final String PIC_PATH = "pic_path";

    public static final String IMG_LIST = "img_list";

    public static final String POSITION = "position";

    public static final int MAX_SELECT_PIC_NUM = 5;
}
