/*
 * A nickname entry dialog that has no presenter and hands the typed text to a listener set by its
 * host. Confirming with non-empty text calls onSureClick and leaves the dialog open, so the host
 * decides when to close it. Empty text shows a prompt toast instead, and cancel hides the keyboard
 * and dismisses.
 */
package com.solderio.tk.module.personFile.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseDialog;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.ToolUtils;

public class UpdateNickNameDialog extends BaseDialog implements View.OnClickListener {
    private OnSureClickListener mListener;

    public static UpdateNickNameDialog newInstance() {
        UpdateNickNameDialog dialog = new UpdateNickNameDialog();
        return dialog;
    }

    private EditText nickEt;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_nick_name;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nickEt = (EditText) mRootView.findViewById(R.id.nick_et);
        mRootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        mListener = listener;
    }

    public interface OnSureClickListener {
        void onSureClick(String newNickName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                ToolUtils.hideInputKeyboard(getActivity());
                // Only the length is checked, so whitespace-only text is accepted; if no listener
                // is set, confirming does nothing beyond hiding the keyboard.
                if(nickEt.getText().toString().length() > 0) {
                    if (mListener != null)
                        mListener.onSureClick(nickEt.getText().toString());
                }else{
                    ToastUtils.showShort("请输入昵称！");
                }
                break;
            case R.id.cancel_btn:
                ToolUtils.hideInputKeyboard(getActivity());
                dismissAllowingStateLoss();
                break;

        }

    }
}
