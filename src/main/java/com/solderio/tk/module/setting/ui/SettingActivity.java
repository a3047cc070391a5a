/*
 * Settings screen with links to about, feedback and change password, a cache size readout with a
 * clear action, and a logout entry. Feedback and change password open LoginActivity instead when
 * UserUtil reports no login. Logout blanks the stored sp_user and sp_pass values and hides its
 * entry. On start, the entry is shown only when sp_user is non-empty.
 */
package com.solderio.tk.module.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.module.feedback.FeedbackActivity;
import com.solderio.tk.module.forget.ui.ChangePassActivity;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.utils.CacheCleanManagerUtils;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView cacheSizeTv;
    private TextView loginOut;
    /**
     * Created in onResume, which always runs before a click can reach onClick, so the login checks
     * there never see null and reflect the state after returning from another screen.
     */
    private UserUtil userUtil;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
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
        findViewById(R.id.about_us).setOnClickListener(this);
        findViewById(R.id.feed_back).setOnClickListener(this);
        findViewById(R.id.change_pass).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        cacheSizeTv = findViewById(R.id.cache_size);
        loginOut = findViewById(R.id.login_out);
        loginOut.setOnClickListener(this);

        // Entry visibility is set from the stored user name read once here; logout later hides the
        // entry directly.
        String spUser = SpUtils.getString("sp_user", "");
        if (TextUtils.isEmpty(spUser)) {
            loginOut.setVisibility(View.GONE);
        } else {
            loginOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userUtil = new UserUtil();
        // Cache size is recomputed on every resume; a failure while measuring is only logged and
        // leaves the previous text.
        try {
            String size = CacheCleanManagerUtils.getTotalCacheSize(SettingActivity.this);
            cacheSizeTv.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.feed_back:
                if (userUtil.isLogin()) {
                    startActivity(new Intent(this, FeedbackActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.change_pass:
                if (userUtil.isLogin()) {
                    startActivity(new Intent(this, ChangePassActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.login_out:
                // Logout clears only the stored credentials and hides the entry; it starts no
                // screen and leaves this one open.
                SpUtils.putString("sp_user", "");
                SpUtils.putString("sp_pass", "");
                loginOut.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Clears first and then measures again, so the label shows what remains; as in onResume, a
     * failed measurement keeps the old label.
     */
    private void clearCache() {
        CacheCleanManagerUtils.clearAllCache(SettingActivity.this);
        try {
            String size = CacheCleanManagerUtils.getTotalCacheSize(SettingActivity.this);
            cacheSizeTv.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
