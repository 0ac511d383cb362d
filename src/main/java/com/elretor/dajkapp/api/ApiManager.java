/*
 * Builds one Retrofit implementation of ApiService and wraps each route in a method that returns
 * an unexecuted Call, leaving enqueue or execute to the caller. getInstance works out the address
 * through serverUrl on every call and compares it with the cached instance's baseUrl, so a changed
 * address yields a fresh client. Session routes read user_id and user_uniquekey from PrefsHelper
 * at the moment the Call is built, so logging in or out changes only Calls created afterwards.
 * Public routes such as the searches, login and the live list send no session.
 */
package com.elretor.dajkapp.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.app.AppApplication;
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
import com.elretor.dajkapp.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's only way to its server. The address is the string resource server_url, which the
 * system property dajkapp.server overrides; the instance is rebuilt whenever that address changes.
 * Calls for a user send the session that CommonUtils.saveUserInfo stored (user_id and
 * user_uniquekey). Callbacks run on the main thread.
 */
public class ApiManager {

    /**
     * Read with System.getProperty on every getInstance call; any non-empty value wins over the
     * string resource.
     */
    public static final String SERVER_PROPERTY = "dajkapp.server";

    /**
     * Only written inside the synchronized getInstance. A rebuild replaces it, so code still
     * holding an older ApiManager keeps calling the old address.
     */
    private static ApiManager instance;

    /**
     * Always ends with a slash, as serverUrl guarantees. Retrofit's Builder.baseUrl requires that
     * slash before it will resolve relative routes such as user/login against the address.
     */
    private final String baseUrl;
    /**
     * Created once per instance by Retrofit.create and never replaced; every wrapper below
     * delegates to it.
     */
    private final ApiService service;

    private ApiManager(String baseUrl) {
        this.baseUrl = baseUrl;
        // Bound to the main looper, so Runnables posted to it run on the UI thread, whatever
        // thread created the ApiManager.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    /**
     * A null context (the order fragments pass one before they are attached) falls back to the
     * application's.
     */
    public static synchronized ApiManager getInstance(Context context) {
        String url = serverUrl(context != null ? context : AppApplication.getAppContext());
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiManager(url);
        }
        return instance;
    }

