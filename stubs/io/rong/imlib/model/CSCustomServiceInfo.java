// Stand-in for CSCustomServiceInfo of the RongCloud IM SDK (io.rong.imlib.model), written from
// the app's callers.
package io.rong.imlib.model;

/**
 * What a customer-service chat tells the service about the user.
 */
public class CSCustomServiceInfo {

    private final String nickName;

    private CSCustomServiceInfo(Builder builder) {
        this.nickName = builder.nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public static class Builder {

        private String nickName;

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo(this);
        }
    }
}
