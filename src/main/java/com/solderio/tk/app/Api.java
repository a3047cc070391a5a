/*
 * Declares the server endpoints as a Retrofit interface whose methods return RxJava 1 Observables.
 * RetrofitHelper's Retrofit instance turns it into a client, and presenters subscribe to the
 * returned Observables through BasePresenter.addSubscription. Methods marked FormUrlEncoded send
 * their Field arguments as a form body, and GET methods append their Query arguments to the URL.
 * The token travels as an ordinary field or query parameter, not as a header. Gson parses each
 * reply into a BaseModel subclass.
 */
package com.solderio.tk.app;

import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.capitalDetail.model.CapitalListModel;
import com.solderio.tk.module.footprint.model.FootPrintModel;
import com.solderio.tk.module.forget.model.UpdateUserModel;
import com.solderio.tk.module.help.model.HelpDetailModel;
import com.solderio.tk.module.help.model.HelpListModel;
import com.solderio.tk.module.home.model.HomePageModel;
import com.solderio.tk.module.home.model.SearchProductModel;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.order.model.OrderListModel;
import com.solderio.tk.module.successInvite.model.SuccessInviteListModel;
import com.solderio.tk.module.wallet.model.WalletModel;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务器接口
 */
public interface Api {

    /**
     * The reply is parsed into UserModel, whose UserEntity holds the token field that many methods
     * here take as a parameter.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<UserModel> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/wxLogin")
    Observable<UserModel> wxLogin(@Field("openid") String openid, @Field("photo") String photo, @Field("username") String username);

    @FormUrlEncoded
    @POST("api/user/getVerifyCode")
    Observable<StringDataModel> getVerifyCode(@Field("phone") String phone);

    /**
     * Register returns a plain BaseModel, so only status and msg can be read from its reply.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<BaseModel> register(@Field("phone") String phone, @Field("password") String password,
                                   @Field("phoneCode") String phoneCode, @Field("invitationCode") String invitationCode);

    @FormUrlEncoded
    @POST("api/user/forgetPassword")
    Observable<BaseModel> forgetPassword(@Field("phone") String phone, @Field("phoneCode") String phoneCode, @Field("password") String password);

    /**
     * The account-update calls, here through updateNickName and updateUserPhoto, share
     * UpdateUserModel, which carries token, phone, username and photo.
     */
    @FormUrlEncoded
    @POST("api/user/updatePassword")
    Observable<UpdateUserModel> updatePassword(@Field("token") String token, @Field("oldPass") String oldPass, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/bindPhone")
    Observable<UpdateUserModel> bindPhone(@Field("token") String token, @Field("phone") String phone, @Field("phoneCode") String phoneCode);

    @FormUrlEncoded
    @POST("api/user/updateNickName")
    Observable<UpdateUserModel> updateNickName(@Field("token") String token, @Field("username") String username);

    /**
     * This is the only multipart request. The caller builds the MultipartBody.Part, including its
     * form name and media type.
     */
    @Multipart
    @POST("api/file/upload")
    Observable<StringDataModel> uploadFile(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api/user/updateUserPhoto")
    Observable<UpdateUserModel> updateUserPhoto(@Field("token") String token, @Field("photo") String photo);

    @GET("api/home/getHomePageData")
    Observable<HomePageModel> getHomePageData();

    /**
     * page is a primitive int, so it is always sent. Retrofit leaves a null String query argument
     * out of the URL, so any of the four filters may be null.
     */
    @GET("api/product/search")
    Observable<SearchProductModel> getHomeProductData(@Query("page") int page, @Query("title") String title, @Query("selectId") String selectId,
                                                      @Query("objSort") String objSort, @Query("favoritesTitle") String favoritesTitle);

    @FormUrlEncoded
    @POST("api/order/addOrder")
    Observable<BaseModel> addOrder(@Field("token") String token, @Field("orderNo") String orderNo);

    /**
     * current is an int and is always sent, while a null orderState or commissionType is omitted
     * from the query.
     */
    @GET("api/order/getOrderList")
    Observable<OrderListModel> getOrderList(@Query("token") String token, @Query("current") int current,
                                            @Query("orderState") String orderState, @Query("commissionType") String commissionType);

    @GET("api/wallet/getMyWallet")
    Observable<WalletModel> getMyWallet(@Query("token") String token);

    /**
     * money is sent as a String, so the caller decides the amount's formatting, for example "50"
     * or "50.00".
     */
    @FormUrlEncoded
    @POST("api/wallet/applyPresented")
    Observable<UserModel> applyPresented(@Field("token") String token, @Field("realName") String realName,
                                         @Field("zfbNo") String zfbNo, @Field("money") String money);

    @GET("api/wallet/getPresentedList")
    Observable<CapitalListModel> getPresentedList(@Query("token") String token, @Query("current") int current);

    @FormUrlEncoded
    @POST("api/user/joinProxy")
    Observable<UserModel> joinProxy(@Field("token") String token, @Field("invitationCode") String invitationCode);

    /**
     * The parameter order here is current and then token, the reverse of getPresentedList and
     * getInviteList.
     */
    @GET("api/footprint/getBrowseFootprints")
    Observable<FootPrintModel> getBrowseFootprints(@Query("current") int current, @Query("token") String token);

    @FormUrlEncoded
    @POST("api/footprint/addBrowseFootPrint")
    Observable<StringDataModel> addBrowseFootPrint(@Field("token") String token, @Field("goodsId") String goodsId);

    /**
     * This call takes only the token and no goodsId.
     */
    @FormUrlEncoded
    @POST("api/footprint/deleteFootPrint")
    Observable<BaseModel> deleteFootPrint(@Field("token") String token);

    @GET("api/help/getHelpList")
    Observable<HelpListModel> getHelpList();

    @GET("api/help/getHelpDetail")
    Observable<HelpDetailModel> getHelpDetail(@Query("id") String id);

    /**
     * Retrofit sends one imgUrls form field for each array element, so two URLs produce imgUrls
     * twice, and a null array sends none. problemType is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("api/feedback/add")
    Observable<StringDataModel> AddFeedback(@Field("token") String token, @Field("contents") String contents, @Field("problemType") int problemType,
                                            @Field("contactWay") String contactWay, @Field("imgUrls") String[] imgUrls);

    /**
     * This call is paged by current in the same way as getPresentedList.
     */
    @GET("api/user/getInviteList")
    Observable<SuccessInviteListModel> getInviteList(@Query("token") String token, @Query("current") int current);
}
