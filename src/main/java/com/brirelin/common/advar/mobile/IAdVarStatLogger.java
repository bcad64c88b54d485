/*
 * closed takes two free strings for extra detail, such as the reason code when SITE ends an
 * attempt.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Reports ad attempts: attempt opens one for a vendor, closed ends it with the vendor that
 * finally served (SITE with a reason code when nothing did).
 */
public interface IAdVarStatLogger {
    void attempt(Constants.AD_TYPE vendor);

    void closed(Constants.AD_TYPE endVendor, String param1, String param2);

    Constants.AD_TYPE getAttemptVendor();
}
