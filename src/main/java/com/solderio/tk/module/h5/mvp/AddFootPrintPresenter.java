/*
 * Sends a browse-footprint request for a token and goods id, and reports the outcome to the view
 * attached in the constructor. Because attachView runs there, mvpView is set before addFootPrint
 * is called. Each call gets an Api client from RetrofitHelper and hands the request and its
 * BaseCallback to addSubscription from BasePresenter.
 */
package com.solderio.tk.module.h5.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.StringDataModel;

public class AddFootPrintPresenter extends BasePresenter<AddFootPrintPresenter.IAddFootPrintView> {
    public interface IAddFootPrintView {

        void onAddSuccess(StringDataModel stringDataModel);

        void onAddFailure(BaseModel baseModel);
    }

    public AddFootPrintPresenter(IAddFootPrintView view) {
        attachView(view);
    }

    public void addFootPrint(String token, String goodsId) {
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        addSubscription(api.addBrowseFootPrint(token, goodsId), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data) {
                // Only status 100 is treated as success, and the body is cast to StringDataModel
                // for the view. Any other status goes to onAddFailure, the same as a transport
                // failure.
                if (data.getStatus() == 100){
                    mvpView.onAddSuccess((StringDataModel)data);
                }else {
                    mvpView.onAddFailure(data);
                }
            }

            @Override
            public void onFailure(BaseModel baseModel) {
				mvpView.onAddFailure(baseModel);
            }

            // Nothing runs on finish, so there is no loading state to clear here.
            @Override
            public void onFinish() {

            }
        });
    }
}
