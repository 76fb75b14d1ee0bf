// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.business;

/**
 * The login that every business class shares: the platform's address and the session it issued.
 */
public class BaseBusiness {
    protected static volatile String mLoginAddress;
    protected static volatile String mSessionId;

    protected boolean isLoginInfoEmpty() {
        return mLoginAddress == null || mLoginAddress.isEmpty() || mSessionId == null || mSessionId.isEmpty();
    }
}
