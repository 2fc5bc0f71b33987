/*
 * Holds the reference data for five cities, matched by prefix (KK, TWU, LD, SDK, KG). For each
 * city it gives a display name, a three-letter code and an approximate latitude and longitude. It
 * also holds the salutation choices and two hotline ints.
 */
package velrenix.umapp.exia.umapp.Helper;

public class DataHolder {

    public static final String KK_CITY = "Kota Kinabalu";
    public static final String TWU_CITY = "Tawau";
    public static final String LD_CITY = "Lahad datu";
    public static final String SDK_CITY = "Sandakan";
    public static final String KG_CITY = "Keningau";

    public static final String KK_CITY_CODE = "KKS";
    public static final String TWU_CITY_CODE = "TUS";
    public static final String LD_CITY_CODE = "LDS";
    public static final String SDK_CITY_CODE = "SDS";
    public static final String KG_CITY_CODE = "KUS";

    /**
     * The final modifier fixes only the array reference and its elements stay writable, so callers
     * must treat the array as read-only.
     */
    public static final String[] USER_SALUTION = {"Mr", "Mrs","Ms"};


    /**
     * Coordinates are in decimal degrees to two places, which is roughly one-kilometre precision;
     * positive latitude is north and positive longitude is east.
     */
    public static final double KK_LATITUDE = 5.99;
    public static final double KK_LONGITUDE = 116.13;
    public static final double TWU_LATITUDE = 4.25;
    public static final double TWU_LONGITUDE = 117.90;
    public static final double LD_LATITUDE = 4.97;
    public static final double LD_LONGITUDE = 118.22;
    public static final double SDK_LATITUDE = 5.85 ;
    public static final double SDK_LONGITUDE = 118.08;
    public static final double KG_LATITUDE = 5.26;
    public static final double KG_LONGITUDE = 116.32;


    public static final int KK_HOTLINE = 0;
    public static final int TWU_HOTLINE = 1;

}
