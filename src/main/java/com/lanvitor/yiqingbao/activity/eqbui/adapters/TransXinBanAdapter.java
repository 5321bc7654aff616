/*
 * Shows photo slots backed by a list of maps, with at least four slots. Positions 0 to 3 carry
 * fixed titles, and one extra "more" slot follows the list once it holds four or more entries. A
 * slot shows its picture with a delete button only when its "picturePath" ends in jpg or png;
 * otherwise it shows the camera/take view with its title. Deleting one of the first four slots
 * resets its map to a blank entry so the fixed slots keep their places. Deleting any later slot
 * removes it from the list. The delete listener hears about the change only after the list has
 * been updated and a refresh requested.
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TransXinBanAdapter extends RecyclerView.Adapter<TransXinBanAdapter.ViewHolder> {

    private List<HashMap<String, String>> lists;

    private Context context;

    private OnItemClickListener clickListener;

    private OnItemDeleteClickListener deleteClickListener;

    public TransXinBanAdapter(Context context, List<HashMap<String, String>> lists) {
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
        View view = LayoutInflater.from( context ).inflate( R.layout.item_add_trans, parent, false  );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }
        // When the list holds fewer than four entries, the remaining slots up to four take the
        // else branch. For example, with 2 entries the count is 4, and positions 2 and 3 both show
        // as "more" add slots.
        if (position < lists.size()) {
            // Clears any bitmap left from the row this holder showed before, so an empty slot
            // never displays an old picture.
            viewHolder.pictureIv.setImageBitmap( null );
            // Position 0 is titled as the shop-front photo, 1 as the counter photo, and 2 and 3
            // both as inspection images.
            if (position == 0) {
                viewHolder.title.setText("店面照");
            }
            if (position == 1) {
                viewHolder.title.setText("柜台照");
            }
            if (position == 2 || position == 3) {
                viewHolder.title.setText("勘验图");
            }

            viewHolder.cameraIv.setImageResource( R.drawable.ic_take_picture );

            String picturePath = lists.get(position).get( "picturePath" );
            // The check is a case-sensitive suffix test. "a.png" shows the picture, while "a.jpeg"
            // or "A.JPG" fall back to the take view.
            if (!"".equals( picturePath ) && (picturePath.endsWith("jpg") || picturePath.endsWith("png") )){

                showPictureView(viewHolder);
                showPicture(viewHolder,position);

            } else {
                //显示照相机视图；
                showTakeView(viewHolder);
            }

        } else {
            // The slot after the list is titled "more" and uses the add icon instead of the camera
            // icon.
            viewHolder.title.setText("更多");
            viewHolder.cameraIv.setImageResource(R.drawable.ic_take_picture_add );
            showTakeView(viewHolder);
        }

        if (clickListener!=null){
            viewHolder.takeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            } );
        }

        viewHolder.deleteIV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromitMessage(position, viewHolder.pictureIv);
            }
        } );
    }

    @Override
    public int getItemCount() {
        // Sizes 0 to 3 give 4 slots. Size 4 gives 5 and size 6 gives 7, always one trailing "more"
        // slot beyond the list.
        if (lists.size()<4) return 4;
        return lists.size()+1;
    }


    private void showPictureView(ViewHolder viewHolder){
        viewHolder.cameraIv.setVisibility( View.GONE );
        viewHolder.takeView.setVisibility( View.GONE );
        // Unlike TransPictureAdapter, the title is hidden while a picture is shown and made
        // visible again in showTakeView.
        viewHolder.title.setVisibility(View.GONE);
        viewHolder.deleteIV.setVisibility( View.VISIBLE );

    }

    private void showTakeView(ViewHolder viewHolder){
        viewHolder.cameraIv.setVisibility( View.VISIBLE );
        viewHolder.takeView.setVisibility( View.VISIBLE );
        viewHolder.title.setVisibility(View.VISIBLE);
        viewHolder.deleteIV.setVisibility( View.GONE );
    }

    private void showPicture(ViewHolder viewHolder, int i) {
        Glide.with( context.getApplicationContext()).load(lists.get(i).get( "picturePath" )).
                asBitmap().
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into( viewHolder.pictureIv );
    }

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
                        String picturePath = lists.get( position ).get( "picturePath" );
                        File file = new File(picturePath);
                        file.exists();
                        // A fixed slot (0 to 3) is replaced in place by a blank map tagged with
                        // its position, so the list length and slot order stay the same. Deleting
                        // position 1, for example, turns that slot back into the counter take
                        // view.
                        if(position <= 3) {
                            HashMap<String,String> map = new HashMap();
                            map.put("picturePath", "");
                            map.put( "tag", "" + position );
                            map.put( "url_head", "" );
                            map.put("url_photo", "");
                            lists.set( position, map );

                        }else {
                            // Later slots are removed outright, which shifts every following entry
                            // down one position.
                            lists.remove(position);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                        // The listener runs after the list change, so it sees the blank map or the
                        // shortened list, not the deleted entry.
                        if (deleteClickListener != null) {
                            deleteClickListener.onItemPictureDeleteClick(position);
                        }

                    }
                })
                .create();
        dialog.show();
    }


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
