/*
 * Holds the contact details, social page identifiers, site links and advert image/link pairs that
 * the app opens or displays. Unlike the other constant holders, these fields are not final. Any
 * code can reassign them at run time, and every later reader sees the new value.
 */
package velrenix.umapp.exia.umapp.Helper;

public class WebLinksAndSocial {

    public static String UM_FACEBOOK = "examplecompanypage";
    public static String UM_FACEBOOK_ID = "YOUR_FACEBOOK_PAGE_ID";

    public static String UM_EMAIL = "info@company.example";
    public static String UM_HELPLINE_KGU ="0880000001";
    public static String UM_HELPLINE_KK ="0160000002";
    public static String UM_HELPLINE_TWU ="0160000003";
    public static String UM_HELPLINE_LD ="0880000004";

    public static String UM_HELPLINE_SDK ="08800000005";

    public static String UM_GOOGLEPLAYLINK = "";

    public static String UM_WEBSITE_URL = "http://company.example";

    public static String UM_WHATSAPP_KGU ="0160000003";
    public static String UM_WHATSAPP_KK ="0160000002";
    public static String UM_WHATSAPP_TWU ="0160000003";
    public static String UM_WHATSAPP_LD ="0160000003";
    public static String UM_WHATSAPP_SDK ="0160000003";
    public static String UM_WHATSAPP = "0160000003";

    /**
     * This is the prefix for a dial URI: concatenated with a helpline string such as
     * UM_HELPLINE_KK, it forms a tel: URI.
     */
    public static String DIALER = "tel:";


    /*ADS IMAGES*/
      public static String ADS1_URL = "http://company.example/v2/wp-content/uploads/2018/03/180118_D-Max_Purple_1600x480.jpg";
      /**
       * Each ADSn_URL image pairs with the ADSn_LINK_URL below it by number. All four links open
       * the same page, and ADS3 and ADS4 share one image.
       */
      public static String ADS1_LINK_URL = "http://company.example/v2/";
      public static String ADS2_URL = "http://company.example/v2/wp-content/uploads/2018/03/3b.jpg";
      public static String ADS2_LINK_URL = "http://company.example/v2/";
      public static String ADS3_URL = "http://company.example/v2/wp-content/uploads/2018/03/newmux_1600x480.jpg";
      public static String ADS3_LINK_URL ="http://company.example/v2/";
      public static String ADS4_URL = "http://company.example/v2/wp-content/uploads/2018/03/newmux_1600x480.jpg";
      public static String ADS4_LINK_URL = "http://company.example/v2/";

    /**
     * Unlike its neighbours, this is a key name, not an address.
     */
    public static String ADS_TAG = "adslink";

    /**
     * The numbering skips 2, so code that builds names or indexes categories by number finds no
     * CATEGORY2_URL.
     */
    public static String CATEGORY1_URL = "http://company.example/v2/isuzu/";
    public static String CATEGORY3_URL = "http://company.example/v2/test-drive/";
    public static String CATEGORY4_URL = "http://company.example/v2/test-drive/24-hours-breakdown-assistance/";
    public static String CATEGORY5_URL ="http://company.example/v2/parts-and-accessories/";
    public static String CATEGORY6_URL ="http://company.example/v2/branch_service-centre/";

}
