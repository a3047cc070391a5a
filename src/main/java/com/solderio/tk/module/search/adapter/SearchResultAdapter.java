/*
 * Holds the search result items for a RecyclerView and binds each one to a card showing an image,
 * an icon-prefixed title, prices, monthly sales, a coupon and two earnings lines. setRefreshData
 * either replaces the list or appends to it. A tap on a row passes that row's item to the listener
 * set through setOnClickListener. Each time a row is bound, it rereads login state from UserUtil
 * to decide whether the earnings block is shown.
 */
package com.solderio.tk.module.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.module.home.model.SearchProductModel.SearchProductEntity.SearchDataBean;
import com.solderio.tk.utils.AppUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.MyElideTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Adapter
 */

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private OnClickListener listener;

    /**
     * Owned by the adapter. Incoming items are copied in with addAll, so the caller's list object
     * itself is not kept.
     */
    private List<SearchDataBean> datas = new ArrayList<>();

    //设置刷新的数据，同时标识是否清空list中的数据
    public void setRefreshData(List<SearchDataBean> datas, boolean isRefresh) {
        // A null list changes nothing, even when isRefresh is true. With a non-null list, true
        // clears the old items first and false appends, as for loading the next page.
        if (datas != null) {
            if (isRefresh) {
                this.datas.clear();
            }
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * There is no bounds check, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public SearchDataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setValue(getItem(position));
        // The listener is read at click time, so one set after binding still gets clicks. The
        // position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImg;

        private TextView productName;

        private MyElideTextView originPrice;

        private TextView monthSale;

        private TextView salePrice;

        private TextView coupon;

        private TextView selfBuy;

        private TextView shareBuy;

        private View splitView;

        private View couponView;


        public ViewHolder(View convertView) {
            super(convertView);
            productImg = (ImageView) convertView.findViewById(R.id.product_img);
            ViewGroup.LayoutParams layoutParams = productImg.getLayoutParams();
            // The image width is half of the screen width minus 20 px, and its height is 9/8 of
            // that width. For a 1080 px screen: (1080 - 20) / 2 = 530, and 530 * 9 / 8 = 596 after
            // integer division.
            layoutParams.width = (AppUtils.getScreenWidth() - 20) / 2;
            layoutParams.height = layoutParams.width * 9 / 8;
            Log.d("layoutParams.width", "width->" + layoutParams.width);
            Log.d("layoutParams.height", "height->" + layoutParams.height);
            productImg.setLayoutParams(layoutParams);
            productName = (TextView) convertView.findViewById(R.id.product_name);
            originPrice = (MyElideTextView) convertView.findViewById(R.id.origin_price);
            monthSale = (TextView) convertView.findViewById(R.id.month_sale);
            salePrice = (TextView) convertView.findViewById(R.id.sale_price);
            coupon = (TextView) convertView.findViewById(R.id.coupon);
            selfBuy = (TextView) convertView.findViewById(R.id.self_buy);
            shareBuy = (TextView) convertView.findViewById(R.id.share_buy);
            splitView = convertView.findViewById(R.id.spit_line);
            couponView = convertView.findViewById(R.id.coupon_view);
        }

        public void setValue(SearchDataBean searchDataBean) {
            Glide.with(AppConfig.getInstance().getGlobalContext())
                    .load(searchDataBean.getPictUrl())
                    .into(productImg);


            final ImageSpan imgSpan;
            // TextUtils.equals is null-tolerant, so only a userType of "0" picks icon_tb. Any
            // other value, including null, picks icon_tm.
            if (TextUtils.equals("0", searchDataBean.getUserType())) {
                imgSpan = new ImageSpan(AppConfig.getInstance().getGlobalContext(), R.mipmap.icon_tb);
            } else {
                imgSpan = new ImageSpan(AppConfig.getInstance().getGlobalContext(), R.mipmap.icon_tm);
            }
            // The leading "1" is a placeholder character at index 0. The image span replaces it,
            // so the icon is drawn just before the title.
            SpannableString spannableString = new SpannableString("1" + searchDataBean.getTitle());
            spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productName.setText(spannableString);

            originPrice.setText("¥" + searchDataBean.getZkFinalPriceWap());
            salePrice.setText("¥" + searchDataBean.getPostPrice());
            monthSale.setText("月售" + searchDataBean.getVolume());

            // A coupon amount of zero or less hides the coupon. Otherwise the (int) cast drops the
            // fraction, so 5.9 shows as "券 ¥5".
            if (searchDataBean.getCouponAmount() <= 0) {
                coupon.setVisibility(View.GONE);
            } else {
                coupon.setVisibility(View.VISIBLE);
                coupon.setText("券 ¥" + (int) searchDataBean.getCouponAmount());
            }

            // Html.fromHtml turns each line into two coloured runs: a label followed by the
            // amount.
            selfBuy.setText(Html.fromHtml("<font color='#6C6C6C'>自购赚  </font>" + "<font color='#FF0038'>¥" + searchDataBean.getSelfPurchase() + "</font>"));
            shareBuy.setText(Html.fromHtml("<font color='#6C6C6C'>分享赚  </font>" + "<font color='#FF0038'>¥" + searchDataBean.getShareAProfit() + "</font>"));
            UserUtil userUtil = new UserUtil();
            // The earnings block is shown only for a logged-in user whose stored data is missing
            // or has a status other than "0". It is hidden when logged out or when the status is
            // "0". A new UserUtil is made on each bind, so the check reflects current state.
            if(userUtil.isLogin() && (userUtil.getUserData() == null || !TextUtils.equals("0",userUtil.getUserData().getStatus()))) {
                splitView.setVisibility(View.VISIBLE);
                couponView.setVisibility(View.VISIBLE);
            } else {
                splitView.setVisibility(View.GONE);
                couponView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Separate from View.OnClickListener. It receives the bound data item instead of a view.
     */
    public interface OnClickListener {
        void onClick(SearchDataBean searchDataBean);
    }


}
