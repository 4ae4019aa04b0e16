// Stand-in for the carrier one-key sign-in SDK's TokenResultListener: hears each answer, a TokenRet
// in JSON form (see model/TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
