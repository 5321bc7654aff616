/*
 * Builds a color-matrix filter that paints every pixel one flat RGB color while keeping the
 * pixel's own alpha.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {

	/**
	 * 返回把图片着成指定颜色的滤镜（保留透明度）
	 * 
	 * @param color
	 *            RGB color
	 * @return ColorFilter
	 */
	public static ColorFilter getColorFilter(int color) {
		// Each RGB row has zero input weights and only an offset, and the alpha row copies the
		// source alpha; a red byte of 0x80 gives 0x800000/0xFFFF = 128.
		float[] colorMatrix = new float[] { 
				0, 0, 0, 0,
				((color & 0xFF0000) / 0xFFFF), 
				0, 0, 0, 0,
				((color & 0xFF00) / 0xFF), 
				0, 0, 0, 0,
				(color & 0xFF), 
				0, 0, 0, 1, 0 };
		return new ColorMatrixColorFilter(colorMatrix);
	}
}
