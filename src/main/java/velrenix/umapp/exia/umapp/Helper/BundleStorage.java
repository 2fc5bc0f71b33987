/*
 * Holds the shared key strings, plus a few fixed values, that screens use to store and read data.
 * An entry is found only by the exact string value, so a writer and its reader must use the same
 * constant. Constants with equal strings reach the same entry, whatever their names. The keys are
 * grouped by screen or data set, and the CK_, MC_ and MS_ groups each name separate entries.
 */
package velrenix.umapp.exia.umapp.Helper;

public class BundleStorage {

    public static final String TAG_APPOINTMENTDETAILS = "local_appointment_details";
    public static final String USER_DETAILS = "local_user_details";
    public static final String USER_MYCARS = "local_mycars_details";
    public static final String USER_MYSERVICES = "local_myservices_details";
    public static final String INCOMING_NOTIFICATION = "IncomingNotification";
    public static final String UNREAD_NOTIFICATION = "UnreadNotification"; // BEFORE READ
    public static final String READ_NOTIFICATION = "ReadNotification";// AFTER READ
    public static final String UPDATE_NOTIFICATION = "UpdateNotification";
    public static final String LOCALDEVICE_ID = "local_device_id";
    /**
     * The value ends in "uuid", not "id", and it differs from LOCALDEVICE_ID, so the two keys hold
     * separate entries.
     */
    public static final String LOCALDEVICEID = "local_device_uuid";
    public static final String LOCALDEVICENAME = "local_device_name";
    public static final String FACEBOOK_FLAGSTATUS = "fb_flagstatus";

    public static final String FLAG_LOGINSTATUS = "login_flag_2";


    public static final String IS_RESEND_NEEDED = "is_resend_needed";
    /**
     * The string "lastupdateddata" does not follow the constant's name, so anything that uses a
     * literal instead of this constant must spell it exactly.
     */
    public static final String ASOF_DATE = "lastupdateddata"; // last data sync


    /*NOTIFICATION SYSTEM TAG*/
    public static final String NOTIFICATION_FLAG = "local_notification";
    /**
     * These two are values, not keys: as autoboxed constants they are Boolean.TRUE and
     * Boolean.FALSE.
     */
    public static final Boolean IS_NOTIFY = true;
    public static final Boolean IS_NOTNOTIFY = false;

    /**
     * These keys differ in string from the LOCALDEVICE_ keys above, so the same device data put
     * under both sets lives in two separate entries.
     */
    public static final String TRUE_DEVICE_ID = "device_id";
    public static final String TRUE_DEVICE_UUID = "device_uuid";
    public static final String TRUE_DEVICE_NAME = "device_name";

    public static final String CHOOSENDATE = "choosendate";
    public static final String CHOOSENTIME = "choosentime";

    public static final String SERVICETYPE = "servicetype";
    public static final String REMARKS = "remarks";

    /**
     * The CK_ keys form a separate set from the MC_ keys below, so a value put under CK_REGNO is
     * not read through MC_REGNO or CHECK_REGNO.
     */
    public static final String CK_MODELNAME = "ck_modelname";
    public static final String CK_MAKENAME = "ck_makename";
    public static final String CK_REGNO = "ck_regno";
    public static final String CK_ID = "ck_id";
    public static final String CK_MAKEID = "ck_makeid";
    public static final String CK_MODELID = "ck_modelid";
    public static final String CK_INSURANCEEXP = "ck_insurance";

    public static final String CHECK_REGNO = "local_mycars_checking";


    /*USER DETAIL*/
    public static final String U_SALUTATION = "salutation";
    /**
     * U_NAME has the same string as NAME in the generic group, so in one store they read and
     * overwrite a single entry.
     */
    public static final String U_NAME = "name";
    public static final String U_DOB = "dob";
    public static final String U_GENDER = "gender";
    public static final String U_ICNO = "ic";
    public static final String U_ADDRESS1 = "address1";
    public static final String U_ADDRESS2 = "address2";
    public static final String U_ADDRESS3 = "address3";
    public static final String U_ADDRESS4 = "address4";
    /**
     * U_PHONENO has the same string as PHONENO, "phoneno", so the two constants are
     * interchangeable and collide if both are used in one store.
     */
    public static final String U_PHONENO = "phoneno";

    /*MY SERVICE TAG CODE*/
    public static final String MS_STATUS = "ms_status";
    public static final String MS_MAKE = "ms_make";
    public static final String MS_MODEL = "ms_model";
    public static final String MS_REGNO = "ms_regno";
    public static final String MS_BRANCH = "ms_branch";
    public static final String MS_PHONE = "ms_phone";
    public static final String MS_CONTACTPERSON = "ms_person";
    public static final String MS_REMARKS = "ms_remarks";
    public static final String MS_DATE = "ms_date";
    public static final String MS_TIME = "ms_time";
    public static final String MS_SERVICETYPE = "ms_servicetype";


    /*MY CARS TAG CODE*/
    public static final String MC_ID = "mc_id"; // CAR ID
    public static final String MC_MAKE = "mc_make";
    public static final String MC_MODEL = "mc_model";
    public static final String MC_REGNO = "mc_regno";
    public static final String MC_INSURANCE = "mc_insurance";
    public static final String MC_ROADTAX = "mc_roadtax";
    public static final String MC_RATINGS = "mc_ratings";
    public static final String MC_CREATEDAT = "mc_createdat";
    public static final String MC_UPDATEDAT = "mc_updatedat";


    /*LOCAL APPOINTMENTS SCHEDULE TAG CODE*/
    public static final String IS_BOOKINGSENT = "bookingsend";

    /*CARDATA VERSION*/
    public static final int CARDB_VER = 2;


    /*CAR DETAIL ONLY*/
    public static final String CARMAKE = "carmake";
    public static final String CARMODEL = "carmodel";
    public static final String CARREGNO = "carregno";

    /*GENERIC DATA*/
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PHONENO = "phoneno";

    /*HOME PAGE TO PAGE1 */
    public static final String CITY = "city";
    public static final String STATE = "state";
    /**
     * The key string is "outlet", not "branch", so a reader must use this constant rather than a
     * literal that matches its name.
     */
    public static final String BRANCH = "outlet";

    /**
     * This key differs from FACEBOOK_FLAGSTATUS ("fb_flagstatus"), so the two flags are stored
     * apart.
     */
    public static final String FLAGSTATUS = "flagstatus";

}
