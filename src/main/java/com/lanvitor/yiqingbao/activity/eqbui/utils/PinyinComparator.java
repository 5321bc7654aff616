/*
 * Orders Merch objects by getSortLetters. Equal values compare as 0, "@" sorts before everything
 * and "#" after everything, and all other values use String.compareTo. For example, "@" against
 * "#" gives -1.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import com.lanvitor.yiqingbao.activity.eqbui.model.Merch;

import java.util.Comparator;

/**
 * 
 * 功能:按首字母对List中的对象排序，"@"排在最前，"#"排在最后
 */
public class PinyinComparator implements Comparator<Merch> {

	@Override
	public int compare(Merch o1, Merch o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
