/*
 * Shows the user's fund records as a paged list with pull-to-refresh and load-more, plus a balance
 * handed in by the caller and a button that passes that balance on to the withdrawal screen.
 * initView reads the balance, builds the refresh layout and list, and asks CapitalDetailPresenter
 * for page 0. Refresh resets currentPage to 0 and load-more raises it before each request. The
 * presenter answers through getCapitalListSuccess or getCapitalListFailure, which end whichever
 * animation is running and read currentPage to choose between the first-page and later-page paths.
 * So currentPage must still hold the requested page when the answer arrives.
 */
package com.solderio.tk.module.capitalDetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.capitalDetail.adapter.CapitalDetailAdapter;
import com.solderio.tk.module.capitalDetail.model.CapitalListModel;
import com.solderio.tk.module.capitalDetail.mvp.CapitalDetailPresenter;
import com.solderio.tk.module.withdrawMoney.WithDrawMoneyActivity;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.HorizontalDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description: 资金明细
 */

public class CapitalDetailActivity extends BaseActivity<CapitalDetailPresenter> implements View.OnClickListener,
        CapitalDetailPresenter.CapitalDetailView{

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CapitalDetailAdapter mAdapter;
    private View noDataView;
    /**
     * Zero-based index of the page last requested. A failed load-more lowers it again, so a failed
     * request for page 3 leaves it at 2 and the next pull asks for page 3 again.
     */
    private int currentPage = 0;
    /**
     * Balance shown on cash_btn and forwarded to the withdrawal screen; it stays 0 when the caller
     * sends no "totalMoney" extra.
     */
    private double totalMoney = 0;

    @Override
    protected CapitalDetailPresenter createPresenter() {
        return new CapitalDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capital_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_btn).setOnClickListener(this);

        TextView cashBtn = (TextView) findViewById(R.id.cash_btn);
        // Both the intent and its extras bundle are checked before reading, so a launch without
        // extras keeps the 0 default.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("totalMoney")){
            totalMoney = getIntent().getDoubleExtra("totalMoney",0d);
        }
        // String.valueOf prints the raw double, so 12.5 shows as "12.5" and the default shows as
        // "0.0".
        cashBtn.setText(String.valueOf(totalMoney));

        findViewById(R.id.withdraw_btn).setOnClickListener(this);

        initRefreshLayout();

        noDataView = findViewById(R.id.no_order_view);

        UserUtil userUtil = new UserUtil();
        // The first load asks for page 0, matching currentPage's starting value, so the success
        // callback takes the first-page branch.
        mPresenter.getCapitalList(userUtil.getToken(),0);
    }

    /**
     * description: 初始化SmartRefreshLayout
     */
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
                // The page is raised before the request so that the success callback sees a
                // non-zero currentPage and passes false to the adapter.
                currentPage ++;
                UserUtil userUtil = new UserUtil();
                mPresenter.getCapitalList(userUtil.getToken(),currentPage);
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

        mAdapter = new CapitalDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * description: 刷新数据
     *
     */
    private void refreshData(){
        currentPage = 0;
        UserUtil userUtil = new UserUtil();
        mPresenter.getCapitalList(userUtil.getToken(),currentPage);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;

            case R.id.withdraw_btn:
                Intent withDrawIntent = new Intent(CapitalDetailActivity.this,WithDrawMoneyActivity.class);
                // The same balance received at launch is passed on under the same key.
                withDrawIntent.putExtra("totalMoney",totalMoney);
                startActivity(withDrawIntent);
                break;

                default:
                    break;
        }
    }

    @Override
    public void getCapitalListSuccess(CapitalListModel model) {
        // Only the animation that is actually running is finished, each with a 1000 ms delay.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh(1000);
        }else if(mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadmore(1000);
        }

        if(model != null && model.getData() != null){
            // Page 0 passes the rows to the adapter with true, and an empty or missing list swaps
            // the list for the no-data view. Later pages pass non-empty rows with false, while an
            // empty later page changes nothing on screen.
            if(currentPage == 0){
                if(model.getData().getData() != null && model.getData().getData().size() > 0){
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    mAdapter.setRefreshData(model.getData().getData(),true);
                }else{
                    mRefreshLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }else{
                if(model.getData().getData() != null && model.getData().getData().size() > 0){
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    mAdapter.setRefreshData(model.getData().getData(),false);
                }
            }
        }
    }

    @Override
    public void getCapitalListFailure(BaseModel model) {

        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh(1000);
        }else if(mRefreshLayout.isLoading()){
            // Undoes the increment made in onLoadmore so the failed page is requested again next
            // time; a failed refresh needs no change because currentPage is already 0.
            currentPage--;
            mRefreshLayout.finishLoadmore(1000);
        }
    }
}
