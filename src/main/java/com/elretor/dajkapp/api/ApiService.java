/*
 * Retrofit interface that ApiManager turns into a working client with Retrofit.create; it is
 * package-private, so nothing outside the api package calls it directly. Each method's annotation
 * names a route relative to the base address. Each @Field name is the exact form key sent, so
 * renaming a Java parameter changes nothing, while renaming a @Field string changes the request.
 * Gson parses every reply into BaseResultEntity for a single result or BaseListEntity for a page,
 * typed by the method's declared return type. Int fields such as page and num are always sent,
 * since a primitive cannot be null.
 */
package com.elretor.dajkapp.api;

import com.elretor.dajkapp.bean.ADoctorEntity;
import com.elretor.dajkapp.bean.AHospitalEntity;
import com.elretor.dajkapp.bean.AKeshiEntity;
import com.elretor.dajkapp.bean.AKeshiSearchEntity;
import com.elretor.dajkapp.bean.AnyUserInfoEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.CancleOrderEntity;
import com.elretor.dajkapp.bean.ChangeUserInfoEntity;
import com.elretor.dajkapp.bean.CheckOrderEntity;
import com.elretor.dajkapp.bean.GuanzhuEntity;
import com.elretor.dajkapp.bean.HealthyMealsEntity;
import com.elretor.dajkapp.bean.LiveBuyEntity;
import com.elretor.dajkapp.bean.LiveEntity;
import com.elretor.dajkapp.bean.LiveWatchEntity;
import com.elretor.dajkapp.bean.NewsEntity;
import com.elretor.dajkapp.bean.Order;
import com.elretor.dajkapp.bean.OrderInfoEntity;
import com.elretor.dajkapp.bean.PayEntity;
import com.elretor.dajkapp.bean.PayWXEntity;
import com.elretor.dajkapp.bean.PlaceOrderEntity;
import com.elretor.dajkapp.bean.SubscribeExpertEntity;
import com.elretor.dajkapp.bean.SubscribeVideoEntity;
import com.elretor.dajkapp.bean.UpdateEntity;
import com.elretor.dajkapp.bean.UserEntity;
import com.elretor.dajkapp.bean.UserInfoCurrentEntity;
import com.elretor.dajkapp.bean.UserMessageEntity;
import com.elretor.dajkapp.bean.UserSignEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's routes, all POST forms relative to the configured server address. Calls for a user
 * carry the session as the fields userid and uniquekey; a missing or ended one is answered 1099.
 * Null fields are left out of the form.
 */
interface ApiService {

    /**
     * Declared as GET with no parameters, so no form body and no session are sent.
     */
    @GET("app/update")
    Call<BaseResultEntity<UpdateEntity>> checkUpdate();

    @FormUrlEncoded
    @POST("sms/send")
    Call<BaseResultEntity> sendSms(@Field("phone") String phone, @Field("type") String type);

    /**
     * phone, code and password go out as three form fields, with no session.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<BaseResultEntity<UserEntity>> register(@Field("phone") String phone, @Field("code") String code,
                                                @Field("password") String password);

    /**
     * The credential goes out as the single field account, next to password.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<BaseResultEntity<UserEntity>> login(@Field("account") String account, @Field("password") String password);

    /**
     * Uses the same three field names as register, on a different route.
     */
    @FormUrlEncoded
    @POST("user/resetpwd")
    Call<BaseResultEntity> resetPassword(@Field("phone") String phone, @Field("code") String code,
                                         @Field("password") String password);

    /**
     * Sends openid and platform only; no session is sent.
     */
    @FormUrlEncoded
    @POST("user/third/bind")
    Call<BaseResultEntity<UserEntity>> bindThirdParty(@Field("openid") String openId, @Field("platform") String platform);

    /**
     * All six fields are optional. Any null argument is omitted, so a request may carry only
     * openid and logintype.
     */
    @FormUrlEncoded
    @POST("user/third/login")
    Call<BaseResultEntity<UserEntity>> thirdPartyLogin(@Field("openid") String openId, @Field("logintype") String loginType,
                                                       @Field("phone") String phone, @Field("code") String code,
                                                       @Field("nickname") String nickName, @Field("headurl") String headUrl);

    /**
     * Routes for a user carry userid and uniquekey as their first two fields, always under these
     * exact names.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<BaseResultEntity> logout(@Field("userid") String userId, @Field("uniquekey") String key);

    /**
     * Sends only the session; the reply's result is a UserInfoCurrentEntity.
     */
    @FormUrlEncoded
    @POST("user/info")
    Call<BaseResultEntity<UserInfoCurrentEntity>> getUserInfo(@Field("userid") String userId, @Field("uniquekey") String key);

    /**
     * The nickname, gender and avatar routes share ChangeUserInfoEntity as their result type.
     */
    @FormUrlEncoded
    @POST("user/nickname")
    Call<BaseResultEntity<ChangeUserInfoEntity>> updateNickname(@Field("userid") String userId, @Field("uniquekey") String key,
                                                                @Field("nickname") String nickname);

