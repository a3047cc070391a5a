/*
 * Screen for entering or pasting an order number and submitting it through the presenter, which
 * reports back through the loading, success and failure callbacks. initView wires the top bar's
 * back action and both buttons. Copy fills the field from the clipboard, and confirm passes the
 * token and the entered text to addOrder. Success closes the screen, while failure only shows a
 * toast.
 */
package com.solderio.tk.addOrderRecord;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.addOrderRecord.mvp.AddOrderPresenter;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;

public class AddOrderRecordActivity extends BaseActivity<AddOrderPresenter> implements View.OnClickListener, AddOrderPresenter.IAddOrderView{

    /**
     * Assigned in initView, so onClick and confirmForm depend on initView having run first.
     */
    private EditText orderEt;

    @Override
    protected AddOrderPresenter createPresenter() {
        return new AddOrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_order_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView appTopBarView = (AppTopBarView)findViewById(R.id.top_bar);
        appTopBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener(){

            @Override
            public void onLeftSideClick() {
                finish();
            }

            // The right-side top bar action does nothing on this screen.
            @Override
            public void onRightSideClick() {

            }
        });
        orderEt = (EditText)findViewById(R.id.order_et);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_btn:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // With no primary clip, only a toast is shown and the field keeps its current
                // text.
                if(!cmb.hasPrimaryClip()) {
                    ToastUtils.showShort("\u526a\u8d34\u677f\u6ca1\u6709\u5185\u5bb9");
                } else {
                    ClipData clipData = cmb.getPrimaryClip();
                    // Only the first clip item is used; coerceToText also turns non-text items
                    // such as URIs into text, so the field always gets a string.
                    CharSequence content = clipData.getItemAt(0).coerceToText(this);
                    orderEt.setText(content.toString());
                }
                break;
            case R.id.confirm_btn:
                confirmForm();
                break;
            default:
                break;
        }
    }

    private void confirmForm() {
        String orderNo = orderEt.getText().toString();
        // isEmpty rejects only a zero-length string, so whitespace-only input such as " " is still
        // submitted.
        if(TextUtils.isEmpty(orderNo)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u8865\u5f55\u7684\u8ba2\u5355\u53f7");
            return;
        }
        // The token is read fresh on each submit rather than cached in the activity.
        UserUtil userUtil = new UserUtil();
        mPresenter.addOrder(userUtil.getToken(), orderNo);
    }

    @Override
    public void showLoading() {
        showProgressDialog("\u8ba2\u5355\u8865\u5f55\u4e2d...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onAddOrderSuccess(BaseModel model) {
        ToastUtils.showShort("\u8ba2\u5355\u8865\u5f55\u6210\u529f\uff01");
        finish();
    }

    @Override
    public void onAddOrderFailure(BaseModel model) {
        // The activity stays open with the entered text kept, so the user can retry.
        ToastUtils.showShort("\u8ba2\u5355\u8865\u5f55\u5931\u8d25\uff01");
    }
}
