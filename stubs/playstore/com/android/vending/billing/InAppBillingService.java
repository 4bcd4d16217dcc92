// Stand-in for the Play Store's billing service, for the tests and the start example only (main code
// never registers it): a plain Binder that answers Play Billing's setup calls as supported and its
// subscription queries with the subscriptions that a test added, none at first.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.billingclient.api.BillingClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

public class InAppBillingService extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_PURCHASES_EXTRA_PARAMS = 11;
    private final ArrayList<String> skus = new ArrayList<>();

    /** Registers a new stand-in as the device's Play Store would have it. */
    public static InAppBillingService install() {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(name);
        packageManager.addIntentFilterForService(name, new IntentFilter(InAppBillingService.class.getName() + ".BIND"));
        InAppBillingService service = new InAppBillingService();
        shadowOf(application).setComponentNameAndServiceForBindService(name, service);
        return service;
    }

    /** Adds a subscription purchase. */
    public void addPurchase(String sku) {
        skus.add(sku);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IS_BILLING_SUPPORTED && code != GET_PURCHASES_EXTRA_PARAMS) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == IS_BILLING_SUPPORTED) {
            reply.writeInt(0);
            return true;
        }
        data.readInt();
        data.readString();
        ArrayList<String> items = BillingClient.SkuType.SUBS.equals(data.readString()) ? skus : new ArrayList<String>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : items) {
            purchases.add("{\"productIds\":[\"" + sku + "\"],\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":1}");
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
        return true;
    }
}
