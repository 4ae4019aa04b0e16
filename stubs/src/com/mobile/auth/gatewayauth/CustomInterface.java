// Stand-in for the one-key sign-in SDK's CustomInterface: the click of a custom view registered on
// the auth page; context is the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
