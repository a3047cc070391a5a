/*
 * RecyclerView adapter for the home category menu. Each row binds one CategorysBean to a
 * HomeFunctionItemView, loading its image and name, and a click hands that bean to the listener.
 */
package com.solderio.tk.module.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.tk.R;
import com.solderio.tk.module.home.model.HomePageModel;
import com.solderio.tk.widget.HomeFunctionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类菜单
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {

    private List<HomePageModel.DataBean.CategorysBean> datas = new ArrayList<>();

    /**
     * A null list changes nothing. needClear decides between replacing and appending, and every
     * accepted call redraws all rows.
     */
    public void setRefreshData(List<HomePageModel.DataBean.CategorysBean> dataList, boolean needClear) {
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
     * IndexOutOfBoundsException from the list.
     */
    public HomePageModel.DataBean.CategorysBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setValue(getItem(position));
        // Each bind replaces the row's click listener, so a recycled view reports its current
        // position rather than one from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Holds the single custom item view, which is looked up once per created row and reused on
     * every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private HomeFunctionItemView functionItem;

        public ViewHolder(View view) {
            super(view);
            functionItem = (HomeFunctionItemView) view.findViewById(R.id.function_item);
        }

        public void setValue(HomePageModel.DataBean.CategorysBean bean) {
            functionItem.glideWith(bean.getImgUrl());
            functionItem.setText(bean.getCatName());
        }
    }

    /**
     * It can be set at any time through setOnClickListener. While it is null, row clicks do
     * nothing.
     */
    private OnMultiClickListener listener;

    public void setOnClickListener(OnMultiClickListener listener) {
        this.listener = listener;
    }

    public interface OnMultiClickListener {
        void onClick(HomePageModel.DataBean.CategorysBean bean);
    }
}
