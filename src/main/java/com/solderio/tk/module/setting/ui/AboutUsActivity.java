/*
 * Shows a screen with a top bar whose left button closes it and a text view holding the app
 * version name from AppUtils. The screen needs no presenter, so createPresenter returns null.
 */
package com.solderio.tk.module.setting.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.utils.AppUtils;
import com.solderio.tk.widget.AppTopBarView;

public class AboutUsActivity extends BaseActivity {


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView appTopBarView = findViewById(R.id.top_bar);
        appTopBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });
        TextView versionNameTv = findViewById(R.id.version_name_tv);
        // Concatenating with an empty string turns a null version name into the text "null"
        // instead of throwing.
        versionNameTv.setText("" + AppUtils.getVersionName());
    }
}
