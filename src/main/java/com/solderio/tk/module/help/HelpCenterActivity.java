/*
 * Shows the list of help topics, fetched through HelpCenterPresenter once the views are set up.
 * The last non-empty result is kept through SpUtils as JSON under sp_help_center. A successful
 * non-empty response is cached and then shown. An empty response or a failure falls back to the
 * cached copy, so the list can still show the last good data. Tapping a topic opens
 * HelpDetailActivity with the topic id, and the service button starts an external intent to join a
 * group.
 */
package com.solderio.tk.module.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConstants;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.help.adapter.HelpListAdapter;
import com.solderio.tk.module.help.model.HelpListModel;
import com.solderio.tk.module.help.mvp.HelpCenterPresenter;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.widget.AppTopBarView;
import com.solderio.tk.widget.HorizontalDecoration;
import com.google.gson.Gson;

public class HelpCenterActivity extends BaseActivity<HelpCenterPresenter> implements View.OnClickListener, HelpCenterPresenter.IHelpCenterView {
    private RecyclerView mRecyclerView;
    private HelpListAdapter mAdapter;

    @Override
    protected HelpCenterPresenter createPresenter() {
        return new HelpCenterPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView appTopBarView = (AppTopBarView) findViewById(R.id.top_bar);
        appTopBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });

        mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Draws a separator between rows, using the color_f4 colour and the dp_1 height resources.
        mRecyclerView.addItemDecoration(new HorizontalDecoration(this, R.color.color_f4, R.dimen.dp_1));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new HelpListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new HelpListAdapter.OnMultiClickListener() {
            @Override
            public void onClick(HelpListModel.DataBeanX.HelpListEntity data) {
                // A null entry is ignored. The id is sent as a String because HelpDetailActivity
                // reads it back with getString.
                if (data != null) {
                    Intent intent = new Intent(HelpCenterActivity.this, HelpDetailActivity.class);
                    intent.putExtra("id", String.valueOf(data.getId()));
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.service_qq).setOnClickListener(this);
        // The fetch starts only after the adapter is attached, so results that arrive in the
        // callbacks always have a list to fill.
        mPresenter.getHelpList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_qq:
                joinQQGroup();
                break;
            default:
                break;
        }
    }

    /**
     * 发起添加群流程，使用 AppConstants.JOIN_QQ_KEY 呼起手Q客户端申请加群
     *
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    private boolean joinQQGroup() {
        Intent intent = new Intent();
        // The group key from AppConstants is appended to the end of the encoded URI. The system
        // picks which installed app handles it.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + AppConstants.JOIN_QQ_KEY));
        // startActivity throws when no app can handle the URI. Catching it makes the tap do
        // nothing, and onClick ignores the returned flag.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    public void onGetResultSuccess(HelpListModel data) {
        // Each level is null-checked. Only a non-empty list overwrites the cache, so an empty
        // reply never erases data saved earlier.
        if (data.getData() != null && data.getData().getData() != null && data.getData().getData().size() > 0) {
            saveToSp(data);
            mAdapter.setRefreshData(data.getData().getData(), true);
        } else {
            useCacheData();
        }
    }

    /**
     * When nothing is cached, the list is left as it is. On a hit, the stored JSON is parsed back
     * into HelpListModel and shown only if its list is non-empty.
     */
    private void useCacheData() {
        String current = SpUtils.getString("sp_help_center", "");
        if (!TextUtils.isEmpty(current)) {
            Gson gson = new Gson();
            HelpListModel data = gson.fromJson(current, HelpListModel.class);
            if (data.getData() != null && data.getData().getData() != null && data.getData().getData().size() > 0) {
                mAdapter.setRefreshData(data.getData().getData(), true);
            }
        }
    }

    /**
     * Serializes the whole response, not just the list, so useCacheData can apply the same nested
     * null checks.
     */
    private void saveToSp(HelpListModel data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        SpUtils.putString("sp_help_center", json);
    }

    @Override
    public void onGetResultFailure(BaseModel data) {
        useCacheData();
    }
}
