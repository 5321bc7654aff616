/*
 * Fills each row of a BaseQuickAdapter list from a string map. convert sets the case reason,
 * register number, party, seized date and "crade" value, then builds a type/library label and
 * shows or hides the logistics marker based on is_doubt.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class SercahXianChangDanJu2Adapter
		extends
		BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

	/**
	 * The caller picks the row layout, which must contain every view id that convert sets.
	 */
	public SercahXianChangDanJu2Adapter(
			int layoutResId,
			@Nullable List<HashMap<String, String>> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper,
			HashMap<String, String> item) {

		helper
				.setText(R.id.tv_item_case_reason,
						item.get("case_reason"))
				.setText(R.id.tv_item_register_number,
						item.get("register_number"))
				.setText(R.id.line_item_party, item.get("party"))
				.setText(R.id.line_item_seized_date,
						item.get("seized_date"))
				.setText(R.id.line_item_rnumber, item.get("crade"));

		// item_cangku is always visible; item_wuliu is shown when is_doubt is "1" and hidden when it
		// is "0". "library" and "is_doubt" must be present, or equals throws.
		helper.getView(R.id.item_cangku).setVisibility(
				View.VISIBLE);
		// An empty library shows typeName alone; otherwise the text becomes "T(L)", for example
		// typeName "T" with library "L".
		if (item.get("library").equals("")) {
			helper.setText(R.id.item_cangku,
					item.get("typeName"));
		} else {
			helper.setText(
					R.id.item_cangku,
					item.get("typeName") + "("
							+ item.get("library") + ")");
		}

		// An is_doubt value other than "1" or "0" leaves item_wuliu as the recycled view last had
		// it.
		if (item.get("is_doubt").equals("1")) {
			helper.getView(R.id.item_wuliu).setVisibility(
					View.VISIBLE);
		} else if (item.get("is_doubt").equals("0")) {
			helper.getView(R.id.item_wuliu).setVisibility(
					View.GONE);
		}

	}
}
