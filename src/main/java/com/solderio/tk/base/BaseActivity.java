/*
 * Base screen that creates the presenter, inflates the subclass layout, hands off to initView, and
 * registers itself with ActivityCollector and AppConfig. The static mActivity holds the most
 * recently created or resumed instance and is cleared on destroy. A show/dismiss pair of methods
 * gives subclasses a loading dialog.
 */
package com.solderio.tk.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.solderio.tk.app.AppConfig;
import com.solderio.tk.utils.ActivityCollector;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    public static BaseActivity mActivity;
    protected P mPresenter;
    public ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        // The presenter is created before super.onCreate, so mPresenter is already set when
        // initView runs.
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is set, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A subclass that returns 0 gets no content view, and initView is skipped.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initView(savedInstanceState);
        }
        ActivityCollector.addActivity(this,getClass());
        AppConfig.getInstance().setCurrentActivity(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivity = this;
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
        mActivity = null;
        ActivityCollector.removeActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 显示加载动画
     */
    public ProgressDialog showProgressDialog(CharSequence message) {
        CharSequence msg = TextUtils.isEmpty(message) ? "加载中..." : message;
        // Each call builds a new dialog and overwrites the field, so dismissProgressDialog only
        // reaches the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 隐藏加载动画
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
