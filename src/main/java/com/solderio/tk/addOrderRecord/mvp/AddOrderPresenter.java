/*
 * Submits a manual order record to the server and reports the result to the attached view. The
 * presenter builds an Api client through RetrofitHelper, shows loading, and subscribes through
 * BasePresenter.addSubscription. The reply is then routed to the success or failure callback, and
 * loading is hidden in onFinish.
 */
package com.solderio.tk.addOrderRecord.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;

/**
 * Description: 订单补录
 */
public class AddOrderPresenter extends BasePresenter<AddOrderPresenter.IAddOrderView> {

    public AddOrderPresenter(IAddOrderView view) {
        attachView(view);
    }

    public void addOrder(String token, String orderNo) {
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        mvpView.showLoading();
        addSubscription(api.addOrder(token, orderNo), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only status 100 counts as success. A reply that parsed but carries any other
                // status goes to the failure callback with that model.
                if (model.getStatus() == 100) {
                    mvpView.onAddOrderSuccess(model);
                } else {
                    mvpView.onAddOrderFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onAddOrderFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public interface IAddOrderView extends BaseView {
        void onAddOrderSuccess(BaseModel model);

        void onAddOrderFailure(BaseModel model);
    }
}
