/*
 * Backs an expandable list whose groups are maps in list and whose children are found in
 * child_text_array under the value each group holds for "child". Group rows show the "company"
 * entry and swap an arrow drawable when the group opens or closes. Child rows show "name", "code"
 * and "tel", and tint the name when it matches the pair stored by setSelectedPosition. Both
 * collections are held by reference. If a group's "child" value has no entry in the map, the count
 * and child lookups fail with a NullPointerException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableGridAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group entries. Each map must carry "company", used as the row title, and "child", used as
     * the key into child_text_array.
     */
    private List<HashMap<String, Object>> list;
    /**
     * Keyed by a group's "child" value. Groups with the same key share one child list.
     */
    private Map<String, List<HashMap<String, Object>>> child_text_array;
    /**
     * 记录选中的item
     */
    private int selectedPosition = -1;
    /**
     * Group index of the highlighted child, paired with selectedPosition, which holds the child
     * index. Both stay -1 until setSelectedPosition is called, and -1 matches no row.
     */
    private int selectedPosition1 = -1;

    /**
     *
     * @param context
     * @param list
     *            父级菜单的文字内容list
     * @param child_text_array
     *            子菜单的文字内容list
     */
    public ExpandableGridAdapter(Context context,
                                 List<HashMap<String, Object>> list,
                                 Map<String, List<HashMap<String, Object>>> child_text_array) {
        super();
        this.context = context;
        this.list = list;
        this.child_text_array = child_text_array;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Takes the child index first, then the group index. The adapter does not refresh itself, so
     * callers must call notifyDataSetChanged for the new highlight to appear.
     */
    public void setSelectedPosition(int position, int position1) {
        this.selectedPosition = position;
        this.selectedPosition1 = position1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group's "child" value to find its list. A key with no entry gives null, and
        // this call then throws.
        return child_text_array.get(list.get(groupPosition).get("child"))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child_text_array.get(list.get(groupPosition).get("child"))
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns only the child index, so children in different groups share ids. These ids are
        // positions, not item identities.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so group rows are never
        // recycled.
        LinearLayout rl = (LinearLayout) LinearLayout.inflate(context,
                R.layout.item_gridview_group_layout, null);
        TextView txt = (TextView) rl.findViewById(R.id.group_title);

        txt.setText(list.get(groupPosition).get("company").toString());
        ImageView imageview = (ImageView) rl
                .findViewById(R.id.parentImageViw);
        // The arrow drawable follows the expanded state passed in by the list on each redraw.
        if (isExpanded) {
            imageview.setBackgroundResource(R.drawable.iconidedown);
        } else {
            imageview.setBackgroundResource(R.drawable.iconxtentdown);
        }
        return rl;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gridview_txt, null);
            viewHodler = new ViewHodler();
            viewHodler.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_item_goods_name);
            viewHodler.tv_saler = (TextView) convertView
                    .findViewById(R.id.tv_item_goods_saler);
            viewHodler.tv_tel = (TextView) convertView
                    .findViewById(R.id.tv_item_goods_tel);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // 设置值
        List<HashMap<String, Object>> childList = child_text_array.get(list.get(
                groupPosition).get("child"));
        viewHodler.tv_name.setText(childList.get(childPosition).get("name")
                .toString());
        // Resets the colour to black first, because a recycled convertView may still carry the
        // highlight colour from another position.
        viewHodler.tv_name.setTextColor(Color.parseColor("#000000"));
        // Highlights only when both indices match. For example, setSelectedPosition(2, 0) tints
        // the third child of the first group.
        if (selectedPosition == childPosition
                && selectedPosition1 == groupPosition) {
            viewHodler.tv_name.setTextColor(Color.parseColor("#00C0D7"));
        }
        // The code text is still set but its view is hidden, so only the name and tel are shown.
        viewHodler.tv_saler.setVisibility(View.GONE);
        viewHodler.tv_saler.setText(" ["
                + childList.get(childPosition).get("code").toString() + "]");
        viewHodler.tv_tel.setText("  ["
                + childList.get(childPosition).get("tel").toString() + "]");

        return convertView;
    }

    private class ViewHodler {
        private TextView tv_name;
        private TextView tv_saler;
        private TextView tv_tel;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
