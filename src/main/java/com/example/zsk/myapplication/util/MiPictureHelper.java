package com.example.zsk.myapplication.util;

/**
 * 从相册等返回的 Uri 取得图片文件路径（即 eqbui.utils.MiPictureHelper）
 */
public class MiPictureHelper extends com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper {
}
