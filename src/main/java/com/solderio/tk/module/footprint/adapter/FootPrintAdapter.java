/*
 * Keeps a list of footprint entities and binds each one into an item_foot_print row showing its
 * picture, title and two prices. Callers feed pages in through setRefreshData, either replacing or
 * appending, and every change redraws the whole list. A click on a row passes the string form of
 * that row's entity to the one listener set with setOnClickListener, if there is one.
 */
package com.solderio.tk.module.footprint.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.module.footprint.model.FootPrintModel;
import com.solderio.tk.widget.MyElideTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FootPrintAdapter extends RecyclerView.Adapter<FootPrintAdapter.ViewHolder> {


    /**
     * Starts empty and is changed only in setRefreshData, so getItemCount and getItem both read
     * this one list.
     */
    private List<FootPrintModel.DataBeanX.FootPrintEntity> datas = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay. With needClear false, new rows are
     * appended: 20 shown plus 10 given gives 30. With needClear true, the 10 replace the 20.
     */
    public void setRefreshData(List<FootPrintModel.DataBeanX.FootPrintEntity> dataList, boolean needClear) {
        if (dataList == null) {
            return;
        }
        if (needClear) {
            datas.clear();
        }
        datas.addAll(dataList);
        notifyDataSetChanged();
    }


    public FootPrintModel.DataBeanX.FootPrintEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_print, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setValue(getItem(position));
        // The position is the one captured when the row was bound. The listener is looked up on
        // each click, so a listener set after binding is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {                      //设置Item的点击监听事件
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(String.valueOf(getItem(position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImg;
        private TextView productName;
        private TextView salePrice;
        private MyElideTextView originPrice;


        public ViewHolder(View convertView) {
            super(convertView);
            productImg = (ImageView) convertView.findViewById(R.id.product_img);
            productName = (TextView) convertView.findViewById(R.id.product_name);
            salePrice = (TextView) convertView.findViewById(R.id.sale_price);
            originPrice = (MyElideTextView) convertView.findViewById(R.id.origin_price);
        }

        public void setValue(FootPrintModel.DataBeanX.FootPrintEntity entity) {
            Glide.with(AppConfig.getInstance().getGlobalContext()).load(entity.getPictUrl()).into(productImg);
            productName.setText(entity.getTitle());
            // originPrice gets getZkFinalPriceWap and salePrice gets getPostPrice, each with a ¥
            // prefix and no formatting. Because of string concatenation, a null price shows as
            // ¥null.
            originPrice.setText("¥" + entity.getZkFinalPriceWap());
            salePrice.setText("¥" + entity.getPostPrice());
        }
    }

    private OnMultiClickListener listener;

    public void setOnClickListener(OnMultiClickListener listener) {

        this.listener = listener;

    }

    public interface OnMultiClickListener {

        void onClick(String item);
    }
}
