// Stand-in for the one-key sign-in SDK's AuthUIControlClickListener: clicks on the auth page's own
// controls. Codes: 700000 back, 700002 login button ({"isChecked":bool}), 700003 privacy checkbox
// ({"isChecked":bool}), 700004 privacy link ({"name":..,"url":..}).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