    /**
     * The order is a non-empty system property, else the server_url resource when a context is
     * given, else an exception. TextUtils.isEmpty treats null and empty alike.
     */
    static String serverUrl(Context context) {
        String url = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(url) && context != null) {
            url = context.getString(R.string.server_url);
        }
        if (TextUtils.isEmpty(url)) {
            // Propagates out of getInstance too, so no ApiManager is ever built without an
            // address.
            throw new IllegalStateException("No server address: set server_url or -D" + SERVER_PROPERTY);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Read fresh on each call rather than cached, so the value stored at the moment a Call is
     * built is the one sent.
     */
    private static String userId() {
        return PrefsHelper.getString("user_id", "");
    }

    private static String userKey() {
        return PrefsHelper.getString("user_uniquekey", "");
    }

    /**
     * The picture travels as its JPEG bytes in base64; a null bitmap sends an empty image, which
     * the server refuses.
     */
    static String encodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 90 out of 100. The picture is held in memory as raw bytes and again as
        // base64 text, which is about a third larger, and the work runs synchronously on the
        // calling thread.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the text on one line; Android's default flags would insert a line break
        // every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The only GET route: it sends no form fields and no session.
     */
    public Call<BaseResultEntity<UpdateEntity>> checkUpdate() {
        return service.checkUpdate();
    }

    /**
     * type: "1" register, "2" reset password, "4" bind a phone.
     */
    public Call<BaseResultEntity> sendSms(String phone, String type) {
        return service.sendSms(phone, type);
    }

    /**
     * Account routes from sendSms to thirdPartyLogin send no session fields; only the arguments
     * given go into the form.
     */
    public Call<BaseResultEntity<UserEntity>> register(String phone, String code, String password) {
        return service.register(phone, code, password);
    }

    public Call<BaseResultEntity<UserEntity>> login(String account, String password) {
        return service.login(account, password);
    }

    public Call<BaseResultEntity> resetPassword(String phone, String code, String password) {
        return service.resetPassword(phone, code, password);
    }

    /**
     * platform: "1" WeChat, "2" QQ, "3" Weibo.
     */
    public Call<BaseResultEntity<UserEntity>> bindThirdParty(String openId, String platform) {
        return service.bindThirdParty(openId, platform);
    }

    public Call<BaseResultEntity<UserEntity>> thirdPartyLogin(String openId, String loginType, String phone,
                                                              String code, String nickName, String headUrl) {
        // Retrofit leaves any null argument out of the form rather than sending it empty, for
        // example when there is no phone.
        return service.thirdPartyLogin(openId, loginType, phone, code, nickName, headUrl);
    }

    public Call<BaseResultEntity> logout() {
        // Only reads the session and sends it; user_id and user_uniquekey stay stored after this
        // Call, whatever its outcome.
        return service.logout(userId(), userKey());
    }

    public Call<BaseResultEntity<UserInfoCurrentEntity>> getUserInfo() {
        return service.getUserInfo(userId(), userKey());
    }

    public Call<BaseResultEntity<ChangeUserInfoEntity>> updateNickname(String nickname) {
        return service.updateNickname(userId(), userKey(), nickname);
    }

    public Call<BaseResultEntity<ChangeUserInfoEntity>> updateGender(String gender) {
        return service.updateGender(userId(), userKey(), gender);
    }

    public Call<BaseResultEntity<ChangeUserInfoEntity>> uploadHeaderImage(Bitmap bitmap) {
        // The bitmap is compressed and encoded here, when the Call is created, not later when it
        // runs.
        return service.uploadHeaderImage(userId(), userKey(), encodeImage(bitmap));
    }

    public Call<BaseResultEntity> sendFeedback(String content) {
        return service.sendFeedback(userId(), userKey(), content);
    }

    public Call<BaseListEntity<AHospitalEntity>> searchHospitals(String keshiId, String keyword, int page) {
        // Public route with no session. A null keshiId or keyword drops that field from the form;
        // page is an int and is always sent.
        return service.searchHospitals(keshiId, keyword, page);
    }

    /**
     * A null or empty hospitalId asks for every department.
     */
    public Call<BaseListEntity<AKeshiEntity>> getKeshiList(String hospitalId) {
        return service.getKeshiList(hospitalId);
    }

    public Call<BaseListEntity<AKeshiSearchEntity>> searchKeshi(String keyword, int page) {
        return service.searchKeshi(keyword, page);
    }

    public Call<BaseListEntity<ADoctorEntity>> searchDoctors(String keshiId, String keyword, String hospitalId, int page) {
        // Arguments keep ApiService's order, and hospitalId travels as the form field hid.
        return service.searchDoctors(keshiId, keyword, hospitalId, page);
    }

    public Call<BaseListEntity<NewsEntity>> searchNews(String keyword, int page) {
        return service.searchNews(keyword, page);
    }

    public Call<BaseResultEntity<GuanzhuEntity>> checkFollow(String doctorId) {
        // The doctor id is sent as did, the same field followDoctor uses.
        return service.checkFollow(userId(), userKey(), doctorId);
    }

    /**
     * current is whether the doctor is followed now, so the server is asked for the other state:
     * "2" (stop following) when followed, "1" (follow) when not.
     */
    public Call<BaseResultEntity> followDoctor(String doctorId, boolean current) {
        return service.followDoctor(userId(), userKey(), doctorId, current ? "2" : "1");
    }

    public Call<BaseListEntity<ADoctorEntity>> getDoctorList(int page) {
        // Posts to doctor/followed with the session and page; unlike searchDoctors, it takes no
        // filters.
        return service.getDoctorList(userId(), userKey(), page);
    }

    public Call<BaseResultEntity<PlaceOrderEntity>> placeGoodsOrder(String gid, int num) {
        // placeGoodsOrder and placeHospitalOrder differ only in their route and in sending the id
        // as gid or hid. num is the int quantity and is always sent.
        return service.placeGoodsOrder(userId(), userKey(), gid, num);
    }

    public Call<BaseResultEntity<PlaceOrderEntity>> placeHospitalOrder(String hid, int num) {
        return service.placeHospitalOrder(userId(), userKey(), hid, num);
    }

    /**
     * status: "0" all, "1" unpaid, "2" paid and in progress, "3" finished.
     */
    public Call<BaseListEntity<Order>> getOrders(String groupId, String status, int page) {
        return service.getOrders(userId(), userKey(), groupId, status, page);
    }

    public Call<BaseResultEntity<OrderInfoEntity>> getOrderInfo(String orderId) {
        return service.getOrderInfo(userId(), userKey(), orderId);
    }

    public Call<BaseResultEntity<PayEntity>> pay(String orderId, String payType, String cardId) {
        // A null cardId leaves cardid out of the form; payType is sent as given.
        return service.pay(userId(), userKey(), orderId, payType, cardId);
    }

    public Call<BaseResultEntity<PayWXEntity>> payWeixin(String orderId) {
        // Unlike pay, the result is a PayWXEntity holding separate request fields rather than a
        // single payinfo string.
        return service.payWeixin(userId(), userKey(), orderId);
    }

    public Call<BaseResultEntity<CheckOrderEntity>> checkOrder(String orderId, String payType) {
        // Takes the same order id and payType as pay.
        return service.checkOrder(userId(), userKey(), orderId, payType);
    }

    public Call<BaseResultEntity<CancleOrderEntity>> cancelOrder(String orderId) {
        // cancelOrder and refundOrder share the CancleOrderEntity result and differ only in route.
        return service.cancelOrder(userId(), userKey(), orderId);
    }

    public Call<BaseResultEntity<CancleOrderEntity>> refundOrder(String orderId) {
        return service.refundOrder(userId(), userKey(), orderId);
    }

    public Call<BaseListEntity<HealthyMealsEntity>> getHealthyMeals(int page) {
        // Sends the session plus page; getMessageList below is built the same way.
        return service.getHealthyMeals(userId(), userKey(), page);
    }

    public Call<BaseListEntity<UserMessageEntity>> getMessageList(int page) {
        return service.getMessageList(userId(), userKey(), page);
    }

    public Call<BaseListEntity<SubscribeVideoEntity>> getSubscribeVideos(String groupId, String type, int page) {
        // type is passed through unchanged. It must be the value ApiService documents for this
        // route, or Gson parses rows of the other kind into SubscribeVideoEntity.
        return service.getSubscribeVideos(userId(), userKey(), groupId, type, page);
    }

    public Call<BaseListEntity<SubscribeExpertEntity>> getSubscribeExperts(String groupId, String type, int page) {
        // Uses the same route as getSubscribeVideos and is told apart only by type and by the row
        // type Gson builds.
        return service.getSubscribeExperts(userId(), userKey(), groupId, type, page);
    }

    /**
     * Ends the video consult lid.
     */
    public Call<BaseResultEntity> endConsult(String lid) {
        return service.endConsult(userId(), userKey(), lid);
    }

    /**
     * Ends the lecture booking lid.
     */
    public Call<BaseResultEntity> endLecture(String lid) {
        return service.endLecture(userId(), userKey(), lid);
    }

    /**
     * type: "1" upcoming, "2" live now, "3" past.
     */
    public Call<BaseListEntity<LiveEntity>> getLiveList(String type, int page) {
        // Public route with no session, sending only type and page.
        return service.getLiveList(type, page);
    }

    public Call<BaseResultEntity<LiveWatchEntity>> getLiveWatch(String lid) {
        return service.getLiveWatch(userId(), userKey(), lid);
    }

    public Call<BaseResultEntity<LiveBuyEntity>> getLiveBuy(String lid) {
        return service.getLiveBuy(userId(), userKey(), lid);
    }

    public Call<BaseResultEntity<UserSignEntity>> signIn(String lid) {
        // signIn and getSignInfo both return a UserSignEntity but post to live/signin and
        // live/host respectively.
        return service.signIn(userId(), userKey(), lid);
    }

    public Call<BaseResultEntity<UserSignEntity>> getSignInfo(String lid) {
        return service.getSignInfo(userId(), userKey(), lid);
    }

    /**
     * The host's course goes live.
     */
    public Call<BaseResultEntity> startLive(String lid) {
        return service.startLive(userId(), userKey(), lid);
    }

    public Call<BaseResultEntity<AnyUserInfoEntity>> getAnyUserInfo(String uid) {
        // Sends two ids: the session's userid for the caller and uid for the user being looked up.
        return service.getAnyUserInfo(userId(), userKey(), uid);
    }
}
