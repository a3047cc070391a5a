/*
 * Backs the help detail list: each row shows a question and its answer, and tapping the question
 * opens or closes the answer. The open state lives only in the question TextView's tag string, not
 * in the data. Because of that, every bind resets the row to closed, and the state is lost when
 * rows are recycled while scrolling. setRefreshData replaces or appends entries and then redraws
 * the whole list.
 */
package com.solderio.tk.module.help.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.module.help.model.HelpDetailModel;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailListAdapter extends RecyclerView.Adapter<HelpDetailListAdapter.ViewHolder> {

    /**
     * The adapter owns this list. setRefreshData copies entries into it, so later changes to the
     * caller's list do not show up here.
     */
    private List<HelpDetailModel.DataBeanX.HelpDetailEntity> datas = new ArrayList<>();

    public void setRefreshData(List<HelpDetailModel.DataBeanX.HelpDetailEntity> data, boolean isRefresh) {
        // A null list is ignored entirely, so nothing is cleared or redrawn, even when isRefresh
        // is true.
        if (data != null) {
            if (isRefresh) {
                datas.clear();
            }
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public HelpDetailModel.DataBeanX.HelpDetailEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public HelpDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_detail, parent, false);
        final HelpDetailListAdapter.ViewHolder vh = new HelpDetailListAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final HelpDetailListAdapter.ViewHolder holder, int position) {

        holder.setValue(getItem(position));

        // A new listener is set on every bind and reads the current tag at tap time, so repeated
        // taps switch between open and closed.
        holder.helpCenterProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expand(holder.tvProblem.getTag().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout helpCenterProblem;
        private TextView tvProblem;
        private TextView helpCenterAnswer;

        public ViewHolder(View convertView) {
            super(convertView);
            helpCenterProblem = convertView.findViewById(R.id.help_center_problem);
            tvProblem = convertView.findViewById(R.id.tv_problem);
            helpCenterAnswer = convertView.findViewById(R.id.help_center_answer);
        }

        public void setValue(HelpDetailModel.DataBeanX.HelpDetailEntity data) {
            tvProblem.setText(data.getTitle());
            helpCenterAnswer.setText(data.getContents());
            // Setting noExpand before calling expand forces the collapse branch, whatever state a
            // recycled holder was left in.
            tvProblem.setTag("noExpand");
            expand(tvProblem.getTag().toString());
        }

        /**
         * Tag "isExpand" expands the row: yellow question, visible answer, tag becomes "noExpand".
         * Tag "noExpand" does the reverse. Any other tag changes nothing. For example, bind sets
         * "noExpand" and collapses, leaving "isExpand". The first tap then expands.
         */
        private void expand(String tag) {
            if (TextUtils.equals("isExpand", tag)) {
                // Colours are resolved with the context from AppConfig, so the holder keeps no
                // context of its own.
                tvProblem.setTextColor(ContextCompat.getColor(AppConfig.getInstance().getGlobalContext(), R.color.color_yellow));
                helpCenterAnswer.setVisibility(View.VISIBLE);
                tvProblem.setTag("noExpand");
            } else if (TextUtils.equals("noExpand", tag)) {
                tvProblem.setTextColor(ContextCompat.getColor(AppConfig.getInstance().getGlobalContext(), R.color.color_00));
                helpCenterAnswer.setVisibility(View.GONE);
                tvProblem.setTag("isExpand");
            }
        }
    }
}
