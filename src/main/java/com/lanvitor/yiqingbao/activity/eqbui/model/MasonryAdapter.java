/*
 * Shows a list of Product items in a RecyclerView and picks an item layout from each product's
 * type. getItemViewType turns product.type into a view type, onCreateViewHolder inflates the
 * matching layout into a holder, and onBindViewHolder fills that holder's image and three text
 * views from the product at the same position. Clicks on holders go to a single
 * RecycleItemClickListener kept in a static field, which each adapter constructor overwrites.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class MasonryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_PULL_IMAGE = 0;
    public static final int TYPE_RIGHT_IMAGE = 1;
    public static final int TYPE_RIGHT_IMAGE2 = 2;
    private List<Product> products;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Static, so it is shared by every MasonryAdapter instance and all of their holders; the
     * listener from the most recently constructed adapter receives clicks from every list.
     */
    private static RecycleItemClickListener itemClickListener;

    public MasonryAdapter(Context mContext, List<Product> products,RecycleItemClickListener itemClickListener) {
        this.products = products;
        this.mContext = mContext;
        this.itemClickListener=itemClickListener;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 and 2 both use MasonryView, each with a different layout; any other type,
        // including 1, gets MasonryView1 with home_masonry_item1.
        if (viewType == TYPE_PULL_IMAGE)
            return new MasonryView(mLayoutInflater.inflate(R.layout.home_masonry_item, parent, false));
        else if(viewType==TYPE_RIGHT_IMAGE2)
            return new MasonryView(mLayoutInflater.inflate(R.layout.home_masonry_item2, parent, false));
        else
            return new MasonryView1(mLayoutInflater.inflate(R.layout.home_masonry_item1, parent, false));
    }
    @Override
    public int getItemViewType(int position) {
        // Only 0 and 2 pass through unchanged; every other product.type maps to TYPE_RIGHT_IMAGE,
        // so a type of 7 gives 1.
        Product product = products.get(position);
        if (product.type == TYPE_PULL_IMAGE)
            return TYPE_PULL_IMAGE;
        else if(product.type==TYPE_RIGHT_IMAGE2)
            return TYPE_RIGHT_IMAGE2;
        else
            return TYPE_RIGHT_IMAGE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView requests no rows.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder branch reads the same four values from the product at this position; getImg
        // is used as a drawable resource id.
        if (holder instanceof MasonryView) {
            MasonryView view = ((MasonryView) holder);
            view.imageView.setImageResource(products.get(position).getImg());
            view.tv_dianjilingqu.setText(products.get(position).getTitle());
            view.tv_danshu.setText(products.get(position).getDanshu());
            view.tv_city.setText(products.get(position).getCity());

        }else if(holder instanceof MasonryView1){
            MasonryView1 view=((MasonryView1) holder);
            view.imageView.setImageResource(products.get(position).getImg());
            view.tv_dianjilingqu.setText(products.get(position).getTitle());
            view.tv_danshu.setText(products.get(position).getDanshu());
            view.tv_city.setText(products.get(position).getCity());
        }else if(holder instanceof MasonryView2){
            MasonryView2 view=((MasonryView2) holder);
            view.imageView.setImageResource(products.get(position).getImg());
            view.tv_dianjilingqu.setText(products.get(position).getTitle());
            view.tv_danshu.setText(products.get(position).getDanshu());
            view.tv_city.setText(products.get(position).getCity());
        }
    }
    public static class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imageView;
        private TextView tv_dianjilingqu;
        private TextView tv_danshu;
        private TextView tv_city;
        private View tv_color;
        public MasonryView(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.masonry_item_img);
            tv_dianjilingqu=(TextView)view.findViewById(R.id.tv_dianjilingqu);
            tv_danshu=(TextView)view.findViewById(R.id.tv_danshu);
            tv_city=(TextView)view.findViewById(R.id.tv_city);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getLayoutPosition is the position in the current layout, which can differ from the
            // adapter position while changes are still pending.
            itemClickListener.onItemClick(v,getLayoutPosition());
        }
    }
    /**
     * Same views and click handling as MasonryView; only the layout inflated for it differs.
     */
    public static class MasonryView1 extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imageView;
        private TextView tv_dianjilingqu;
        private TextView tv_danshu;
        private TextView tv_city;
        public MasonryView1(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.masonry_item_img);
            tv_dianjilingqu=(TextView)view.findViewById(R.id.tv_dianjilingqu);
            tv_danshu=(TextView)view.findViewById(R.id.tv_danshu);
            tv_city=(TextView)view.findViewById(R.id.tv_city);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v,getLayoutPosition());
        }
    }
    /**
     * Binds the same four views but registers no click handler, so taps on it reach no listener.
     */
    public static class MasonryView2 extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView tv_dianjilingqu;
        private TextView tv_danshu;
        private TextView tv_city;
        public MasonryView2(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.masonry_item_img);
            tv_dianjilingqu=(TextView)view.findViewById(R.id.tv_dianjilingqu);
            tv_danshu=(TextView)view.findViewById(R.id.tv_danshu);
            tv_city=(TextView)view.findViewById(R.id.tv_city);
        }
    }
}
