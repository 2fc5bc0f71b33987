/* Stand-in for Firebase Auth's Google provider (not served here): only the members this app calls. */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // This stub ignores the access token, while Firebase keeps both tokens in the credential.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
