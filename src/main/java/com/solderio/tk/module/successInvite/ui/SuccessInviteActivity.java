/*
 * Shows the user's invites as a paged list inside a SmartRefreshLayout, using currentPage as the
 * state shared between requests and replies. The first load and pull-to-refresh ask for page 0,
 * while load-more raises the page before asking. Replies reach onRequestSuccess, which calls the
 * adapter's setRefreshData with true for page 0 and false for later pages, or onRequestFailure,
 * which rolls the page back after a failed load-more. Tapping an item shares an app link carrying
 * the user's token through UMeng, and onActivityResult passes results to UMShareAPI.
 */
package com.solderio.tk.module.successInvite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.successInvite.adapter.SuccessInviteAdapter;
import com.solderio.tk.module.successInvite.model.SuccessInviteListModel;
import com.solderio.tk.module.successInvite.mvp.SuccessInvitePresenter;
import com.solderio.tk.utils.UMengShareUtil;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

/**
 * 邀请页面
 */
public class SuccessInviteActivity extends BaseActivity<SuccessInvitePresenter> implements SuccessInvitePresenter.ISuccessInviteView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SuccessInviteAdapter mAdapter;
    /**
     * Zero-based index of the last page requested, read by onRequestSuccess to tell a fresh list
     * from an appended one.
     */
    private int currentPage = 0;
    /**
     * Shown in place of the refresh layout when page 0 comes back empty.
     */
    private View noDataView;

    @Override
    protected SuccessInvitePresenter createPresenter() {
        return new SuccessInvitePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success_invite;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView topBarView = (AppTopBarView) findViewById(R.id.top_bar);
        topBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                SuccessInviteActivity.this.finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });

        initRefreshLayout();
        noDataView = findViewById(R.id.no_order_view);
        UserUtil userUtil = new UserUtil();
        // The first load asks for page 0 without any refresh gesture, so neither indicator needs
        // finishing when the reply arrives.
        mPresenter.getInviteList(userUtil.getToken(), currentPage);
    }

    private void initRefreshLayout() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; onRequestFailure lowers it again if the
                // load fails.
                currentPage++;
                UserUtil userUtil = new UserUtil();
                mPresenter.getInviteList(userUtil.getToken(), currentPage);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new SuccessInviteAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new SuccessInviteAdapter.OnClickListener() {
            @Override
            public void onClick(SuccessInviteListModel.SuccessInviteData.SuccessInviteDataBean dataBean) {
                //分享app
                UserUtil userUtil = new UserUtil();
                // The token is appended to the share URL as it is, and the tapped item's data is
                // not used in the link.
                UMengShareUtil.shareApp(R.mipmap.my_app_logo, "召唤好友", RetrofitHelper.serverUrl("https://203.0.113.10/frame-admin/business/share.html?token=" + userUtil.getToken()), "你快回来", null);
            }
        });
    }

    private void refreshData() {
        // Resetting to 0 makes the reply replace the list and re-evaluate the empty state.
        currentPage = 0;
        UserUtil userUtil = new UserUtil();
        mPresenter.getInviteList(userUtil.getToken(), currentPage);
    }

    @Override
    public void onRequestSuccess(SuccessInviteListModel inviteListModel) {
        // Stops whichever indicator started the request, with a 1000 ms delay, before any data
        // checks, so a null reply still ends the gesture.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(1000);
        }

        // A null model or null data leaves the list and the visibility state unchanged.
        if (null == inviteListModel || null == inviteListModel.getData()) {
            return;
        }

        // Only page 0 can switch to the no-data view. An empty later page just means there is
        // nothing more, and the list already shown stays.
        if (currentPage == 0) {
            if (null != inviteListModel.getData().getData() && inviteListModel.getData().getData().size() > 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                mAdapter.setRefreshData(inviteListModel.getData().getData(), true);
            } else {
                mRefreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != inviteListModel.getData().getData() && inviteListModel.getData().getData().size() > 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                mAdapter.setRefreshData(inviteListModel.getData().getData(), false);
            }
        }


    }

    @Override
    public void onRequestFailure(BaseModel baseModel) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            // Rolling back makes the next load-more request the same page again. For example, if
            // page 3 fails the counter returns to 2, and the next pull asks for 3. A failed first
            // load triggers neither branch, so the page stays 0.
            currentPage--;
            mRefreshLayout.finishLoadmore(1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng needs the result forwarded to deliver its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
