/*
 * Shows a list of strings as tappable rows. Each row's text is the string at its position, and a
 * tap on the row forwards the view and position to the OnItemClick set through setListener.
 * setListener must be called before any row is tapped, because the click handler calls the
 * listener directly.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class TypeSelectAdapter extends RecyclerView.Adapter<TypeSelectAdapter.TypeSelectViewHolder> {

    private List<String> datas;
    private OnItemClick onItemClick;

    public TypeSelectAdapter(List<String> datas) {
        this.datas = datas;
    }

    public void setListener(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    @Override
    public TypeSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.type_select_adapter, parent, false );
        return new TypeSelectViewHolder( view );
    }

    @Override
    public void onBindViewHolder(TypeSelectViewHolder holder, final int position) {

        if (holder == null)return;

        // The datas list is held by reference, so the row text always reflects the caller's list
        // at bind time.
        holder.button.setText( datas.get( position ) );
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick( v, position );
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClick{
        void onClick(View view, int position);
    }
    /**
     * Keeps the row's single TextView, whose layout id is my_client_step_adapter_item.
     */
    class TypeSelectViewHolder extends RecyclerView.ViewHolder{

        private TextView button;
        public TypeSelectViewHolder(View itemView) {
            super( itemView );
            button = itemView.findViewById( R.id.my_client_step_adapter_item );
        }

    }
}
