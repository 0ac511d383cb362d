/*
 * Runs once through start(): the IntentService queues the intent, calls onHandleIntent on its
 * worker thread and stops itself when the queue is empty.
 */
package com.elretor.dajkapp.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Start-up work kept off the main thread: installs the Weibo SDK's app key, which the Weibo
 * sign-in (LoginActivity's SsoHandler) needs.
 */
public class InitializeService extends IntentService {
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.elretor.dajkapp.service.action.INIT";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_SCOPE = "all";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * The action tags the intent so onHandleIntent can tell this request apart from any other.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored, so only start() triggers the install.
        if (intent != null && ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            // The AuthInfo carries the app key, redirect address and scope that the Weibo SDK uses
            // for later sign-ins.
            WbSdk.install(this, new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
        }
    }
}
