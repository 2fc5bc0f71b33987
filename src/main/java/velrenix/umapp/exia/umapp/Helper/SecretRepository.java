/*
 * Returns the same fixed token string on every call through one static getter.
 */
package velrenix.umapp.exia.umapp.Helper;

public class SecretRepository {

    private static final String UMTOKEN = "YOUR_SECRET_TOKEN";

    public static String getSecretToken(){
        return UMTOKEN;
    }

}
