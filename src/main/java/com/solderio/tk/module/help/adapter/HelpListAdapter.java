/*
 * RecyclerView adapter for the help-centre categories. Each row shows its entry's title, and a
 * click passes that entry to the listener set with setOnClickListener.
 */
package com.solderio.tk.module.help.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.module.help.model.HelpListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心问题分类
 */
public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.ViewHolder> {

    private List<HelpListModel.DataBeanX.HelpListEntity> datas = new ArrayList<>();

    /**
     * A null list is ignored. When needClear is true the rows are replaced, and when it is false
     * the rows are appended. Every accepted call redraws the whole list with notifyDataSetChanged.
     */
    public void setRefreshData(List<HelpListModel.DataBeanX.HelpListEntity> dataList, boolean needClear) {
        if (dataList != null) {
            if (needClear) {
                datas.clear();
            }
            datas.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public HelpListModel.DataBeanX.HelpListEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(getItem(position).getTitle());
        // The listener captures the position from this bind and looks the entry up again on click.
        // The row therefore reports whatever entry sits at that index when it is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are ignored.
                if (listener != null) {
                    listener.onClick(getItem(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * There is a single listener. Setting a new one replaces the old one, and setting null turns
     * clicks off.
     */
    private OnMultiClickListener listener;

    public void setOnClickListener(OnMultiClickListener listener) {
        this.listener = listener;
    }

    public interface OnMultiClickListener {
        void onClick(HelpListModel.DataBeanX.HelpListEntity data);
    }
}
