/*
 * Feeds a two-level expandable list. Each group row shows a title taken from the "company" value
 * and an arrow that follows the expanded state; each child row shows a name and a bracketed tel
 * value. A group's "child" value is the key into a second map that holds that group's child rows,
 * so every count, lookup and child view goes through that key. A single selected child index, set
 * from outside, decides which child name is drawn in the highlight colour.
 */
package com.example.zsk.yiqingbaotest.adapter;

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
    // 上下文
    private Context context;
    // 一级目录数据集
    private List<HashMap<String, Object>> list;
    // 二级目录数据集
    private Map<String, List<HashMap<String, Object>>> child_text_array;
    /**
     * Minus one matches no child index, so nothing is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;// 选中的位置

    public ExpandableGridAdapter(Context context,
                                 List<HashMap<String, Object>> list,
                                 Map<String, List<HashMap<String, Object>>> child_text_array) {
        this.context = context;
        this.list = list;
        this.child_text_array = child_text_array;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The map must hold a list under every group's "child" key, because the count is read
        // straight from that list.
        return child_text_array.get(list.get(groupPosition).get("child")).size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<HashMap<String, Object>> children = child_text_array.get(list.get(groupPosition).get("child"));
        // When the group's key has no list in the map, this returns null instead of a child.
        return children == null ? null : children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Child ids repeat across groups: the first child of every group
        // has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout llShow = (LinearLayout) LinearLayout.inflate(context, R.layout.item_gridview_group_layout, null);
        TextView group_text = (TextView)llShow.findViewById(R.id.group_title);
        group_text.setText(list.get(groupPosition).get("company").toString());
        // 根据isExpanded来判断箭头方向
        ImageView iv_expand = (ImageView)llShow.findViewById(R.id.parentImageViw);
        // Expanded groups get one arrow drawable and collapsed groups the other. The arrow is
        // redrawn whenever the list asks for the row again after a toggle.
        if (isExpanded) {
             iv_expand.setBackgroundResource(R.drawable.iconidedown);
        } else {
             iv_expand.setBackgroundResource(R.drawable.iconxtentdown);
        }
        return llShow;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A new row is inflated and its three text views are cached in a tag holder. A recycled
        // row reuses that holder instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_txt, null);
            viewHodler = new ViewHodler();
            viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_item_goods_name);
            viewHodler.tv_saler = (TextView) convertView.findViewById(R.id.tv_item_goods_saler);
            viewHodler.tv_tel = (TextView) convertView.findViewById(R.id.tv_item_goods_tel);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        List<HashMap<String, Object>> child_text = child_text_array.get(list.get(groupPosition).get("child"));

        viewHodler.tv_name.setText(child_text.get(childPosition).get("name").toString());
        // The colour is reset to black first, because a reused row may still carry the highlight
        // colour from an earlier position.
        viewHodler.tv_name.setTextColor(Color.parseColor("#000000"));
        // Only the child index is compared, so the same index is highlighted in every expanded
        // group. For example, with selectedPosition 2, the third child of each open group is
        // highlighted.
        if (selectedPosition == childPosition) {
            viewHodler.tv_name.setTextColor(Color.parseColor("#00C0D7"));
        }
        // The code view is hidden but its text is still filled in, so making it visible again
        // would show the value with no other change.
        viewHodler.tv_saler.setVisibility(View.GONE);
        viewHodler.tv_saler.setText(" ["+child_text.get(childPosition).get("code").toString() + "]");
        viewHodler.tv_tel.setText( "  ["+child_text.get(childPosition).get("tel").toString()+"]");
        return convertView;
    }
    private class ViewHodler {
        private TextView tv_name,tv_saler,tv_tel;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
