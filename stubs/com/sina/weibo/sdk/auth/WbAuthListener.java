// Stand-in for WbAuthListener of the Weibo SDK (com.sina.weibo.sdk.auth), written from the app's
// callers.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
