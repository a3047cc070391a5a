/*
 * Loads one page of the user's orders and reports the outcome to an attached view. The constructor
 * builds the Retrofit Api and attaches the view. getOrderList then shows loading, subscribes to
 * the request and routes the reply to the view's success or failure callback, and hides loading in
 * onFinish.
 */
package com.solderio.tk.module.order.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.order.model.OrderListModel;

public class OrderPresenter extends BasePresenter<OrderPresenter.IOrderView> {
    private Api api;

    public OrderPresenter(IOrderView view) {
        api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        attachView(view);
    }

    /**
     * The fragment implements this contract. Success receives the typed order model, and failure
     * receives the base model so its message can be shown.
     */
    public interface IOrderView extends BaseView {
        void onGetOrderListSuccess(OrderListModel model);

        void onGetOrderListFailure(BaseModel model);
    }


    /**
     * 订单列表
     */
    public void getOrderList(String userToken, int current, String orderState, String commissionType) {
        // This is called before the request goes out, so the view can decide from its own page
        // state whether to show a dialog.
        mvpView.showLoading();
        addSubscription(api.getOrderList(userToken, current, orderState, commissionType), new BaseCallback<BaseModel>() {

            @Override
            public void onSuccess(BaseModel model) {
                // Only status 100 counts as success, and in that case the body is cast to
                // OrderListModel. Any other status goes to the failure callback, the same as a
                // transport failure.
                if (model.getStatus() == 100) {
                    mvpView.onGetOrderListSuccess((OrderListModel) model);
                } else {
                    mvpView.onGetOrderListFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetOrderListFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
