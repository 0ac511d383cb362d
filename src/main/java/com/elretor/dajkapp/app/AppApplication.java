/*
 * Application subclass that keeps a static application context and, on creation, starts
 * InitializeService and sets up two IM SDKs, RongIM and Tencent IM. Both SDKs report connection
 * state into boolean preferences, rongyun_succeed and tc_conn_succeed. When the user is pushed off
 * either service, the code shows a toast and broadcasts a logout through LogoutStateReceiver.
 * Setting up Tencent IM takes two steps, init with an SDK config followed by binding a user config
 * that carries the listeners.
 */
package com.elretor.dajkapp.app;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.ui.service.InitializeService;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class AppApplication extends MultiDexApplication {
    /**
     * Static so any class can reach the application context through getAppContext; it stays null
     * until onCreate runs.
     */
    private static Context appContext;//全局applicationContext

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Matches this process's pid against ActivityManager's running-process list and returns that
     * entry's name, or null when no entry has the pid.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Initializes RongIM, enables message-attached user info, and registers RongConnectionListener
     * so connection changes update rongyun_succeed.
     */
    private void initRongIm() {
        //APP:融云SDK进行初始化
        RongIM.init(this);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.setConnectionStatusListener(new RongConnectionListener());
    }

    private void initTencentIm() {

        //腾讯
        TIMSdkConfig config = new TIMSdkConfig(1400038416);
        // Crash reporting, log printing and the log level are all set on the config before it is
        // handed to init below.
        config.enableCrashReport(false);
        config.enableLogPrint(false);
        config.setLogLevel(TIMLogLevel.OFF);

        TIMManager.getInstance().init(getApplicationContext(), config);


        //其他的一些配置
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        /**连接成功*/

                        PrefsHelper.putBoolean("tc_conn_succeed", true);
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        /**连接断开*/
                        PrefsHelper.putBoolean("tc_conn_succeed", false);
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {

                    }
                });
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {

                        PrefsHelper.putBoolean("tc_conn_succeed", false);

                        ToastUtil.showToast("账号在异地登陆");
                        LogoutStateReceiver.notifyLogout(appContext);
                    }

                    @Override
                    public void onUserSigExpired() {

                        PrefsHelper.putBoolean("tc_conn_succeed", false);

                        ToastUtil.showToast("账号在异地登陆");
                        LogoutStateReceiver.notifyLogout(appContext);
                    }
                });


        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig);
        // Storage is switched off on the extension that wraps userConfig, and that wrapper, not
        // userConfig itself, is what gets bound to TIMManager.
        ext.enableStorage(false);
        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(ext);



    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because the listeners pass appContext to notifyLogout.
        appContext = this;
        // The initialize service is started before either IM SDK is set up.
        InitializeService.start(this);
        initRongIm();
        initTencentIm();
    }


    /**
     * 实现连接状态变化的Listener
     */
    private class RongConnectionListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            // Only four states are handled, and any other status changes nothing.
            // NETWORK_UNAVAILABLE shows a toast but leaves rongyun_succeed as it was.
            switch (connectionStatus) {
                case CONNECTED: //连接成功。
                    PrefsHelper.putBoolean("rongyun_succeed",true);
                    break;
                case DISCONNECTED: //断开连接。
                    PrefsHelper.putBoolean("rongyun_succeed",false);
                    break;
                case NETWORK_UNAVAILABLE: //网络不可用。
                    ToastUtil.showToast("当前网络较差");
                    break;
                // Follows the same path as a Tencent forced logout: the flag is cleared, a toast
                // is shown and a logout is broadcast.
                case KICKED_OFFLINE_BY_OTHER_CLIENT: //用户账户在其他设备登录，本机会被踢掉线
                    PrefsHelper.putBoolean("rongyun_succeed",false);
                    ToastUtil.showToast("用户在其他设备登录");
                    LogoutStateReceiver.notifyLogout(appContext);
                    break;
            }
        }

    }
}
