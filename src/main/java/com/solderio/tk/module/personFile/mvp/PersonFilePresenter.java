/*
 * Sends profile changes through the Retrofit Api and reports each outcome to IPersonFileView. The
 * nickname and photo updates call showLoading before the request and hideLoading in onFinish,
 * while the upload shows no loading. Updates count status 100 as success and the upload counts
 * status 0. Changing the photo takes two steps: uploadFile sends the compressed image, then the
 * view calls updateUserPhoto with the returned value.
 */
package com.solderio.tk.module.personFile.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.forget.model.UpdateUserModel;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class PersonFilePresenter extends BasePresenter<PersonFilePresenter.IPersonFileView> {

    private Api api;

    public PersonFilePresenter(IPersonFileView view) {
        // The api is built once per presenter, and attachView sets the mvpView that every callback
        // below reports to.
        api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        attachView(view);
    }

    /**
     * 跟新昵称
     *
     * @param token
     * @param newNickName
     */
    public void updateNickName(String token, String newNickName) {
        mvpView.showLoading();
        addSubscription(api.updateNickName(token, newNickName), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Any other status goes to the failure callback with the same model, so the view
                // treats server-side rejections like network failures.
                if (model.getStatus() == 100) {
                    mvpView.onUpdateNickSuccess((UpdateUserModel) model);
                } else {
                    mvpView.onUpdateNickFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onUpdateNickFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 上传文件
     *
     * @param filePath
     * @param filePartName
     */
    public void uploadFile(String filePath, String filePartName) {
        File file = null;
        try {
            // Luban compresses the picked image synchronously before upload, skipping files under
            // the 100 KB ignoreBy threshold. On IOException the failure is reported with the
            // exception message, and file stays null so no upload is sent.
            file = Luban.with(AppConfig.getInstance().getGlobalContext())
                    .ignoreBy(100)
                    .get(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            BaseModel model = new BaseModel();
            model.setMsg(e.getMessage());
            mvpView.uploadFailure(model);
        }
        if (file != null) {
            // The part is named by filePartName and carries the compressed file's own name, sent
            // as an image type.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData(filePartName, file.getName(), requestFile);
            Api mApi = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
            addSubscription(mApi.uploadFile(body), new BaseCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                    // Upload success is status 0, unlike the 100 the update calls check, and the
                    // success model is passed on as StringDataModel.
                    if (model.getStatus() == 0) {
                        mvpView.uploadSuccess((StringDataModel) model);
                    } else {
                        mvpView.uploadFailure(model);
                    }
                }

                @Override
                public void onFailure(BaseModel model) {
                    mvpView.uploadFailure(model);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 更新图片
     *
     * @param token
     * @param photo
     */
    public void updateUserPhoto(String token, String photo) {
        mvpView.showLoading();
        addSubscription(api.updateUserPhoto(token, photo), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Same rule as the nickname update: only status 100 reaches onUpdatePhotoSuccess.
                if (model.getStatus() == 100) {
                    mvpView.onUpdatePhotoSuccess((UpdateUserModel) model);
                } else {
                    mvpView.onUpdatePhotoFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onUpdatePhotoFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Callbacks the presenter invokes on its attached view; each request ends in exactly one
     * success or failure method of its pair.
     */
    public interface IPersonFileView extends BaseView {

        /**
         * 更新昵称成功
         *
         * @param model
         */
        void onUpdateNickSuccess(UpdateUserModel model);

        /**
         * 更新昵称失败
         *
         * @param model
         */
        void onUpdateNickFailure(BaseModel model);

        /**
         * 更新图片成功
         *
         * @param model
         */
        void onUpdatePhotoSuccess(UpdateUserModel model);

        /**
         * 更新图片失败
         *
         * @param model
         */
        void onUpdatePhotoFailure(BaseModel model);

        /**
         * 上传图片成功
         *
         * @param model
         */
        void uploadSuccess(StringDataModel model);

        /**
         * 上传图片失败
         *
         * @param model
         */
        void uploadFailure(BaseModel model);


    }


}
