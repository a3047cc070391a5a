/*
 * RecyclerView adapter for the withdrawal list. setRefreshData replaces or appends rows, and each
 * ViewHolder shows the amount, the formatted creation time and the state of one CapitalListEntity.
 */
package com.solderio.tk.module.capitalDetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.module.capitalDetail.model.CapitalListModel;
import com.solderio.tk.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金明细：每行一笔提现
 */
public class CapitalDetailAdapter extends RecyclerView.Adapter<CapitalDetailAdapter.ViewHolder> {

    private List<CapitalListModel.DataBeanX.CapitalListEntity> datas = new ArrayList<>();

    /**
     * A null list is ignored and the rows stay unchanged. When needClear is true the new rows
     * replace the old ones, and when it is false they are appended. In both cases the whole list
     * is redrawn.
     */
    public void setRefreshData(List<CapitalListModel.DataBeanX.CapitalListEntity> dataList, boolean needClear) {
        if (dataList != null) {
            if (needClear) {
                datas.clear();
            }
            datas.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Valid positions run from 0 to getItemCount()-1. Any other position throws
     * IndexOutOfBoundsException.
     */
    public CapitalListModel.DataBeanX.CapitalListEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capital_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setValue(getItem(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView money;
        private TextView date;
        private TextView state;

        public ViewHolder(View view) {
            super(view);
            money = (TextView) view.findViewById(R.id.money);
            date = (TextView) view.findViewById(R.id.date);
            state = (TextView) view.findViewById(R.id.state);
        }

        public void setValue(CapitalListModel.DataBeanX.CapitalListEntity entity) {
            // money is a double, so 12.5 prints as "提现 ¥12.5" and 10 prints as "提现 ¥10.0".
            money.setText("提现 ¥" + entity.getMoney());
            // The long timestamp is turned into text because timeStamp2Date takes a String.
            date.setText(DateUtils.timeStamp2Date(String.valueOf(entity.getCreated()), ""));
            state.setText(entity.getState());
        }
    }
}
