/*
 * Base for dialog fragments that own a presenter. onCreate removes the title and builds the
 * presenter, onCreateView inflates the subclass layout and runs initView, and onDestroy detaches
 * the presenter.
 */
package com.solderio.tk.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialog<P extends BasePresenter> extends DialogFragment {
    protected View mRootView;
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is assigned before initView, so subclasses can find their views in it.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detaching clears the view and unsubscribes any pending requests, so replies do not
            // reach a destroyed dialog.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 请求结束，关闭对话框
     */
    public void dismissProgressDialog() {
        // Allowing state loss avoids an exception when the dialog is dismissed after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }
}
