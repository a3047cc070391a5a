/*
 * Feeds order rows into a RecyclerView. The adapter keeps one list of order beans and inflates
 * item_main_order for each row, and its inner ViewHolder fills a row's views from one bean.
 * Callers push data through setRefreshData, either replacing the list for a first page or
 * appending for a later page. Every such call redraws the whole list.
 */
package com.solderio.tk.module.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.module.order.model.OrderListModel;
import com.solderio.tk.utils.DateUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MainOrderAdapter extends RecyclerView.Adapter<MainOrderAdapter.ViewHolder> {
    /**
     * This is the single backing list for both getItem and getItemCount. It changes only through
     * setRefreshData, so the row count and the bound data stay in step.
     */
    private List<OrderListModel.OrderListData.OrderListDataBean> datas = new ArrayList<>();

    /**
     * A null list leaves the current rows and the display untouched. Otherwise needClear true
     * replaces the rows and false appends them; for example, 10 rows plus a page of 10 gives 20.
     * Either way the list is redrawn with a full notifyDataSetChanged rather than a range update.
     */
    public void setRefreshData(List<OrderListModel.OrderListData.OrderListDataBean> dataList, boolean needClear) {
        if (dataList != null) {
            if (needClear) {
                datas.clear();
            }
            datas.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * This uses List.get, so a position outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    public OrderListModel.OrderListData.OrderListDataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item its layout params
        // from the RecyclerView, while attaching the view is left to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_order, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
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
        private TextView orderId;
        private TextView orderDate;
        private ImageView icon;
        private TextView name;
        private TextView orderTypeTv;
        private TextView get;
        private TextView dayRemain;

        public ViewHolder(View view) {
            super(view);
            orderId = view.findViewById(R.id.order_id);
            orderDate = view.findViewById(R.id.order_date);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            get = view.findViewById(R.id.get);
            dayRemain = view.findViewById(R.id.day_remain);
            orderTypeTv = view.findViewById(R.id.order_type_tv);
        }

        /**
         * Every view is overwritten on each bind, so a recycled holder never keeps text or an
         * image from an earlier order.
         */
        public void setValue(OrderListModel.OrderListData.OrderListDataBean bean) {
            orderId.setText("订单号：" + bean.getOrderNo());
            String orderdate= DateUtils.timeStamp2Date(String.valueOf(bean.getCreated()),"");
            orderDate.setText(orderdate);
            // The same default image is the placeholder while loading and the fallback when the
            // load fails.
            Glide.with(AppConfig.getInstance().getGlobalContext()).load(bean.getImgUrl()).error(R.mipmap.default_1_1).placeholder(R.mipmap.default_1_1).into(icon);
            // TextUtils.equals accepts null, so a null commission type, or any value other than
            // "0", gets the share-order label.
            if (TextUtils.equals("0",bean.getCommissionType())){
                orderTypeTv.setText("网购订单");
            }else {
                orderTypeTv.setText("分享订单");
            }
            name.setText(bean.getTitle());
            get.setText(Html.fromHtml("<font color='#8C8C8C'>预计可获得 : </font><font color='#FC7117'>" + bean.getEncouragingGold() + "</font>"));
            // State "0" shows the issued label and "1" shows the days remaining; for example,
            // daysRemain 3 gives 还剩3天发放. Any other value, null included, shows the expired label.
            if (TextUtils.equals("0",bean.getConfirmationState())){
                dayRemain.setText("已发放");
            }else if (TextUtils.equals("1",bean.getConfirmationState())){
                dayRemain.setText("还剩" + bean.getDaysRemain() +"天发放");
            }else {
                dayRemain.setText("已失效");
            }
        }
    }

}
