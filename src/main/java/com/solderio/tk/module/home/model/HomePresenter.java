/*
 * Runs the home screen's network requests. It builds one Api client in the constructor and reuses
 * it for three requests, each run through the base presenter's addSubscription. Page data and
 * product pages come back to the attached IHomeView, split into success (status 100, cast to the
 * specific model) and failure callbacks. Order reporting has no view callback and only shows a
 * toast when it does not succeed.
 */
package com.solderio.tk.module.home.model;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.utils.ToastUtils;

public class HomePresenter extends BasePresenter<HomePresenter.IHomeView> {

    /**
     * Created once per presenter and shared by all three requests, unlike the help presenters,
     * which build a client on every call.
     */
    private Api api;

    public HomePresenter(IHomeView iHomeView) {
        api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        attachView(iHomeView);
    }

    public void getHomePageData() {
        addSubscription(api.getHomePageData(), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.getStatus() == 100) {
                    mvpView.onGetHomePageDataSuccess((HomePageModel) baseModel);
                } else {
                    mvpView.onGetHomePageDataFailure(baseModel);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetHomePageDataFailure(model);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void getHomeProductData(int page) {
        // Only the page number varies; the other arguments are fixed empty strings and a constant
        // sort key, so every page comes from the same sorted query.
        addSubscription(api.getHomeProductData(page, "", "", "tk_total_sales_des", ""), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.getStatus() == 100) {
                    mvpView.onGetHomeProductDataSuccess((SearchProductModel) baseModel);
                } else {
                    mvpView.onGetHomeProductDataFailure(baseModel);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetHomeProductDataFailure(model);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void addOrder(String token, String orderNo) {
        addSubscription(api.addOrder(token, orderNo), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // A status-100 reply is silent; any other status shows the server's message as a
                // short toast, and so does a failed request.
                if (baseModel.getStatus() != 100) {
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                ToastUtils.showShort(model.getMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Implemented by the home fragment; each of the two data requests has a matching success and
     * failure method.
     */
    public interface IHomeView extends BaseView {

        void onGetHomePageDataSuccess(HomePageModel homePageModel);
        void onGetHomePageDataFailure(BaseModel baseModel);

        void onGetHomeProductDataSuccess(SearchProductModel searchProductEntity);
        void onGetHomeProductDataFailure(BaseModel baseModel);
    }
}
