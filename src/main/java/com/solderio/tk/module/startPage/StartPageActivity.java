/*
 * Splash screen that shows a launch image fitted to the screen width and, if a user is stored as
 * logged in, quietly logs in again with credentials cached through SpUtils before opening
 * MainActivity. Login type "0" replays the stored phone and password through LoginPresenter.Login,
 * type "1" replays the stored WeChat openid, icon and name through wxLogin, and any other type
 * goes straight to the failure path. Success callbacks overwrite "sp_user" with the returned model
 * as JSON, while failure callbacks blank every cached credential key. The not-logged-in branch
 * waits 3 s and each login callback waits 1 s, then starts MainActivity and finishes this
 * activity.
 */
package com.solderio.tk.module.startPage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.login.mvp.LoginPresenter;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.UserUtil;
import com.google.gson.Gson;

/**
 * 启动页
 */
public class StartPageActivity extends BaseActivity<LoginPresenter> implements LoginPresenter.ILoginView {
    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView imageView = (ImageView) findViewById(R.id.start_page_iv);
        // The image is set up before the login check, so it is shown whichever branch runs.
        setUpImageView(imageView);
        UserUtil userUtil = new UserUtil();
        if (userUtil.isLogin()) {
            // 登录状态
            if (TextUtils.equals("0", userUtil.getUserData().getLoginType())) {
                // 自己注册的账号登录
                String phone = userUtil.getUserData().getPhone();
                // An absent password reaches the presenter as an empty string and is not checked
                // here.
                String pass = SpUtils.getString("sp_pass", "");
                mPresenter.Login(phone, pass);
            } else if (TextUtils.equals("1", userUtil.getUserData().getLoginType())) {
                // 微信授权的账号
                String userName = SpUtils.getString("sp_wx_name", "");
                String userIcon = SpUtils.getString("sp_wx_icon", "");
                String userOpenId = SpUtils.getString("sp_wx_openid", "");
                // The argument order is openid, icon, name, not the order the values are read in.
                mPresenter.wxLogin(userOpenId, userIcon, userName);
            } else {
                // 登录方式未知, 无法重新登录
                onLoginFailure(null);
            }
        } else {
            // 非登录状态, 直接进入主页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finishing after starting MainActivity takes the splash screen off the back
                    // stack, so Back does not return to it.
                    startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Scales the image to the screen width, keeping its aspect ratio, then crops equal strips from
     * top and bottom to fit the view's height. Example: a 1080-wide screen and a 720x1280 image
     * give nh = round(1080*1280/720) = 1920; with a view 1800 high the crop starts at row 60 and
     * keeps 1800 rows.
     */
    private void setUpImageView(ImageView imageView) {
        // 获得屏幕的宽度和高度
        Point outSize = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qdy);
        if (null != bitmap) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // The product is converted to float before the division, so the ratio is not truncated
            // to an integer.
            int nh = Math.round(outSize.x * bh * 1f / bw);
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, outSize.x, nh, false);
            // A pre-draw listener is used because the view's measured height is only known after
            // layout.
            imageView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            if (!scaledBitmap.isRecycled()) {
                                int h = imageView.getMeasuredHeight();
                                // When the view is taller than the scaled image, max clamps the
                                // offset to 0 and the whole image is kept. With an odd difference,
                                // integer halving leaves one extra row: 1921 rows in an 1800 view
                                // give an offset of 60 and 1801 rows.
                                int bh = Math.max(0, (scaledBitmap.getHeight() - h) / 2);
                                Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, 0, bh, scaledBitmap.getWidth(),
                                        scaledBitmap.getHeight() - bh * 2);
                                // If createBitmap hands back the same object because nothing is
                                // cropped, it must not be recycled, since the drawable below still
                                // uses it.
                                if (!bitmap.equals(scaledBitmap)) {
                                    scaledBitmap.recycle();
                                    System.gc();
                                }
                                imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                                // Removing the listener makes the crop run once; returning true
                                // lets the frame draw.
                                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return true;
                        }
                    });
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Only "sp_user" is rewritten, so the stored password stays in place for the next launch.
     */
    @Override
    public void onLoginSuccess(UserModel userModel) {
        // 缓存账号信息
        Gson gson = new Gson();
        String userInfo = gson.toJson(userModel);
        SpUtils.putString("sp_user", userInfo);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    public void onLoginFailure(BaseModel baseModel) {
        // Every credential key is blanked whichever login type failed. The model is ignored, so
        // the null passed for an unknown login type is accepted.
        SpUtils.putString("sp_user", "");
        SpUtils.putString("sp_pass", "");
        SpUtils.putString("sp_wx_openid", "");
        SpUtils.putString("sp_wx_icon", "");
        SpUtils.putString("sp_wx_name", "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }

    /**
     * Caches the WeChat login result the same way as a phone login.
     */
    @Override
    public void onWxLoginSuccess(UserModel userModel) {
        // 缓存账号信息
        Gson gson = new Gson();
        String userInfo = gson.toJson(userModel);
        SpUtils.putString("sp_user", userInfo);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    public void onWxLoginFailure(BaseModel baseModel) {
        // Clears the same keys as onLoginFailure, so a later launch has no cached credentials to
        // replay.
        SpUtils.putString("sp_user", "");
        SpUtils.putString("sp_pass", "");
        SpUtils.putString("sp_wx_openid", "");
        SpUtils.putString("sp_wx_icon", "");
        SpUtils.putString("sp_wx_name", "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }
}
