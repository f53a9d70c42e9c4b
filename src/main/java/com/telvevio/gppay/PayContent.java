/*
 * Shared constants for the payment code: result codes grouped into numeric ranges, report types,
 * bundle keys, storage names, request paths and Play Store addresses; the QUERY_ codes are the
 * values passed as the code argument of onQuerySubsTimeInfos.
 */
package com.telvevio.gppay;

/**
 * @Description: constant management
 */
public class PayContent {

    // Return status
    public static final int PAY_SUCESSED = 100;
    /**
     * Success codes occupy 100 to 102 and purchase failure codes 200 to 292, keeping the two
     * families in separate numeric ranges.
     */
    public static final int PAY_SUCESSED_RECOVERY = 101;
    public static final int PAY_SUCESSED_NOCONSUME = 102;
    public static final int PAY_FAILED = 200;
    public static final int PAY_FAILED_NETERROR = 201;
    public static final int PAY_FAILED_SEVERERROR = 202;
    public static final int PAY_FAILED_DATAERROR = 203;
    public static final int PAY_FAILED_CANCEL = 204;
    public static final int PAY_FAILED_ONEPAYING = 205;
    public static final int PAY_FAILED_GPEXCIPTION = 290;
    public static final int PAY_FAILED_REPEAT = 292;
    //The order already exists
    public static final int PAY_SERVICE_ORDEREXISTED = 303;

    /**
     * Initialization and not-ready failures use the 900 range, apart from the per-purchase failure
     * codes above.
     */
    public static final int PAY_INIT_FAILED_NOGP = 900;
    public static final int PAY_INIT_FAILED_EXCEPTION = 901;
    public static final int PAY_INIT_GETPRODUCT_FAILED = 902;
    public static final int PAY_NOT_INITED = 903;
    public static final int PAY_FAILED_OTHER= 904;

    public static final int PAY_INIT_FAILED_NO_CONNECT= 910;

    /**
     * Subscription query results use the 400 range, with 400 as the only success value and 401 to
     * 406 as distinct failure causes.
     */
    public static final int QUERY_SUCESSED = 400;
    public static final int QUERY_FAIL = 401;
    public static final int QUERY_NETWORK_ERROR = 402;
    public static final int QUERY_SERVICE_ERROR = 403;
    public static final int QUERY_DATA_ERROR = 404;
    public static final int QUERY_TOKEN_ERROR = 405;
    public static final int QUERY_ID_ERROR = 406;

    // Report types
    //Report succeeded
    public static final int REPORT_GPPAY_SUCESSED = 1;
    //Report failed
    public static final int REPORT_GPPAY_FAILED = 2;
    //Verification succeeded
    public static final int REPORT_VERIFY_SUCESSED = 3;
    //Verification failed
    public static final int REPORT_VERIFY_FAILED= 4;
    //Report the repair buy event
    public static final int REPORT_RECOVERY_ACTION= 5;
    //Report the repaired buy event without consumption
    public static final int REPORT_RECOVERY_NOCONSUME= 6;


    //Bundle key in activity
    public static final String DATA_KEY ="data";
    /**
     * Bundle keys must match exactly where extras are written and read, since looking up an absent
     * key returns no value.
     */
    public static final String ORDER_JSON_KEY ="orderJson";
    public static final String PRICE_COUNT_KEY ="count";
    public static final String BuyProductId_KEY ="buyProductId";

    /**
     * Storage name plus the key under which an order id is saved in it.
     */
    public static final String SP_NAME = "save_gp";
    public static final String SAVE_ORDERID = "save_orderid";

    /**
     * Both subscription query paths are relative, starting with a slash, so a host must be
     * prepended before use.
     */
    public static final String QUERY_SUBS_PATH = "/globalpay/gpSubcription";
    public static final String QUERY_SUBS_PATH_NEW = "/platformPay/gpSubcription";

    //Google Play start activityForResult code
    public static final int ACTIVITY_REQUEST_CODE = 1001;

    public static final String PLAY_STORE_SUBSCRIPTION_URL="https://play.google.com/store/account/subscriptions";

    /**
     * Format template whose first %s is the sku value and second the package value, so format
     * arguments must be given in that order.
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL="https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

}
