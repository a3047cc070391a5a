/*
 * Shows a two-column grid of products fetched page by page through SearchPresenter, with sort
 * tabs, a keyboard search action, pull-to-refresh and load-more all sending the same shared query
 * fields to getSearchResult. Those fields are currentPage, title, categoryId, objSort and
 * favoritesTitle. refreshData resets the page to 0 and rereads the input before a fresh query,
 * load-more raises the page first, and the failure callback steps it back. onGetResultSuccess
 * replaces the grid for page 0 and appends for later pages. Tapping an item sends a logged-out
 * user to login; otherwise it records a footprint, opens the coupon link through the trade SDK and
 * reports paid order ids back to the presenter.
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
import com.solderio.tk.base.BaseFragment;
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

/**
 * Serves as the view for SearchPresenter, which delivers results and takes order reports, and for
 * AddFootPrintPresenter, whose callbacks are left empty; it also handles clicks on the filter
 * button.
 */
public class SearchFragment extends BaseFragment<SearchPresenter> implements View.OnClickListener, SearchPresenter.ISearchView, AddFootPrintPresenter.IAddFootPrintView {
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EditText inputEt;
    private View noView;
    private TextView titleTV;
    private SearchResultAdapter searchResultAdapter;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    //分页当前页
    private int currentPage = 0;
    //商品标题
    private String title = "";
    //商品类别
    private String categoryId = "";
    /**
     * Sent with every query; it is set only in initView, to the same text that is shown in the
     * title bar.
     */
    private String favoritesTitle = "";
    //排序字段
    private String objSort = "";

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Built once and reused, together with exParams, for every trade page opened from the
        // grid.
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);

        // Extra parameters passed unchanged with each AlibcTrade.show call.
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");
        mRootView.findViewById(R.id.back_btn).setVisibility(View.GONE);
        titleTV = mRootView.findViewById(R.id.title_tv);
        inputEt = mRootView.findViewById(R.id.input_et);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps title in step with typing. refreshData rereads the field anyway, so the
                // value stored here matters for load-more requests, which send the stored title.
                title = inputEt.getText().toString();
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the keyboard's search action starts a query and is consumed by returning
                // true; any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    title = inputEt.getText().toString();
                    ToolUtils.hideInputKeyboard(getActivity());
                    refreshData();
                    ret = true;
                }
                return ret;
            }
        });
        // The first tab is selected in addTab before its listener is attached, so that initial
        // selection does not fire a query; the explicit refreshData below makes the first load.
        initTab();
        initRefreshLayout();
        noView = mRootView.findViewById(R.id.no_view);
        mRootView.findViewById(R.id.sifting_btn).setOnClickListener(this);
        titleTV.setText("一元购");
        titleTV.setVisibility(View.VISIBLE);
        // With the input hidden, queries are driven by favoritesTitle and the selected sort tab
        // rather than by typed text.
        inputEt.setVisibility(View.GONE);
        favoritesTitle = "一元购";
        // The dialog shown here is dismissed only through hideLoading.
        showProgressDialog("");
        refreshData();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request. If the request fails while the load-more
                // spinner is active, onGetResultFailure lowers it again, so the same page is asked
                // for next time: page 2 fails, currentPage returns to 1, and the next load-more
                // asks for 2 again.
                currentPage++;
                mPresenter.getSearchResult(currentPage, title, categoryId, objSort, favoritesTitle);
            }
        });
        mRecyclerView = mRootView.findViewById(R.id.recycler);
        // Two columns, separated by a divider of size 10 in the color_f4 color.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(10, ContextCompat.getColor(getActivity(), R.color.color_f4)));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        searchResultAdapter = new SearchResultAdapter();
        mRecyclerView.setAdapter(searchResultAdapter);
        //item点击事件
        searchResultAdapter.setOnClickListener(new SearchResultAdapter.OnClickListener() {
            @Override
            public void onClick(SearchProductModel.SearchProductEntity.SearchDataBean bean) {
                // Login is checked at tap time with a fresh UserUtil; a logged-out user is sent to
                // LoginActivity and nothing is opened.
                UserUtil userUtil = new UserUtil();
                if (!userUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // An item needs both a click URL and a coupon click URL, but only the coupon
                    // URL is opened; if either is missing, the same no-details toast is shown.
                    if (bean != null && !TextUtils.isEmpty(bean.getClickUrl())) {
                        if (bean != null && !TextUtils.isEmpty(bean.getCouponClickUrl())) {
                            AlibcBasePage alibcBasePage = new AlibcPage(bean.getCouponClickUrl());
                            // The footprint is recorded before the page opens, through a new
                            // presenter whose result callbacks do nothing in this class.
                            new AddFootPrintPresenter(SearchFragment.this).addFootPrint(userUtil.getToken(), bean.getId());
                            AlibcTrade.show(getActivity(), alibcBasePage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    // 打开电商组件，用户操作中成功信息回调。tradeResult：成功信息（结果类型：加购，支付；支付结果）
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        // Joins the paid order ids with commas: [11, 22] builds
                                        // "11,22," and the trailing comma is then cut to give
                                        // "11,22". With no ids, orderNo stays empty and is still
                                        // sent.
                                        String orderNo = "";
                                        List<Long> longOrders = tradeResult.payResult.paySuccessOrders;
                                        if (longOrders != null && longOrders.size() > 0) {
                                            for (Long o : longOrders) {
                                                orderNo = orderNo + o + ",";
                                            }
                                        }
                                        if (orderNo.length() > 0) {
                                            orderNo = orderNo.substring(0, orderNo.length() - 1);
                                        }
                                        UserUtil userUtil = new UserUtil();
                                        // Reports the orders through the search presenter, using
                                        // the token read at payment time.
                                        mPresenter.addOrder(userUtil.getToken(), orderNo);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // 打开电商组件，用户操作中错误信息回调。code：错误码，msg：错误信息
                                }
                            });
                        } else {
                            ToastUtils.showShort("该商品暂无商品详情");
                        }
                    } else {
                        ToastUtils.showShort("该商品暂无商品详情");
                    }
                }
            }
        });
    }

    /**
     * Builds five sort tabs from search_tab_title, so that array must hold at least five entries
     * or indexing throws.
     */
    private void initTab() {
        String[] mTitles = getResources().getStringArray(R.array.search_tab_title);
        mTabLayout = mRootView.findViewById(R.id.select_tab);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[0]), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[1]), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[2]), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[3]), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[4]), false);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab position to the sort key sent as objSort, with position 0 sending
                // an empty key. Each new selection shows the dialog and restarts from page 0;
                // reselecting the current tab does nothing.
                switch (tab.getPosition()) {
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
                    default:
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
        //tab文字距离设置
        ToolUtils.reflex(mTabLayout, 10, 10);
    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        // Resetting to page 0 makes onGetResultSuccess treat the reply as a fresh list. Rereading
        // the input makes the query use the current text.
        currentPage = 0;
        title = inputEt.getText().toString();
        mPresenter.getSearchResult(currentPage, title, categoryId, objSort, favoritesTitle);
    }

    /**
     * Loading is shown only by the explicit showProgressDialog calls in this class.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sifting_btn:
                //筛选
                SiftingDialog siftingDialog = new SiftingDialog();
                siftingDialog.show(getChildFragmentManager(), "siftingDialog");
                break;
            default:
                break;
        }
    }

    /**
     * 搜索结果成功回调
     *
     * @param model
     */
    @Override
    public void onGetResultSuccess(SearchProductModel model) {
        // Stops whichever spinner started the request, after a 1000 ms delay; a request from a tab
        // or the search key has neither spinner active.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(1000);
        }
        if (model != null && model.getData() != null) {
            // Page 0 is a fresh query, so an empty result hides the list and shows noView. Later
            // pages never show noView, so an empty last page keeps the items already on screen: 6
            // items on page 0 plus 6 on page 1 gives 12, and an empty page 2 leaves 12.
            if (currentPage == 0) {
                if (model.getData().getData() != null && model.getData().getData().size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    searchResultAdapter.setRefreshData(model.getData().getData(), true);
                } else {
                    mRefreshLayout.setVisibility(View.GONE);
                    noView.setVisibility(View.VISIBLE);
                }
            } else {
                if (model.getData().getData() != null && model.getData().getData().size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    searchResultAdapter.setRefreshData(model.getData().getData(), false);
                }
            }
        }
    }

    @Override
    public void onGetResultFailure(BaseModel model) {
        // Only a failed load-more rolls currentPage back; a failed refresh stays at page 0. The
        // server message is shown as a toast, so model must not be null.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            currentPage--;
            mRefreshLayout.finishLoadmore(1000);
        }
        ToastUtils.showShort(model.getMsg());
    }

    /**
     * The footprint result is not used.
     */
    @Override
    public void onAddSuccess(StringDataModel stringDataModel) {

    }

    @Override
    public void onAddFailure(BaseModel baseModel) {

    }
}
