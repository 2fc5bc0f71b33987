/* Stand-in for Firebase Auth's sign-in credential (not served here): only what this app uses. */
package com.google.firebase.auth;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AuthCredential {

    final String provider;
    final String email;
    final String name;

    // The provider's token is JWT-shaped; its payload gives the email and name the provider vouches for.
    AuthCredential(String provider, String token) {
        this.provider = provider;
        String mail = null, displayName = null;
        try {
            // The stub reads the token's payload locally without checking it, whereas Firebase
            // Auth has its server verify the token.
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]),
                    StandardCharsets.UTF_8));
            mail = payload.optString("email", null);
            displayName = payload.optString("name", null);
        } catch (Exception e) {
            // unreadable token: no email, so sign-in fails
        }
        this.email = mail;
        this.name = displayName;
    }
}
