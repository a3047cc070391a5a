/*
 * Feeds a RecyclerView with invited friends: setRefreshData fills or extends the backing list,
 * onCreateViewHolder inflates item_success_invite, and ViewHolder.setValue shows photo, name,
 * phone and date. A tap on a row's call_btn hands that row's bean to the listener given to
 * setOnClickListener, if one is set; the adapter does nothing else with the tap.
 */
package com.solderio.tk.module.successInvite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.module.successInvite.model.SuccessInviteListModel;
import com.solderio.tk.utils.DateUtils;
import com.solderio.tk.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 成功邀请的好友
 */
public class SuccessInviteAdapter extends RecyclerView.Adapter<SuccessInviteAdapter.ViewHolder> {

    /**
     * Created once and only ever cleared or appended to, never replaced, so getItemCount gives 0
     * before any data arrives.
     */
    private List<SuccessInviteListModel.SuccessInviteData.SuccessInviteDataBean> datas = new ArrayList<>();

    /**
     * needClear true replaces the rows; false appends them after the current ones. A null list is
     * ignored entirely, with no clear and no redraw, so the old rows stay on screen.
     */
    public void setRefreshData(List<SuccessInviteListModel.SuccessInviteData.SuccessInviteDataBean> dataList, boolean needClear) {
        if (dataList != null) {
            if (needClear) {
                datas.clear();
            }
            datas.addAll(dataList);
            // Redraws every row, not just the appended range.
            notifyDataSetChanged();
        }
    }

    public SuccessInviteListModel.SuccessInviteData.SuccessInviteDataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_success_invite, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setValue(getItem(position));
        // A new click listener is attached on each bind; when tapped it looks the item up again by
        // the position captured here.
        holder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setOnClickListener is called, or after it is given null, are
                // dropped.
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
        private ImageView photo;
        private TextView name;
        private TextView phone;
        private TextView date;
        private TextView callBtn;

        public ViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.photo);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            date = (TextView) view.findViewById(R.id.date);
            callBtn = (TextView) view.findViewById(R.id.call_btn);
        }

        public void setValue(SuccessInviteListModel.SuccessInviteData.SuccessInviteDataBean bean) {
            // Loads through the application-wide context from AppConfig, shows icon_user_default
            // while loading and on failure, and crops the image to a circle with
            // GlideCircleTransform.
            Glide.with(AppConfig.getInstance().getGlobalContext()).load(bean.getPhoto())
                    .error(R.mipmap.icon_user_default).placeholder(R.mipmap.icon_user_default)
                    .transform(new GlideCircleTransform(AppConfig.getInstance().getGlobalContext())).into(photo);
            name.setText(bean.getUsername());
            phone.setText(bean.getPhone());
            // The created long is passed to DateUtils.timeStamp2Date as its decimal string.
            date.setText(DateUtils.timeStamp2Date(String.valueOf(bean.getCreated()), ""));
        }
    }

    /**
     * Null until setOnClickListener is called.
     */
    private OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(SuccessInviteListModel.SuccessInviteData.SuccessInviteDataBean dataBean);
    }
}
