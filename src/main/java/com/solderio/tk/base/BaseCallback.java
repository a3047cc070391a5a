/*
 * Adapts an RxJava Subscriber into success, failure and finish callbacks. Each emitted item goes
 * to onSuccess. Errors become a BaseModel with status -1 that is passed to onFailure. onFinish
 * runs after either completion or an error.
 */
package com.solderio.tk.base;

import android.util.Log;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class BaseCallback<M> extends Subscriber<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(BaseModel model);

    public abstract void onFinish();


    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        BaseModel resultModel = new BaseModel();
        resultModel.setStatus(-1);
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            String msg = ((HttpException) e).getMessage();
            Log.d("TAT","code="+code);
            // A 504 gets a network message, 502 and 404 get a server-error message, and any other
            // code keeps the exception message.
            if (code == 504) {
                msg = "网络不给力";
            }
            if (code == 502 || code == 404) {
                msg = "服务器异常，请稍后再试";
            }
            resultModel.setMsg(msg);
        }else{
            resultModel.setMsg(e.getMessage());
        }
        onFailure(resultModel);
        onFinish();
    }

    @Override
    public void onNext(M m) {
        onSuccess(m);
    }
}
