/*
 * Shows a two-column grid of products that match a keyword, a category, a sort tab and a favorites
 * title, and opens a tapped product's coupon link in the trade SDK's H5 page. The query lives in
 * fields that refreshData resets to page 0 and the load-more listener advances. Both paths call
 * SearchPresenter.getSearchResult, whose callbacks land in onGetResultSuccess or
 * onGetResultFailure. Those callbacks close the refresh or load-more indicator, then replace or
 * append adapter data depending on currentPage. Paid orders returned by the trade page are joined
 * and reported through the presenter's addOrder.
 */
package com.solderio.tk.module.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.h5.mvp.AddFootPrintPresenter;
import com.solderio.tk.module.home.model.SearchProductModel;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.search.adapter.SearchResultAdapter;
import com.solderio.tk.module.search.mvp.SearchPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.ToolUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.GridDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<SearchPresenter> implements View.OnClickListener,SearchPresenter.ISearchView,AddFootPrintPresenter.IAddFootPrintView{

    private TextView titleTV;
    private EditText inputEt;
    private TabLayout mTabLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private View noView;

    private SearchResultAdapter searchResultAdapter;

    /**
     * Page index of the last request. At 0 the next response replaces the list; larger values make
     * it append.
     */
    private int currentPage = 0;

    /**
     * Query fields sent with every search request; empty strings are sent when no value applies.
     */
    private String title = "";
    private String categoryId = "";
    private String favoritesTitle = "";
    private String objSort = "";

    /**
     * H5 show params and the extras map, built once in initView and passed to every trade page
     * opened from the grid.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");
        findViewById(R.id.back_btn).  setOnClickListener(this);
        titleTV = (TextView)findViewById(R.id.title_tv);
        inputEt = (EditText)findViewById(R.id.input_et);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps title in step with the box while typing, although refreshData reads the
                // box again before each new query.
                title = inputEt.getText().toString();
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    title = inputEt.getText().toString();
                    ToolUtils.hideInputKeyboard(SearchActivity.this);//隐藏键盘
                    refreshData();
                    return true;
                }
                return false;
            }
        });

        initTab();
        initRefreshLayout();

        noView = findViewById(R.id.no_view);
        findViewById(R.id.sifting_btn).setOnClickListener(this);
        // Intent extras choose the header. A "title" extra shows a fixed title and hides the input
        // box; otherwise the editable box is shown. categoryId and favoritesTitle extras, when
        // present, filter every later request.
        if(getIntent()!=null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("title")) {
                    final String theTitle = getIntent().getExtras().getString("title");
                    titleTV.setText(theTitle);
                    titleTV.setVisibility(View.VISIBLE);
                    inputEt.setVisibility(View.GONE);
                } else {
                    inputEt.setVisibility(View.VISIBLE);
                    titleTV.setVisibility(View.GONE);
                }


                if (getIntent().getExtras().containsKey("categoryId")) {
                    categoryId = getIntent().getExtras().getString("categoryId");
                }

                if (getIntent().getExtras().containsKey("favoritesTitle")) {
                    favoritesTitle = getIntent().getExtras().getString("favoritesTitle");
                }

            }else{
                inputEt.setVisibility(View.VISIBLE);
                titleTV.setVisibility(View.GONE);
            }
        }else{
            inputEt.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.GONE);
        }
        // The first load starts right away with a progress dialog, which hideLoading dismisses
        // when the presenter call finishes.
        showProgressDialog("");
        refreshData();
    }

    private void initRefreshLayout(){
        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before it is requested, and onGetResultFailure steps it
                // back on failure, so a retry asks for the same page.
                currentPage++;
                mPresenter.getSearchResult(currentPage,title,categoryId,objSort,favoritesTitle);
            }
        });

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
        // Two products per row, split by a divider of width 10 in color_f4.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(10, ContextCompat.getColor(this,R.color.color_f4)));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        searchResultAdapter = new SearchResultAdapter();
        mRecyclerView.setAdapter(searchResultAdapter);

        searchResultAdapter.setOnClickListener(new SearchResultAdapter.OnClickListener() {
            @Override
            public void onClick(SearchProductModel.SearchProductEntity.SearchDataBean bean) {
                UserUtil userUtil = new UserUtil();
                // Logged-out users are sent to the login screen instead of the product page.
                if(!userUtil.isLogin()){
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                }else {
                    // A product needs both a click URL and a coupon click URL, and only the coupon
                    // URL is opened.
                    if (bean == null || TextUtils.isEmpty(bean.getClickUrl())) {
                        ToastUtils.showShort("该商品暂无商品详情");
                    } else {
                        if(bean==null||TextUtils.isEmpty(bean.getCouponClickUrl())){
                            ToastUtils.showShort("该商品暂无商品详情");
                        }else {
                            AlibcBasePage alibcBasePage = new AlibcPage(bean.getCouponClickUrl());
                            // Records the product as a footprint before its page opens. This
                            // activity's onAddSuccess and onAddFailure are empty, so the outcome
                            // is ignored.
                            new AddFootPrintPresenter(SearchActivity.this).addFootPrint(userUtil.getToken(), bean.getId());
                            AlibcTrade.show(SearchActivity.this, alibcBasePage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    // Cart additions need no action; only a pay result is reported
                                    // back.
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                        //加购成功
                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        // Paid order ids are joined with commas and the trailing
                                        // comma is dropped. For example, [11, 22] builds "11,22,"
                                        // and then "11,22". With no orders, orderNo stays empty
                                        // and is still sent.
                                        String orderNo = "";
                                        List<Long> longOrders = tradeResult.payResult.paySuccessOrders;
                                        if (longOrders != null && longOrders.size() > 0) {
                                            for (Long o : longOrders) {
                                                orderNo += o + ",";
                                            }
                                        }
                                        if (orderNo.length() > 0) {
                                            orderNo = orderNo.substring(0, orderNo.length() - 1);
                                        }
                                        UserUtil userUtil = new UserUtil();
                                        mPresenter.addOrder(userUtil.getToken(), orderNo);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    //交易失败回调信息
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    private void initTab(){
        // Five tabs are read from search_tab_title, so the array needs at least five entries. The
        // first tab is selected before the listener exists, so that selection fires no request.
        String mTitles[] = getResources().getStringArray(R.array.search_tab_title);
        mTabLayout = (TabLayout)findViewById(R.id.select_tab);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[0]),true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[1]),false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[2]),false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[3]),false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[4]),false);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position picks the objSort key: position 0 clears it, and positions 1 to 4
                // choose selfPurchase, price, volume and coupon. Each change reloads from page 0
                // behind a progress dialog.
                switch (tab.getPosition()){
                    case 0:
                        objSort = "";
                        break;
                    case 1:
                        objSort = "selfPurchase";
                        break;
                    case 2:
                        objSort = "price";
                        break;
                    case 3:
                        objSort = "volume";
                        break;
                    case 4:
                        objSort = "coupon";
                        break;
                }
                showProgressDialog("");
                refreshData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ToolUtils.reflex(mTabLayout,10, 10);
    }


    private void refreshData(){
        // Resetting to page 0 and rereading the box makes the next response replace the list
        // rather than append to it.
        currentPage = 0;
        title = inputEt.getText().toString();
        mPresenter.getSearchResult(currentPage,title,categoryId,objSort,favoritesTitle);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.sifting_btn:
                SiftingDialog siftingDialog = new SiftingDialog();
                siftingDialog.show(getSupportFragmentManager(), "siftingDialog");
                break;
        }
    }

    @Override
    public void onGetResultSuccess(SearchProductModel model) {
        // Closes whichever indicator is active after a 1000 ms delay. Searches started from the
        // keyboard or a tab show neither indicator, so both checks are false for them.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(1000);
        }
        if(model!=null){
            if(model.getData()!=null){
                // Page 0 replaces the list, and switches to the empty view when no items come
                // back. Later pages append, and an empty later page leaves the list unchanged.
                if(currentPage==0){
                    if(model.getData().getData() != null && model.getData().getData().size()>0) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        noView.setVisibility(View.GONE);
                        searchResultAdapter.setRefreshData(model.getData().getData(),true);
                    }else{
                        mRefreshLayout.setVisibility(View.GONE);
                        noView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(model.getData().getData() != null && model.getData().getData().size()>0){
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        noView.setVisibility(View.GONE);
                        searchResultAdapter.setRefreshData(model.getData().getData(),false);
                    }
                }
            }
        }
    }

    @Override
    public void onGetResultFailure(BaseModel model) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            // A failed load-more steps currentPage back so the next pull retries the same page. A
            // failed refresh leaves it at 0.
            currentPage--;
            mRefreshLayout.finishLoadmore(1000);
        }
        // Every failure shows the server message, including a response whose status was not 100.
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    public void onAddSuccess(StringDataModel stringDataModel) {

    }

    @Override
    public void onAddFailure(BaseModel baseModel) {

    }
}
