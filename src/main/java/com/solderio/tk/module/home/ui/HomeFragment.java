/*
 * Builds the home tab: a scrolling page with a banner, a five-column category grid, five promo
 * zones and a paged two-column product list, all filled from HomePresenter. refreshData resets to
 * page 0 and starts two requests, page data and products, whose callbacks fill the views and end
 * the pull-to-refresh or load-more indicator; load-more bumps currentPage and asks for the next
 * page. Tapping a product requires login, records a footprint, then opens the item's coupon link
 * in an H5 trade page; a completed payment's order numbers are joined and reported through
 * HomePresenter.addOrder. Zone, search and category taps open SearchActivity.
 */
package com.solderio.tk.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.solderio.tk.module.home.adapter.FunctionAdapter;
import com.solderio.tk.module.home.model.HomePageModel;
import com.solderio.tk.module.home.model.HomePresenter;
import com.solderio.tk.module.h5.mvp.AddFootPrintPresenter;
import com.solderio.tk.module.home.model.SearchProductModel;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.main.event.MainSkipEvent;
import com.solderio.tk.module.search.adapter.SearchResultAdapter;
import com.solderio.tk.module.search.ui.SearchActivity;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.GridDividerItemDecoration;
import com.solderio.tk.widget.HorizontalDecoration;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for two presenters: HomePresenter, made by createPresenter, and an
 * AddFootPrintPresenter created on each product tap, whose callbacks do nothing here.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements
        View.OnClickListener, OnBannerListener, HomePresenter.IHomeView, AddFootPrintPresenter.IAddFootPrintView {

    private Banner banner;

    private RecyclerView functionRecyclerView;
    private FunctionAdapter functionAdapter;

    private View searchView, searchLayout;
    private NestedScrollView nestedScroll;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SearchResultAdapter searchAdapter;
    private View noView;

    /**
     * Zero-based product page last requested; refresh sets it to 0, load-more adds 1 before
     * requesting, and a failed load-more takes the 1 back.
     */
    private int currentPage = 0;

    /**
     * Both trade-page settings are built once in initView and reused for every product tap.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

    /**
     * Five slots each for the promo zones, numbered 1 to 5 to match zone1 to zone5 and entries 0
     * to 4 of the column details.
     */
    private TextView title1, title2, title3, title4, title5;
    private TextView name1, name2, name3, name4, name5;
    private ImageView img1, img2, img3, img4, img5;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Trade pages open in H5 mode, and exParams are passed with every AlibcTrade.show call.
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");

        searchView = mRootView.findViewById(R.id.search_view);
        searchLayout = mRootView.findViewById(R.id.search_layout);

        mRootView.findViewById(R.id.to_mine).setOnClickListener(this);
        nestedScroll = (NestedScrollView) mRootView.findViewById(R.id.nested_scroll);
        // Swaps the search bar's look once the page scrolls past the dp_150 threshold: if that
        // dimension resolves to 300 px, scrollY 299 keeps the transparent bar with the rounded
        // field, while 300 or more turns both white.
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Read on every scroll event; the value is in pixels, the same unit as scrollY.
                int height = getResources().getDimensionPixelOffset(R.dimen.dp_150);
                Log.d("dy","scrollY->" + scrollY + "  oldScrollY->" + oldScrollY + "   height->" + height);
                if (scrollY < height) {
                    searchView.setBackgroundResource(R.drawable.transparent_bg);
                    searchLayout.setBackgroundResource(R.drawable.corner_15_f6);
                } else {
                    searchView.setBackgroundResource(R.drawable.white_bg);
                    searchLayout.setBackgroundResource(R.drawable.white_bg);
                }

            }
        });

        banner = (Banner) mRootView.findViewById(R.id.home_banner);
        banner.setOnBannerListener(this);
        banner.setIndicatorPaddingBottom(20);

        // Views and the refresh layout must be set up before refreshData below, because its
        // callbacks use mRefreshLayout, both adapters and the zone views.
        initFunctionRecyclerView();
        initSmartRefreshLayout();

        initFourZone();

        noView = mRootView.findViewById(R.id.no_order_view);
        // The empty view stays hidden until a first product page comes back empty.
        noView.setVisibility(View.GONE);

        mRootView.findViewById(R.id.search_btn).setOnClickListener(this);

        refreshData();
    }

    private void initFourZone() {
        mRootView.findViewById(R.id.zone1).setOnClickListener(this);
        mRootView.findViewById(R.id.zone2).setOnClickListener(this);
        mRootView.findViewById(R.id.zone3).setOnClickListener(this);
        mRootView.findViewById(R.id.zone4).setOnClickListener(this);
        mRootView.findViewById(R.id.zone5).setOnClickListener(this);

        title1 = (TextView) mRootView.findViewById(R.id.title1);
        name1 = (TextView) mRootView.findViewById(R.id.name1);
        img1 = (ImageView) mRootView.findViewById(R.id.img1);

        title2 = (TextView) mRootView.findViewById(R.id.title2);
        name2 = (TextView) mRootView.findViewById(R.id.name2);
        img2 = (ImageView) mRootView.findViewById(R.id.img2);

        title3 = (TextView) mRootView.findViewById(R.id.title3);
        name3 = (TextView) mRootView.findViewById(R.id.name3);
        img3 = (ImageView) mRootView.findViewById(R.id.img3);

        title4 = (TextView) mRootView.findViewById(R.id.title4);
        name4 = (TextView) mRootView.findViewById(R.id.name4);
        img4 = (ImageView) mRootView.findViewById(R.id.img4);

        title5 = (TextView) mRootView.findViewById(R.id.title5);
        name5 = (TextView) mRootView.findViewById(R.id.name5);
        img5 = (ImageView) mRootView.findViewById(R.id.img5);
    }

    private void initFunctionRecyclerView() {
        functionRecyclerView = (RecyclerView) mRootView.findViewById(R.id.function_recycler);
        functionRecyclerView.addItemDecoration(new HorizontalDecoration(getActivity(), R.color.color_ff, R.dimen.dp_10));
        // Five columns, so each row of the category grid holds five entries.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        functionRecyclerView.setLayoutManager(layoutManager);
        functionRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        functionRecyclerView.setNestedScrollingEnabled(false);
        functionAdapter = new FunctionAdapter();
        functionRecyclerView.setAdapter(functionAdapter);

        functionAdapter.setOnClickListener(new FunctionAdapter.OnMultiClickListener() {
            @Override
            public void onClick(HomePageModel.DataBean.CategorysBean bean) {
                // A null bean opens nothing; both extras go through String.valueOf, so
                // SearchActivity receives strings whatever types the getters return.
                if (bean != null){
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("title", String.valueOf(bean.getCatName()));
                    intent.putExtra("categoryId", String.valueOf(bean.getId()));
                    startActivity(intent);
                }
            }
        });
    }

    private void initSmartRefreshLayout() {
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads both the page data and page 0 of the products.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so the callbacks can tell which page the reply
                // belongs to; onGetHomeProductDataFailure undoes it.
                currentPage++;
                mPresenter.getHomeProductData(currentPage);
            }
        });

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(10, ContextCompat.getColor(getActivity(), R.color.color_f4)));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        searchAdapter = new SearchResultAdapter();
        mRecyclerView.setAdapter(searchAdapter);

        searchAdapter.setOnClickListener(new SearchResultAdapter.OnClickListener() {
            @Override
            public void onClick(SearchProductModel.SearchProductEntity.SearchDataBean bean) {
                UserUtil userUtil = new UserUtil();
                // A user who is not logged in is sent to the login screen and the item is not
                // opened, so after logging in they must tap again.
                if (!userUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Items without a coupon link cannot be opened; a short toast tells the user
                    // the item has no details.
                    if (bean != null && !TextUtils.isEmpty(bean.getCouponClickUrl())) {
                        AlibcBasePage alibcBasePage = new AlibcPage(bean.getCouponClickUrl());
                        // The footprint is sent when the trade page opens, whether or not the user
                        // buys, and its result callbacks here do nothing.
                        new AddFootPrintPresenter(HomeFragment.this).addFootPrint(userUtil.getToken(), bean.getId());
                        AlibcTrade.show(getActivity(), alibcBasePage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                // Adding to the cart needs no action here; only a payment result
                                // leads to reporting orders.
                                if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {

                                } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                    // Joins the paid order ids with commas and drops the trailing
                                    // one: orders 111 and 222 give "111,222," and then "111,222".
                                    // With no orders the string stays empty, the trim is skipped,
                                    // and addOrder is still called with "".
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

                            }
                        });
                    } else {
                        ToastUtils.showShort("该商品暂无商品详情");
                    }
                }
            }
        });
    }

    private void refreshData() {
        // Page 0 makes the product callback pass the first-page flag and show the empty view on no
        // results. Both requests are started one after the other, and each callback ends whichever
        // indicator is still active.
        currentPage = 0;
        mPresenter.getHomePageData();
        mPresenter.getHomeProductData(currentPage);
    }

    private void initBanner(List<String> images) {
        // Called again after every successful page load, so the banner is reconfigured and
        // restarted with the latest image list each time; the delay of 10000 ms keeps each slide
        // up for ten seconds.
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context.getApplicationContext())
                        .load(path)
                        .crossFade() //默认动画
                        .into(imageView);
            }
        });
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(10000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zone1:
                // Each zone searches by the text now in its title view; a zone that never got
                // column data passes its layout text, and an empty title opens search with no
                // extras.
                switchSearchActivity(title1.getText().toString());
                break;
            case R.id.zone2:
                switchSearchActivity(title2.getText().toString());
                break;
            case R.id.zone3:
                switchSearchActivity(title3.getText().toString());
                break;
            case R.id.zone4:
                switchSearchActivity(title4.getText().toString());
                break;
            case R.id.zone5:
                switchSearchActivity(title5.getText().toString());
                break;
            case R.id.search_btn:
                //跳转搜索页面
                switchSearchActivity("");
                break;
            case R.id.to_mine:
                // Posts a MainSkipEvent on the default EventBus instead of navigating directly, so
                // a subscriber carries out the switch.
                EventBus.getDefault().post(new MainSkipEvent(4));
                break;
            default:
                break;
        }
    }

    /**
     * 根据标题跳转搜索界面
     * @param keyword
     */
    private void switchSearchActivity(String keyword) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // An empty keyword, as from the search button, starts SearchActivity with no extras;
        // otherwise the same keyword fills both title and favoritesTitle.
        if (!TextUtils.isEmpty(keyword)){
            intent.putExtra("title", keyword);
            intent.putExtra("favoritesTitle", keyword);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play restarts each time the fragment starts and is stopped only in onDestroy.
        banner.startAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.stopAutoPlay();
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onGetHomePageDataSuccess(HomePageModel homePageModel) {
        // A reply that arrives after the fragment has left its activity is dropped, so no view
        // update or Glide load runs on it.
        if (getActivity() != null) {
            // Ends whichever indicator is running, load-more first; the 1000 passed is a delay in
            // milliseconds before the indicator closes.
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadmore(1000);
            } else if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(1000);
            }
            if (homePageModel.getData() != null) {
                HomePageModel.DataBean dataBean = homePageModel.getData();
                List<HomePageModel.DataBean.SlideDetailsBean> slides = dataBean.getSlideDetails();
                // Slides with empty image URLs are skipped; the banner is rebuilt only when at
                // least one slide came back, although the filtered list can still be empty.
                if (slides != null && slides.size() > 0) {
                    List<String> bannerImageSrc = new ArrayList<>();
                    for (HomePageModel.DataBean.SlideDetailsBean slideDetailsBean : slides) {
                        if (!TextUtils.isEmpty(slideDetailsBean.getImgUrl())) {
                            bannerImageSrc.add(slideDetailsBean.getImgUrl());
                        }
                    }
                    initBanner(bannerImageSrc);
                }
                List<HomePageModel.DataBean.CategorysBean> categories = dataBean.getCategorys();
                // A missing or empty category list leaves the grid showing its previous entries.
                if (categories != null && categories.size() > 0) {
                    functionAdapter.setRefreshData(categories, true);
                }
                List<HomePageModel.DataBean.ColumnDetailsBean> columnDetails = dataBean.getColumnDetails();
                if (columnDetails != null) {
                    // Fills slots in order up to five: three entries fill zones 1 to 3 and leave
                    // zones 4 and 5 as they were, and any entry past the fifth is ignored.
                    if (columnDetails.size() > 0) {
                        title1.setText(columnDetails.get(0).getTitle());
                        name1.setText(columnDetails.get(0).getContents());
                        Glide.with(this).load(columnDetails.get(0).getImgUrl()).into(img1);
                    }
                    if (columnDetails.size() > 1) {
                        title2.setText(columnDetails.get(1).getTitle());
                        name2.setText(columnDetails.get(1).getContents());
                        Glide.with(this).load(columnDetails.get(1).getImgUrl()).into(img2);
                    }
                    if (columnDetails.size() > 2) {
                        title3.setText(columnDetails.get(2).getTitle());
                        name3.setText(columnDetails.get(2).getContents());
                        Glide.with(this).load(columnDetails.get(2).getImgUrl()).into(img3);
                    }
                    if (columnDetails.size() > 3) {
                        title4.setText(columnDetails.get(3).getTitle());
                        name4.setText(columnDetails.get(3).getContents());
                        Glide.with(this).load(columnDetails.get(3).getImgUrl()).into(img4);
                    }
                    if (columnDetails.size() > 4) {
                        title5.setText(columnDetails.get(4).getTitle());
                        name5.setText(columnDetails.get(4).getContents());
                        Glide.with(this).load(columnDetails.get(4).getImgUrl()).into(img5);
                    }
                }
            }
        }
    }

    @Override
    public void onGetHomePageDataFailure(BaseModel baseModel) {
        // Same indicator handling as the success path, with no message to the user and the current
        // views left unchanged.
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(1000);
        } else if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        }
    }

    @Override
    public void onGetHomeProductDataSuccess(SearchProductModel searchProductEntity) {
        // Ends whichever indicator is running before the list is updated.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(1000);
        }
        if (searchProductEntity != null && searchProductEntity.getData() != null) {
            // On page 0 the results go to the adapter with flag true, or an empty result hides the
            // list and shows the empty view. Later pages use flag false, and an empty later page
            // changes nothing while currentPage stays advanced, so the next load-more asks for the
            // page after it.
            if (currentPage == 0) {
                if (searchProductEntity.getData().getData() != null && searchProductEntity.getData().getData().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    searchAdapter.setRefreshData(searchProductEntity.getData().getData(), true);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    noView.setVisibility(View.VISIBLE);
                }
            } else {
                if (searchProductEntity.getData().getData() != null && searchProductEntity.getData().getData().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noView.setVisibility(View.GONE);
                    searchAdapter.setRefreshData(searchProductEntity.getData().getData(), false);
                }
            }
        }
    }

    @Override
    public void onGetHomeProductDataFailure(BaseModel baseModel) {
        // A failed refresh only ends the indicator; a failed load-more steps currentPage back, so
        // after page 3 fails the counter returns to 2 and the next load-more asks for 3 again.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(1000);
        } else if (mRefreshLayout.isLoading()) {
            currentPage--;
            mRefreshLayout.finishLoadmore(1000);
        }
    }

    @Override
    public void onAddSuccess(StringDataModel stringDataModel) {

    }

    @Override
    public void onAddFailure(BaseModel baseModel) {

    }
}
