/*
 * Shows the user's orders under three filter tabs, with pull-to-refresh and paged load-more. The
 * tab buttons set the commissionType and orderState filters. Resume, refresh and load-more all ask
 * OrderPresenter for a page using the shared current index. The presenter answers through
 * onGetOrderListSuccess or onGetOrderListFailure, which end the pending gesture, fill or append to
 * MainOrderAdapter and toggle the empty-state views. A failed load-more also steps current back.
 * The loading dialog appears only for page 0.
 */
package com.solderio.tk.module.order.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseFragment;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.help.HelpDetailActivity;
import com.solderio.tk.module.order.adapter.MainOrderAdapter;
import com.solderio.tk.module.order.model.OrderListModel;
import com.solderio.tk.module.order.mvp.OrderPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.HorizontalDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MainOrderFragment extends BaseFragment<OrderPresenter> implements View.OnClickListener, OrderPresenter.IOrderView {
    private RecyclerView mRecyclerView;
    private MainOrderAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    private TextView btnMy, btnFriend, btnUseless;
    private View lineMy, lineFriend, lineUseless;
    /**
     * This zero-based page index is shared by every request. showLoading and the result callbacks
     * also read it to tell a first page (0) from a later one.
     */
    private int current = 0;
    /**
     * noDataView and showView are shown together when page 0 comes back empty, and hidden together
     * when rows arrive.
     */
    private View noDataView, showView;
    private TextView questionBtn;

    public static MainOrderFragment newInstance() {
        return new MainOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_order;
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnMy = mRootView.findViewById(R.id.btn_my);
        lineMy = mRootView.findViewById(R.id.line_my);
        btnFriend = mRootView.findViewById(R.id.btn_friend);
        lineFriend = mRootView.findViewById(R.id.line_friend);
        btnUseless = mRootView.findViewById(R.id.btn_useless);
        lineUseless = mRootView.findViewById(R.id.line_useless);
        showView=mRootView.findViewById(R.id.show_view);


        questionBtn=mRootView.findViewById(R.id.question_btn);
        questionBtn.setOnClickListener(this);

        btnMy.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnUseless.setOnClickListener(this);

        // All tab highlights are cleared first, then the first tab is highlighted to match the
        // default filter values.
        initSelect();
        btnMy.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow));
        lineMy.setVisibility(View.VISIBLE);

        initRefreshLayout();
        // The empty-state view starts hidden until a page-0 result shows that the list is empty.
        noDataView = mRootView.findViewById(R.id.no_order_view);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 0 with the current tab's filters, so returning to the
        // fragment reloads the list. Nothing is requested when the user is not logged in.
        current = 0;
        UserUtil userUtil = new UserUtil();
        if (userUtil.isLogin()) {
            mPresenter.getOrderList(userUtil.getToken(), current, orderState, commissionType);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is raised before the request, and onGetOrderListFailure lowers it
                // again on failure. For example, 2 becomes 3 and goes back to 2, so the next pull
                // asks for the same page.
                current++;
                UserUtil userUtil = new UserUtil();
                mPresenter.getOrderList(userUtil.getToken(), current, orderState, commissionType);
            }
        });

        mRecyclerView = mRootView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new HorizontalDecoration(getActivity(), R.color.color_f4, R.dimen.dp_10));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MainOrderAdapter();
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Starting over at page 0 makes the success callback replace the adapter contents rather than
     * append to them.
     */
    private void refreshData() {
        current = 0;
        UserUtil userUtil = new UserUtil();
        if (userUtil.isLogin()) {
            mPresenter.getOrderList(userUtil.getToken(), current, orderState, commissionType);
        } else {
            // Without a login no request is made, so no callback will close the pull gesture. It
            // is closed here after a 1000 ms delay instead.
            mRefreshLayout.finishRefresh(1000);
        }
    }

    /**
     * Resets all three tabs to black text with the underline hidden. Each tab click calls this
     * before highlighting its own tab.
     */
    private void initSelect() {
        btnMy.setTextColor(Color.BLACK);
        lineMy.setVisibility(View.GONE);
        btnFriend.setTextColor(Color.BLACK);
        lineFriend.setVisibility(View.GONE);
        btnUseless.setTextColor(Color.BLACK);
        lineUseless.setVisibility(View.GONE);
    }
/**
 * These defaults match the first tab, and onResume, refreshData and load-more read them. Each tab
 * click overwrites both before refreshing.
 */
private String commissionType="0";
private String orderState="0,1";
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_my://直购
                initSelect();
                btnMy.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow));
                lineMy.setVisibility(View.VISIBLE);
                commissionType="0";
                orderState="0,1";
                refreshData();
                break;
            case R.id.btn_friend://分享
                initSelect();
                btnFriend.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow));
                lineFriend.setVisibility(View.VISIBLE);
                commissionType="1,2";
                orderState="0,1";
                refreshData();
                break;
            case R.id.btn_useless://无效
                initSelect();
                btnUseless.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_yellow));
                lineUseless.setVisibility(View.VISIBLE);
                // The invalid tab filters only on orderState and passes an empty commission type.
                commissionType="";
                orderState="2";
                refreshData();
                break;
            case R.id.question_btn:{
                Intent intent=new Intent(getActivity(), HelpDetailActivity.class);
                // Opens the help detail screen with the id extra set to "4".
                intent.putExtra("id","4");
                startActivity(intent);
            }
            break;
        }
    }


    @Override
    public void showLoading() {
        // Only a page-0 request shows the blocking dialog. Load-more requests rely on the refresh
        // layout's own indicator.
        if (current == 0) {
            showProgressDialog("加载中...");
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onGetOrderListSuccess(OrderListModel model) {
        // Whichever gesture started the request is finished after a 1000 ms delay. Neither branch
        // runs for the request made from onResume.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(1000);
        }
        if (model != null && model.getData() != null) {
            // Page 0 replaces the list when it has rows, and otherwise hides the list behind the
            // empty views. A later page appends only non-empty results and leaves the views as
            // they are.
            if (current == 0) {//刷新
                if (model.getData().getData() != null && model.getData().getData().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    mAdapter.setRefreshData(model.getData().getData(), true);
                }else{
                    mRecyclerView.setVisibility(View.GONE);
                    showView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {//加载更多
                if (model.getData().getData() != null && model.getData().getData().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    showView.setVisibility(View.GONE);
                    mAdapter.setRefreshData(model.getData().getData(), false);
                }
            }
        }
    }

    @Override
    public void onGetOrderListFailure(BaseModel model) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            // Only a failed load-more rolls back the index raised in onLoadmore. A failed refresh
            // leaves it at 0.
            current--;
            mRefreshLayout.finishLoadmore(1000);
        }
        // Shows the message carried by the model that the presenter passed along.
        ToastUtils.showShort(model.getMsg());
    }
}
