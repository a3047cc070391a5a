/*
 * Shows the signed-in user's avatar, id, nickname and phone, and lets the user change the avatar
 * or the nickname. Tapping the avatar opens a one-photo picker, and the picked path goes to the
 * presenter's uploadFile. Its uploadSuccess callback passes the returned string to
 * updateUserPhoto, and that call's success writes the new token and photo into the "sp_user" JSON
 * and redraws the avatar. Tapping the nickname opens UpdateNickNameDialog, whose confirmed text
 * goes to updateNickName. A success writes the token and username back the same way, and the
 * nickname callbacks close the dialog held in the shared field.
 */
package com.solderio.tk.module.personFile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.forget.model.UpdateUserModel;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.personFile.dialog.UpdateNickNameDialog;
import com.solderio.tk.module.personFile.mvp.PersonFilePresenter;
import com.solderio.tk.utils.GlideCircleTransform;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class PersonFileActivity extends BaseActivity<PersonFilePresenter> implements View.OnClickListener,PersonFilePresenter.IPersonFileView {
    private ImageView headerIcon;
    private TextView identify;
    private TextView nickTv;
    private TextView phoneTv;
    /**
     * Set each time the nickname is tapped; the nickname success and failure callbacks dismiss
     * this instance, so they expect the dialog to have been shown first.
     */
    private UpdateNickNameDialog updateNickNameDialog;

    @Override
    protected PersonFilePresenter createPresenter() {
        return new PersonFilePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_file;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView appTopBarView = (AppTopBarView) findViewById(R.id.top_bar);
        appTopBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });
        headerIcon = (ImageView) findViewById(R.id.header_icon);
        headerIcon.setOnClickListener(this);
        identify = (TextView) findViewById(R.id.identify);
        nickTv = (TextView) findViewById(R.id.nick_tv);
        nickTv.setOnClickListener(this);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        // Starts empty so the Glide load below always has a value, even when nobody is logged in;
        // in that case the text views keep whatever the layout gives them.
        String headerPic = "";
        String nick;
        String id;
        String phone;

        UserUtil userUtil = new UserUtil();
        if (userUtil.isLogin()) {
            headerPic = userUtil.getUserData().getPhoto();
            id = userUtil.getUserData().getId();
            identify.setText(id);
            // An empty username is replaced by a tap-to-edit prompt so the nickname view is never
            // blank and still gives the user something to tap.
            if (TextUtils.isEmpty(userUtil.getUserData().getUsername())) {
                nick = "点击修改昵称";
            } else {
                nick = userUtil.getUserData().getUsername();
            }
            nickTv.setText(nick);
            phone = userUtil.getUserData().getPhone();
            phoneTv.setText(phone);
        }
        // Placeholder and error both use the default icon, so a photo that is missing or fails to
        // load still shows a round default avatar.
        Glide.with(this).load(headerPic).asBitmap().placeholder(R.mipmap.icon_user_default).error(R.mipmap.icon_user_default).transform(new GlideCircleTransform(this)).into(headerIcon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_icon:
                // One photo only, with camera and GIFs allowed and preview off; the picked path
                // comes back through onActivityResult under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.nick_tv:
                showUpdateNickNameDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Either request code is handled the same way; a missing intent, a missing list or an
            // empty list ends here with no upload.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) {
                ArrayList<String> photos = null;
                if (data != null) {
                    // Only the first path is used, and "file" below is the multipart field name
                    // the presenter gives the uploaded part.
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                if (photos != null) {
                    if (photos.size() > 0) {
                        //上传图片
                        mPresenter.uploadFile(photos.get(0), "file");
                    }
                }
            }
        }
    }

    private void showUpdateNickNameDialog() {
        updateNickNameDialog = UpdateNickNameDialog.newInstance();
        updateNickNameDialog.setOnSureClickListener(new UpdateNickNameDialog.OnSureClickListener() {
            @Override
            public void onSureClick(String newNickName) {
                UserUtil userUtil = new UserUtil();
                // The dialog is left open here; it closes only when onUpdateNickSuccess or
                // onUpdateNickFailure runs.
                mPresenter.updateNickName(userUtil.getToken(), newNickName);
            }
        });
        updateNickNameDialog.show(getSupportFragmentManager(), "updateNickNameDialog");
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在操作...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onUpdateNickSuccess(UpdateUserModel model) {
        // Storage and the label change only when the response carries data with a non-null token,
        // but the dialog is dismissed and the success toast is shown in every case. The stored
        // JSON is parsed, only token and username are replaced, and it is written back so other
        // fields keep their values; if "sp_user" is empty, only the label changes.
        if (model != null) {
            if (model.getData() != null) {
                if (model.getData().getToken() != null) {
                    Gson gson = new Gson();
                    String spData = SpUtils.getString("sp_user", "");
                    if (!TextUtils.isEmpty(spData)) {
                        UserModel userModel = gson.fromJson(spData, UserModel.class);
                        userModel.getData().setToken(model.getData().getToken());
                        userModel.getData().setUsername(model.getData().getUsername());
                        String str = gson.toJson(userModel);
                        SpUtils.putString("sp_user", str);
                    }
                    nickTv.setText(model.getData().getUsername());
                }
            }
        }
        updateNickNameDialog.dismissAllowingStateLoss();
        ToastUtils.showShort("恭喜，修改成功！");
    }

    @Override
    public void onUpdateNickFailure(BaseModel model) {
        updateNickNameDialog.dismissAllowingStateLoss();
        ToastUtils.showShort("抱歉，修改失败！");
    }

    @Override
    public void onUpdatePhotoSuccess(UpdateUserModel model) {
        // Follows the same pattern as the nickname update, replacing token and photo in the stored
        // user JSON and reloading the avatar from the new photo value.
        if (model != null) {
            if (model.getData() != null) {
                if (model.getData().getToken() != null) {
                    Gson gson = new Gson();
                    String spData = SpUtils.getString("sp_user", "");
                    if (!TextUtils.isEmpty(spData)) {
                        UserModel userModel = gson.fromJson(spData, UserModel.class);
                        userModel.getData().setToken(model.getData().getToken());
                        userModel.getData().setPhoto(model.getData().getPhoto());
                        String str = gson.toJson(userModel);
                        SpUtils.putString("sp_user", str);
                    }
                    Glide.with(this).load(model.getData().getPhoto()).asBitmap().placeholder(R.mipmap.icon_user_default).error(R.mipmap.icon_user_default).transform(new GlideCircleTransform(this)).into(headerIcon);
                }
            }
        }
        ToastUtils.showShort("恭喜，修改成功！");
    }

    @Override
    public void onUpdatePhotoFailure(BaseModel model) {
        ToastUtils.showShort("抱歉，修改失败！");
    }

    @Override
    public void uploadSuccess(StringDataModel model) {
        // The returned data string is passed on as the photo value for the second request; an
        // empty value shows an error toast and sends no update.
        if (!TextUtils.isEmpty(model.getData())) {
            //上传成功更新数据
            UserUtil userUtil = new UserUtil();
            mPresenter.updateUserPhoto(userUtil.getToken(), model.getData());
        } else {
            ToastUtils.showShort("抱歉，上传图片失败！");
        }
    }

    @Override
    public void uploadFailure(BaseModel model) {
        // Shows the message carried by the model, which for a compression error is the IOException
        // message set by the presenter.
        ToastUtils.showShort(model.getMsg());
    }

}
