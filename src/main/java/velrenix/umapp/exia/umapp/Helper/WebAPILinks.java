/*
 * Holds the backend API endpoint addresses, grouped by feature, and all of them share one host,
 * port and versioned path prefix. Most are complete as written. Those that end in an open query
 * parameter or a trailing slash are prefixes that a caller completes by appending a value. Each
 * constant is a full literal and none is built from a shared base, so changing the host or version
 * means editing every line.
 */
package velrenix.umapp.exia.umapp.Helper;

public class WebAPILinks {
    /*LOGIN LINKS*/
    public static final String LOGIN_URL = "https://api.example:8080/backend/web/1/login";
    public static final String REGISTER_URL = "https://api.example:8080/backend/web/1/register";

    /*APPOINTMENTS LINKS*/
    public static final String GET_MODELS = "https://api.example:8080/backend/web/1/models";
    public static final String GET_MAKES = "https://api.example:8080/backend/web/1/makes";
    public static final String GET_CITY = "https://api.example:8080/backend/web/1/appcity";
    public static final String GET_STATE = "https://api.example:8080/backend/web/1/appstate";
    public static final String GET_BRANCHES = "https://api.example:8080/backend/web/1/branches";
    public static final String GET_APPOINTMENTTIMES = "https://api.example:8080/backend/web/1/appointmenttimes";
    public static final String GET_SERVICETYPE = "https://api.example:8080/backend/web/1/appointmenttypes";
    public static final String POST_CREATEDAPPOINMENT = "https://api.example:8080/backend/web/1/appointments/create";
    /**
     * The constant ends in an open date= parameter, so the caller appends the date value. Reserved
     * characters in that value must be percent-encoded first.
     */
    public static final String CHECK_AVAILABILITY = "https://api.example:8080/backend/web/1/appointments/availability?date=";


    /*MY CARS*/
    public static final String GET_MYCARS = "https://api.example:8080/backend/web/1/appvehicle";
    public static final String ADD_MYCARS = "https://api.example:8080/backend/web/1/appvehicle/create";
    /**
     * The trailing slash means the record identifier is appended as the last path segment, for
     * example EDIT_MYCARS + id. Without the slash, the id would merge into "update".
     */
    public static final String EDIT_MYCARS = "https://api.example:8080/backend/web/1/appvehicle/update/";
    /**
     * The registration number is appended directly after regno=. Spaces in plates must be
     * percent-encoded, or the query breaks.
     */
    public static final String CHECK_MYCARS = "https://api.example:8080/backend/web/1/vehicles?regno=";

    /*MY APPOINTMENTS*/
    public static final String LOAD_MYSERVICES = "https://api.example:8080/backend/web/1/appointments";


    /*NOTIFICATION*/
    public static final String LOAD_NOTIFICATIONS = "https://api.example:8080/backend/web/1/appnotification/listing?asofdate="; // {date formatyear-mm-dd} // load new notification only
    public static final String LOAD_ALL_NOTIFICATIONS = "https://api.example:8080/backend/web/1/appnotification/listing"; // load all notification
    public static final String FCMTOKEN_REFRESHED = "https://api.example:8080/backend/web/1/tokenlistener"; // IF RECEIVE NEW TOKEN NEED IT
    public static final String READ_LISTENER ="https://api.example:8080/backend/web/1/notificationlistener"; // ALERT SERVER THIS NOTICATION HAS BEEN READ

    /*USER PROFILE*/
    public static final String UPDATEPROFILE_URL = "https://api.example:8080/backend/web/1/appusers/update";

}
