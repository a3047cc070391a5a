/*
 * Shows a dialog with a caller-given title and body and a close button. newInstance stores both
 * strings in the fragment arguments and initView reads them back into title_tv and content_tv, so
 * the dialog must be built through newInstance; with the bare constructor getArguments() is null
 * and initView cannot read them.
 */
package com.solderio.tk.module.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseDialog;
import com.solderio.tk.base.BasePresenter;

/**
 * Description: 鼓励金说明
 */
public class GetMoneySkillDialog extends BaseDialog {

    public static GetMoneySkillDialog newInstance(String title, String content) {
        GetMoneySkillDialog dialog = new GetMoneySkillDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        // Fragment arguments are kept when the system recreates the fragment, unlike constructor
        // parameters, so the text survives a rebuild.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_get_money_skill;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) mRootView.findViewById(R.id.title_tv)).setText(getArguments().getString("title"));
        ((TextView) mRootView.findViewById(R.id.content_tv)).setText(getArguments().getString("content"));
        // The close button is the only control; it dismisses even after the host has saved its
        // state.
        mRootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }
}
