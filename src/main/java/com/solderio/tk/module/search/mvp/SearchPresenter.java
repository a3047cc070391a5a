/*
 * Wraps the two backend calls the search screen needs behind a presenter. The constructor builds
 * an Api client and attaches the view before any request can run, because every callback reports
 * through mvpView. Each public method hands a request and a callback to addSubscription. Search
 * results go to ISearchView, whose hideLoading runs when the search call finishes. Order reporting
 * only shows server messages as toasts.
 */
package com.solderio.tk.module.search.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.home.model.SearchProductModel;
import com.solderio.tk.utils.ToastUtils;

public class SearchPresenter extends BasePresenter<SearchPresenter.ISearchView> {

    private Api api;

    public SearchPresenter(ISearchView baseView){
        api = RetrofitHelper.getInstance("https://203.0.113.1/").getRetrofit().create(Api.class);
        attachView(baseView);
    }

    public void getSearchResult(int page,String title,String selectId,String objSort,String favoritesTitle){
        addSubscription(api.getHomeProductData(page,title,selectId,objSort,favoritesTitle),new BaseCallback<BaseModel>(){
            @Override
            public void onSuccess(BaseModel model) {
                // Only status 100 counts as success, and the model is then cast to
                // SearchProductModel. Any other status goes to the view's failure path just like a
                // transport failure.
                if(model.getStatus()== 100){
                    mvpView.onGetResultSuccess((SearchProductModel)model);
                }else{
                    mvpView.onGetResultFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetResultFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void addOrder(String token,String orderNo){
        addSubscription(api.addOrder(token,orderNo), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // A successful report stays silent. A toast with the server message appears only
                // for a non-100 status or a failed call.
                if (model.getStatus() != 100) {
                    ToastUtils.showShort(model.getMsg());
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

    public interface ISearchView extends BaseView{

        void onGetResultSuccess(SearchProductModel model);
        void onGetResultFailure(BaseModel model);

    }
}
