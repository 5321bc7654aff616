/*
 * Finds child views by id. hold keeps each result in a SparseArray stored as the parent's tag, and
 * find searches again on every call.
 */
package com.example.zsk.myapplication.util;

import android.util.SparseArray;
import android.view.View;

/**
 *  封装了findViewById的公共类
 */

public class ViewFindUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T hold(View view, int id) {
		// The tag must be unset or a SparseArray, otherwise this cast fails.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<>();
			view.setTag(viewHolder);
		}

		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	public static <T extends View> T find(View view, int id) {
		return view.findViewById(id);
	}

}