    /**
     * gender is sent as text, exactly as ApiManager receives it.
     */
    @FormUrlEncoded
    @POST("user/gender")
    Call<BaseResultEntity<ChangeUserInfoEntity>> updateGender(@Field("userid") String userId, @Field("uniquekey") String key,
                                                              @Field("gender") String gender);

    /** image: the picture's JPEG bytes in base64. */
    @FormUrlEncoded
    @POST("user/avatar")
    Call<BaseResultEntity<ChangeUserInfoEntity>> uploadHeaderImage(@Field("userid") String userId, @Field("uniquekey") String key,
                                                                   @Field("image") String image);

    /**
     * content is sent as one form field, URL-encoded like every other value.
     */
    @FormUrlEncoded
    @POST("user/feedback")
    Call<BaseResultEntity> sendFeedback(@Field("userid") String userId, @Field("uniquekey") String key,
                                        @Field("content") String content);

    /**
     * keshiid and keyword are filters that drop out when null; page is always present.
     */
    @FormUrlEncoded
    @POST("hospital/search")
    Call<BaseListEntity<AHospitalEntity>> searchHospitals(@Field("keshiid") String keshiId, @Field("keyword") String keyword,
                                                          @Field("page") int page);

    /**
     * The only field is hid; when it is null, the form carries no fields at all.
     */
    @FormUrlEncoded
    @POST("keshi/list")
    Call<BaseListEntity<AKeshiEntity>> getKeshiList(@Field("hid") String hospitalId);

    /**
     * Public route sending keyword and page, with no session.
     */
    @FormUrlEncoded
    @POST("keshi/search")
    Call<BaseListEntity<AKeshiSearchEntity>> searchKeshi(@Field("keyword") String keyword, @Field("page") int page);

    /**
     * hid is the same field name that keshi/list uses. Each of the three string filters may be
     * null and is then omitted.
     */
    @FormUrlEncoded
    @POST("doctor/search")
    Call<BaseListEntity<ADoctorEntity>> searchDoctors(@Field("keshiid") String keshiId, @Field("keyword") String keyword,
                                                      @Field("hid") String hospitalId, @Field("page") int page);

    /**
     * Public route sending only keyword and page.
     */
    @FormUrlEncoded
    @POST("news/search")
    Call<BaseListEntity<NewsEntity>> searchNews(@Field("keyword") String keyword, @Field("page") int page);

    /**
     * did is the doctor field shared with doctor/follow.
     */
    @FormUrlEncoded
    @POST("doctor/follow/check")
    Call<BaseResultEntity<GuanzhuEntity>> checkFollow(@Field("userid") String userId, @Field("uniquekey") String key,
                                                      @Field("did") String doctorId);

    /** action: "1" follow, "2" stop following. */
    @FormUrlEncoded
    @POST("doctor/follow")
    Call<BaseResultEntity> followDoctor(@Field("userid") String userId, @Field("uniquekey") String key,
                                        @Field("did") String doctorId, @Field("action") String action);

    /**
     * Sends the session and page only; rows are parsed as ADoctorEntity, as for doctor/search.
     */
    @FormUrlEncoded
    @POST("doctor/followed")
    Call<BaseListEntity<ADoctorEntity>> getDoctorList(@Field("userid") String userId, @Field("uniquekey") String key,
                                                      @Field("page") int page);

    /**
     * Sends gid and an int num. num is always sent, so 0 reaches the server as 0.
     */
    @FormUrlEncoded
    @POST("order/goods")
    Call<BaseResultEntity<PlaceOrderEntity>> placeGoodsOrder(@Field("userid") String userId, @Field("uniquekey") String key,
                                                             @Field("gid") String gid, @Field("num") int num);

    /**
     * Same shape as order/goods, with hid in place of gid.
     */
    @FormUrlEncoded
    @POST("order/health")
    Call<BaseResultEntity<PlaceOrderEntity>> placeHospitalOrder(@Field("userid") String userId, @Field("uniquekey") String key,
                                                                @Field("hid") String hid, @Field("num") int num);

    /**
     * groupid and status may be null and are then omitted; page is always sent.
     */
    @FormUrlEncoded
    @POST("order/list")
    Call<BaseListEntity<Order>> getOrders(@Field("userid") String userId, @Field("uniquekey") String key,
                                          @Field("groupid") String groupId, @Field("status") String status,
                                          @Field("page") int page);

    /**
     * orderid is the key used by every order route below.
     */
    @FormUrlEncoded
    @POST("order/info")
    Call<BaseResultEntity<OrderInfoEntity>> getOrderInfo(@Field("userid") String userId, @Field("uniquekey") String key,
                                                         @Field("orderid") String orderId);

    /**
     * cardid is omitted when null; paytype is sent as given.
     */
    @FormUrlEncoded
    @POST("order/pay")
    Call<BaseResultEntity<PayEntity>> pay(@Field("userid") String userId, @Field("uniquekey") String key,
                                          @Field("orderid") String orderId, @Field("paytype") String payType,
                                          @Field("cardid") String cardId);

