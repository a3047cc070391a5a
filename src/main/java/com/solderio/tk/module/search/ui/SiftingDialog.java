/*
 * Shows the dialog_sifting layout as a dialog with no presenter; its only behavior is closing
 * itself when close_btn is tapped.
 */
package com.solderio.tk.module.search.ui;

import android.os.Bundle;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseDialog;
import com.solderio.tk.base.BasePresenter;

/**
 * Description: 筛选
 */
public class SiftingDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sifting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss, unlike dismiss, does not fail when the host's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }
}
