// Stand-in for the payment module that EfunSDK hands a payment to: Google Play billing and the
// third-party web pay. Billing is not connected here, so every payment ends unpaid; a web pay
// first opens its page on the pay URL.
package com.talnora.os.extra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

public class EfunPayImpl {

    /** Google Play's BILLING_UNAVAILABLE response code. */
    public static final int BILLING_UNAVAILABLE = 3;

    public static void pay(Activity activity, EfunPayEntity entity, String webPayUrl) {
        Bundle result = new Bundle();
        result.putString("productId", entity.getProductId());
        result.putString("remark", entity.getRemark());
        if (entity.getPayType() == EfunPayType.PAY_GOOGLE) {
            result.putInt("responseCode", BILLING_UNAVAILABLE);
            result.putString("message", "Google Play billing unavailable");
        } else {
            if (!TextUtils.isEmpty(webPayUrl)) {
                Uri page = Uri.parse(webPayUrl).buildUpon()
                        .appendQueryParameter("userId", entity.getUserId())
                        .appendQueryParameter("serverCode", entity.getServerCode())
                        .appendQueryParameter("roleId", entity.getRoleId())
                        .appendQueryParameter("productId", entity.getProductId())
                        .appendQueryParameter("payMoney", entity.getPayMoney())
                        .appendQueryParameter("remark", entity.getRemark())
                        .build();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
            }
            result.putString("message", "web pay not completed");
        }
        Log.i("EfunPay", entity.getPayType() + " " + entity.getProductId() + " unpaid: " + result.getString("message"));
        if (entity.getEfunPayCallBack() != null) {
            entity.getEfunPayCallBack().onPayFailure(result);
        }
    }
}
