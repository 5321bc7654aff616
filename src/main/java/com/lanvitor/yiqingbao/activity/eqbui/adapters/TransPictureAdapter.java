/*
 * Shows photo slots backed by a list of maps, where each map's "picturePath" entry holds the image
 * location. The slot count is always one more than the list size, and the trailing slot is an
 * "add" slot. On binding, an entry with a non-empty path shows its picture through Glide along
 * with a delete button. An entry with an empty path, and the trailing slot, show the camera/take
 * view instead. Tapping the take view reports the position to the click listener. Tapping delete
 * opens a confirmation dialog that notifies the delete listener, removes the entry and refreshes
 * every row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class TransPictureAdapter extends RecyclerView.Adapter<TransPictureAdapter.ViewHolder> {

    private List<HashMap<String, String>> lists;

    private Context context;

    /**
     * This listener is only attached while binding, so rows bound before setClickListener is
     * called do not get a take-view handler.
     */
    private OnItemClickListener clickListener;

    private OnItemDeleteClickListener deleteClickListener;

    public TransPictureAdapter(Context context, List<HashMap<String, String>> lists) {
        this.context = context;
        this.lists = lists;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_trans, parent, false);
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }
        // Positions at or past the list size are the extra add slot. For example, with 2 pictures
        // the count is 3, and position 2 lands in the else branch.
        if (position < lists.size()) {
            viewHolder.cameraIv.setImageResource(R.drawable.ic_take_picture_add);


            // An empty path means the slot has no picture yet. A map without the key gives null,
            // which is not equal to "" and so also takes the picture branch.
            if (!"".equals( lists.get(position).get("picturePath") )) {
                showPictureView(viewHolder);
                showPicture(viewHolder,position);

            } else {
                //显示照相机视图；
                showTakeView(viewHolder);
            }

        } else {
            viewHolder.cameraIv.setImageResource(R.drawable.ic_take_picture_add);
            showTakeView(viewHolder);
        }

        // The handler captures the bound position. It stays correct because every removal calls
        // notifyDataSetChanged, which rebinds all rows.
        if (clickListener!=null){
            viewHolder.takeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            } );
        }

        // The delete handler is attached in every state, but the button is only visible when
        // showPictureView has run.
        viewHolder.deleteIV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromitMessage(position, viewHolder.pictureIv);
            }
        } );
    }

    @Override
    public int getItemCount() {
        // The result is always the list size plus one add slot: an empty list gives 1, and 3
        // pictures give 4.
        if (lists.size()<1) return 1;
        return lists.size()+1;
    }

    /**
     * Pads the list to at least one entry with an empty picturePath. With size 0 the loop runs
     * once; with size 1 or more nothing is added.
     */
    private void initData(){
        int step = lists.size();
        if (step<1){
            for (int i=0; i<( 1-step);i++){
                HashMap<String, String> map = new HashMap<>();
                map.put("picturePath", "");
                lists.add(map);
            }
        }
    }

    /**
     * This and showTakeView set the same three views to opposite states, so a recycled holder
     * always ends in exactly one of the two layouts.
     */
    private void showPictureView(ViewHolder viewHolder){
        viewHolder.cameraIv.setVisibility( View.GONE );
        viewHolder.takeView.setVisibility( View.GONE );
        viewHolder.deleteIV.setVisibility( View.VISIBLE );

    }

    private void showTakeView(ViewHolder viewHolder){
        viewHolder.cameraIv.setVisibility( View.VISIBLE );
        viewHolder.takeView.setVisibility( View.VISIBLE );
        viewHolder.deleteIV.setVisibility( View.GONE );

    }

    /**
     * Glide is given the application context, so the load is not tied to an activity's lifecycle.
     * Skipping both the memory and disk caches makes every bind decode the file at that path again
     * instead of reusing an earlier bitmap.
     */
    private void showPicture(ViewHolder viewHolder, int i) {
        Glide.with( context.getApplicationContext()).load(lists.get(i).get( "picturePath" )).
                asBitmap().
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into( viewHolder.pictureIv );
    }

    /**
     * The negative button has an empty handler, and the dialog closes itself on either button.
     * Only the positive button changes data.
     */
    private void showPromitMessage(int position, ImageView imageView) {

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")

                .setMessage("确定要删除该照片吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deleteClickListener != null) {
                            // The listener is called before the removal, so it can still read the
                            // entry at this position.
                            deleteClickListener.onItemPictureDeleteClick( position );
                        }
                        // Removing the entry shifts every later picture down one position. The
                        // full refresh then rebinds all rows so their captured positions match the
                        // list again.
                        lists.remove( position );
                        imageView.setImageBitmap( null );
                        notifyDataSetChanged();
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * Holds the views of one item_add_trans slot, found once per inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cameraIv;
        View takeView;
        ImageView pictureIv;
        TextView title;
        ImageView deleteIV;

        public ViewHolder(View itemView){
            super(itemView);
            cameraIv = itemView.findViewById( R.id.iv_special_photo_item );
            takeView = itemView.findViewById( R.id.special_take_photo );
            pictureIv = itemView.findViewById( R.id.iv_special_picture );
            title = itemView.findViewById( R.id.tv_special_title );
            deleteIV = itemView.findViewById( R.id.iv_delete );
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);

    }

    public interface OnItemDeleteClickListener{
        void onItemPictureDeleteClick(int position);
    }
}
