/*
 * Sends one feedback submission through the Retrofit Api and routes the outcome to an
 * IFeedbackView. addFeedback shows the loading indicator, subscribes to AddFeedback, and reports
 * success only when the response status is 100. Any other status, as well as a request failure,
 * goes to onFeedbackFailure, and onFinish hides the indicator.
 */
package com.solderio.tk.module.feedback.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.base.StringDataModel;

/**
 * Description: 反馈意见
 */

public class FeedbackPresenter extends BasePresenter<FeedbackPresenter.IFeedbackView>{

    public FeedbackPresenter(IFeedbackView view) {
        attachView(view);
    }

    public void addFeedback(String token,String contents,int problemType,String contactWay,String[] imgUrls){
        // A new Api instance is built from the helper on every call, using a fixed base URL.
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        mvpView.showLoading();
        addSubscription(api.AddFeedback(token,contents,problemType,contactWay,imgUrls), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if(model.getStatus() == 100){
                    // The cast requires the response object to be a StringDataModel whenever the
                    // status is 100.
                    mvpView.onFeedbackSuccess((StringDataModel) model);
                }else{
                    mvpView.onFeedbackFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onFeedbackFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public interface IFeedbackView extends BaseView{
        void onFeedbackSuccess(StringDataModel model);
        void onFeedbackFailure(BaseModel model);
    }
}
