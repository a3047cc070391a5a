/*
 * Asks for an agency invitation code by reusing the nickname-editing layout, and passes a
 * non-empty entry to a registered listener. initView retitles the layout and wires both buttons to
 * onClick. Cancel hides the keyboard and dismisses the dialog. Confirm hides the keyboard and then
 * either forwards the code or shows a toast. Confirm never dismisses the dialog, so closing it
 * after a valid code is up to the listener.
 */
package com.solderio.tk.module.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseDialog;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.ToolUtils;

public class JoinAgencyDialog extends BaseDialog implements View.OnClickListener {
    private EditText inviteCodeEt;
    private OnSureClickListener mListener;

    public static JoinAgencyDialog newInstance() {
        return new JoinAgencyDialog();
    }

    @Override
    protected int getLayoutId() {
        // This layout's nick_et field holds the invitation code here.
        return R.layout.dialog_update_nick_name;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Has no presenter, so the dialog makes no requests itself.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) mRootView.findViewById(R.id.title_tv)).setText("加入代理");
        ((TextView) mRootView.findViewById(R.id.desc_tv)).setText("请输入代理的邀请码");
        inviteCodeEt = (EditText) mRootView.findViewById(R.id.nick_et);
        mRootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.sure_btn).setOnClickListener(this);

    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                ToolUtils.hideInputKeyboard(getActivity());
                dismissAllowingStateLoss();
                break;
            case R.id.sure_btn:
                ToolUtils.hideInputKeyboard(getActivity());
                // Only checks for emptiness, with no trimming, so an entry of a single space
                // (length 1) is forwarded.
                if (inviteCodeEt.getText().toString().length() > 0) {
                    // If no listener is set, a valid code is dropped and the dialog stays open.
                    if (mListener != null) {
                        mListener.onSureClick(inviteCodeEt.getText().toString());
                    }
                } else {
                    ToastUtils.showShort("请输入邀请码！");
                }
                break;
        }
    }

    public interface OnSureClickListener {
        void onSureClick(String invitationCode);
    }
}
