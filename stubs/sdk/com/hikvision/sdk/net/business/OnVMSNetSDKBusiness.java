// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.business;

/**
 * The result of an SDK call: onSuccess with the call's data, or onFailure.
 */
public interface OnVMSNetSDKBusiness {
    void onSuccess(Object object);

    void onFailure();
}
