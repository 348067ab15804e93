// Stand-in for the QQ wallet open SDK (not served by a registry): it looks for mobile QQ on the device but never
// starts a payment, and every result it hands back is unpaid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {

    private static final String MOBILE_QQ_PACKAGE = "com.tencent.mobileqq";

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new UnpaidOpenApi(context.getApplicationContext());
    }

    private static final class UnpaidOpenApi implements IOpenApi {

        private final Context context;

        UnpaidOpenApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isMobileQQInstalled() {
            try {
                context.getPackageManager().getPackageInfo(MOBILE_QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            return isMobileQQInstalled();
        }

        /** No wallet is reachable from this build: nothing is started. */
        @Override
        public boolean execApi(PayApi api) {
            return false;
        }

        /** Every result is reported as not paid. */
        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || listener == null) {
                return false;
            }
            listener.onOpenResponse(new PayResponse(false, false));
            return true;
        }
    }
}
