/*
 * Lists the user's browsing footprint with pull-to-refresh and load-more, and lets the top bar's
 * right button delete it. The paging works as in the fund-detail screen: currentPage is 0 on
 * refresh, is raised on load-more, and is lowered again when a load-more fails. Both callbacks use
 * it to choose between the first-page and later-page paths. The userUtil field is replaced in
 * initView, onResume and load-more, so each of them rereads the login state. After a successful
 * delete, onDeleteSuccess shows the empty view and does not reload.
 */
package com.solderio.tk.module.footprint;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.footprint.adapter.FootPrintAdapter;
import com.solderio.tk.module.footprint.model.FootPrintModel;
import com.solderio.tk.module.footprint.mvp.FootPrintPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;
import com.solderio.tk.widget.HorizontalDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description: 我的足迹
 */

public class FootPrintActivity extends BaseActivity<FootPrintPresenter> implements FootPrintPresenter.IFootPrintView{

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FootPrintAdapter mAdapter;
    private View noView;
    /**
     * Shared by refreshData, load-more and the delete button, which each read the token or login
     * state from whichever instance was set last.
     */
    private UserUtil userUtil;
    private int currentPage =0;

    @Override
    protected FootPrintPresenter createPresenter() {
        return new FootPrintPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foot_print;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView topBarView = (AppTopBarView) findViewById(R.id.top_bar);
        topBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {
                // Sends the token from the current userUtil; the result comes back through
                // onDeleteSuccess or onDeleteFailure.
                mPresenter.deleteFootPrint(userUtil.getToken());
            }
        });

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
                // The page is raised before the request so that onRequestSuccess passes false to
                // the adapter, and onRequestFailure undoes it.
                currentPage ++;
                userUtil = new UserUtil();
                mPresenter.getFootPrint(currentPage,userUtil.getToken());
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new HorizontalDecoration(this,R.color.color_f4,R.dimen.dp_10));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new FootPrintAdapter();
        mRecyclerView.setAdapter(mAdapter);

        noView = findViewById(R.id.no_view);
        // userUtil must be set before refreshData, which calls isLogin on it.
        userUtil = new UserUtil();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh UserUtil on resume lets the next refresh see a login made on another screen.
        userUtil = new UserUtil();
    }

    private void refreshData(){
        // a refresh always starts again from the first page
        currentPage = 0;
        // A logged-out user triggers no request, so no callback would end the refresh animation;
        // finishing it here stops the spinner.
        if(userUtil.isLogin()){
            mPresenter.getFootPrint(currentPage, userUtil.getToken());
        }else{
            mRefreshLayout.finishRefresh(1000);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在删除...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onRequestSuccess(FootPrintModel model) {
        // Only the running animation is finished, each with a 1000 ms delay.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh(1000);
        }else if(mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadmore(1000);
        }
        if (model != null && model.getData() != null) {
            // Page 0 passes the rows with true, and an empty result shows the no-view. Later pages
            // pass non-empty rows with false and ignore empty ones.
            if(currentPage == 0){
                if (model.getData().getData() != null && model.getData().getData().size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    mAdapter.setRefreshData(model.getData().getData(), true);
                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                    noView.setVisibility(View.VISIBLE);
                }
            }else{
                if(model.getData().getData() != null && model.getData().getData().size() > 0){
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    mAdapter.setRefreshData(model.getData().getData(),false);
                }
            }
        }
    }

    @Override
    public void onRequestFailure(BaseModel model) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh(1000);
        }else if(mRefreshLayout.isLoading()){
            // Rolls back the load-more increment so the same page is asked for again; a failed
            // refresh leaves currentPage at 0.
            currentPage--;
            mRefreshLayout.finishLoadmore(1000);
        }
    }

    @Override
    public void onDeleteSuccess(BaseModel model) {
        // Only visibility changes here and the adapter keeps its rows; the next refresh that
        // returns data makes the list visible again.
        mRefreshLayout.setVisibility(View.GONE);
        noView.setVisibility(View.VISIBLE);
        ToastUtils.showShort("删除成功");
    }

    @Override
    public void onDeleteFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }
}
