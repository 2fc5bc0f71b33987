/*
 * Holds the fixed codes shared across the app. String codes are matched against server data
 * (appointment status, notification type, read state and response field names), and tags name
 * screens and sign-in modes. Int codes pair activity requests with their results. The string codes
 * must be compared with equals on their content, and values within a group must stay distinct
 * wherever code branches on them.
 */
package velrenix.umapp.exia.umapp.Helper;

public class Constants {
    /*FLAG*/
    public static final String TAG_LOAD_ALL = "LOADALLPROCESS";
    /**
     * The value "1" is also the value of IS_READ and STAT_CONFIRM, so a raw "1" does not show
     * which field it came from.
     */
    public static final String IS_ACTIVE = "1";
    public static final String IS_INACTIVE = "0";

    /*NOTIFICATION VALUE*/
    public static final String TYPE_CANCEL = "cancel";
    public static final String TYPE_CONFIRM = "confirm";
    public static final String TYPE_APPROVED = "approve";
    public static final String TYPE_REMINDER = "remind";
    public static final String TYPE_TIME = "changed_time";
    public static final String TYPE_NEXTSERVICE = "next_service";
    public static final String IS_READ = "1"; // SERVER
    public static final String IS_UNREAD = "0"; // SERVER



    /*STATUS APPOINTMENTS*/
    public static final String STAT_CONFIRM = "1";
    public static final String STAT_CONFIRM_DESC = "CONFIRM";
    /**
     * The status codes are "-1" cancelled, "0" pending, "1" confirm and "2" attended. Each pairs
     * with the _DESC string after it, so a code-to-text mapping has four cases.
     */
    public static final String STAT_PENDING = "0";
    public static final String STAT_PENDING_DESC = "PENDING CONFIRMATION";
    public static final String STAT_CANCELLED = "-1";
    public static final String STAT_CANCELLED_DESC = "CANCELLED";
    public static final String STAT_ATTENDED = "2";
    public static final String STAT_ATTENDED_DESC = "ATTENDED";

    /*FRAGMENT NAME*/
    public static final String FRAG_HOME = "HOME";
    public static final String FRAG_MYSERVICE = "MYSERVICE";
    public static final String FRAG_PAGE1_OUTLET = "BRANCH";
    public static final String FRAG_PAGE2_CARDETAILS = "CARDETAILS";
    public static final String FRAG_PAGE3_SELECTDATE = "SELECTDATE";
    public static final String FRAG_PAGE4_CONFIRMATION = "CONFIRMATION";
    /**
     * This string equals FRAG_PAGE4_CONFIRMATION, so any lookup or comparison on the tag treats
     * the two as one.
     */
    public static final String FRAG_COMPLETE = "CONFIRMATION"; // COMPLETE IS SAME AS CONFIRMATION

    /*LOGIN TAG*/
    public static final String RESPONSE_STATUS = "status";
    /**
     * These are the key names expected in server responses, so they must match the server's
     * spelling exactly.
     */
    public static final String  RESPONSE_ERRORS = "errors";
    public static final String  RESPONSE_ERRORCODE = "error_code";
    public static final String TAG_SIGNWT_EMAIL = "WTEmailPassword";
    public static final String TAG_SIGNWT_GOOGLE = "WTGoogle";

    /*RESULT REQUEST LOGIN OR REGISTER*/
    public static final int EXIT_CODE=1;
    public static final int LOGINSUCCESS_CODE = 5;
    /**
     * EXIT_RC and EDIT_RC are both 2, so a result handler cannot tell these two requests apart by
     * request code alone.
     */
    public static final int EXIT_RC = 2;
    public static final int REG_SUCCESS = 4;
    public static final int EDIT_RC = 2;
    public static final int EDIT_SUCCESS = 3;
    public static final int RC_SIGN_IN = 80;

    /*RECEIVE NOTICATION*/
    public static final int NOTIFICATION_RESULTCODE = 21;
    public static final int NOTIFICATION_RC = 20;

    /*MY CAR*/
    public static final int ADD_REQUEST_CODE = 10;
    /**
     * The car request/result pairs use 10 to 15, with each result one above its request. A new
     * code must avoid every value already used in this class, which covers 1 to 5, 10 to 15, 20,
     * 21 and 80.
     */
    public static final int ADD_RESULT_CODE = 11;
    public static final int EDIT_REQUEST_CODE = 12;
    public static final int EDIT_RESULT_CODE = 13;
    public static final int ARCHIVE_REQUEST_CODE = 14;
    public static final int ARCHIVE_RESULT_CODE = 15;
}