    /**
     * Sends orderid only; the reply's result is a PayWXEntity.
     */
    @FormUrlEncoded
    @POST("order/pay/weixin")
    Call<BaseResultEntity<PayWXEntity>> payWeixin(@Field("userid") String userId, @Field("uniquekey") String key,
                                                  @Field("orderid") String orderId);

    /**
     * Sends orderid and paytype, the same pair that order/pay takes.
     */
    @FormUrlEncoded
    @POST("order/check")
    Call<BaseResultEntity<CheckOrderEntity>> checkOrder(@Field("userid") String userId, @Field("uniquekey") String key,
                                                        @Field("orderid") String orderId, @Field("paytype") String payType);

    /**
     * order/cancel and order/refund take the same fields and are parsed into CancleOrderEntity.
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Call<BaseResultEntity<CancleOrderEntity>> cancelOrder(@Field("userid") String userId, @Field("uniquekey") String key,
                                                          @Field("orderid") String orderId);

    @FormUrlEncoded
    @POST("order/refund")
    Call<BaseResultEntity<CancleOrderEntity>> refundOrder(@Field("userid") String userId, @Field("uniquekey") String key,
                                                          @Field("orderid") String orderId);

    /**
     * Sends the session and page; user/messages below has the same fields.
     */
    @FormUrlEncoded
    @POST("user/meals")
    Call<BaseListEntity<HealthyMealsEntity>> getHealthyMeals(@Field("userid") String userId, @Field("uniquekey") String key,
                                                             @Field("page") int page);

    @FormUrlEncoded
    @POST("user/messages")
    Call<BaseListEntity<UserMessageEntity>> getMessageList(@Field("userid") String userId, @Field("uniquekey") String key,
                                                           @Field("page") int page);

    /** type "1": the user's video consults. */
    @FormUrlEncoded
    @POST("user/subscribes")
    Call<BaseListEntity<SubscribeVideoEntity>> getSubscribeVideos(@Field("userid") String userId, @Field("uniquekey") String key,
                                                                  @Field("groupid") String groupId, @Field("type") String type,
                                                                  @Field("page") int page);

    /** type "2": the user's lecture bookings. */
    @FormUrlEncoded
    @POST("user/subscribes")
    Call<BaseListEntity<SubscribeExpertEntity>> getSubscribeExperts(@Field("userid") String userId, @Field("uniquekey") String key,
                                                                    @Field("groupid") String groupId, @Field("type") String type,
                                                                    @Field("page") int page);

    /**
     * consult/end and lecture/end send lid and return a bare BaseResultEntity, so only code and
     * message are read.
     */
    @FormUrlEncoded
    @POST("consult/end")
    Call<BaseResultEntity> endConsult(@Field("userid") String userId, @Field("uniquekey") String key, @Field("lid") String lid);

    @FormUrlEncoded
    @POST("lecture/end")
    Call<BaseResultEntity> endLecture(@Field("userid") String userId, @Field("uniquekey") String key, @Field("lid") String lid);

    /**
     * Public route sending type and page, with no session.
     */
    @FormUrlEncoded
    @POST("live/list")
    Call<BaseListEntity<LiveEntity>> getLiveList(@Field("type") String type, @Field("page") int page);

    /**
     * live/watch, live/buy, live/signin and live/host all send the session plus lid and differ
     * only in the result type parsed.
     */
    @FormUrlEncoded
    @POST("live/watch")
    Call<BaseResultEntity<LiveWatchEntity>> getLiveWatch(@Field("userid") String userId, @Field("uniquekey") String key,
                                                         @Field("lid") String lid);

    @FormUrlEncoded
    @POST("live/buy")
    Call<BaseResultEntity<LiveBuyEntity>> getLiveBuy(@Field("userid") String userId, @Field("uniquekey") String key,
                                                     @Field("lid") String lid);

    @FormUrlEncoded
    @POST("live/signin")
    Call<BaseResultEntity<UserSignEntity>> signIn(@Field("userid") String userId, @Field("uniquekey") String key,
                                                  @Field("lid") String lid);

    /**
     * Parsed as UserSignEntity, the same type as live/signin.
     */
    @FormUrlEncoded
    @POST("live/host")
    Call<BaseResultEntity<UserSignEntity>> getSignInfo(@Field("userid") String userId, @Field("uniquekey") String key,
                                                       @Field("lid") String lid);

    /**
     * Sends the session plus lid; the reply carries no typed result.
     */
    @FormUrlEncoded
    @POST("live/start")
    Call<BaseResultEntity> startLive(@Field("userid") String userId, @Field("uniquekey") String key, @Field("lid") String lid);

    /**
     * userid is the caller's session id, while uid names the user being looked up.
     */
    @FormUrlEncoded
    @POST("user/any")
    Call<BaseResultEntity<AnyUserInfoEntity>> getAnyUserInfo(@Field("userid") String userId, @Field("uniquekey") String key,
                                                             @Field("uid") String uid);
}
