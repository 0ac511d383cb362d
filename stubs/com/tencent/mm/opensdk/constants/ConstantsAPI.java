// Stand-in for ConstantsAPI of the WeChat Open SDK (com.tencent.mm.opensdk.constants), written
// from the app's callers: the command types of requests and responses.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
