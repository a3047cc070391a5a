/*
 * Base for fragments that own a presenter and a progress dialog. The presenter is built in
 * onCreate, before onCreateView inflates the layout and runs initView, and it is detached in
 * onDestroy.
 */
package com.solderio.tk.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    protected View mRootView;
    protected P mPresenter;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // mRootView is already set here, so initView can look up views inside it.
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detaching clears the view reference and unsubscribes outstanding requests.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 显示加载动画
     */
    public ProgressDialog showProgressDialog(CharSequence message) {
        // A null or empty message falls back to the default loading text.
        CharSequence msg = TextUtils.isEmpty(message) ? "加载中..." : message;
        // Each call creates a new dialog and overwrites the field, so dismissProgressDialog can
        // only close the latest one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 隐藏加载动画
     */
    public void dismissProgressDialog() {
        // This is a no-op when no dialog was shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
