/* Stand-in for Firebase Auth's signed-in account (not served here): only the members this app calls. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseUser {

    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private final String email;
    private String displayName;
    final String password;
    final Set<String> providers = new HashSet<>();
    boolean verified;

    FirebaseUser(String email, String displayName, String password, String provider, boolean verified) {
        this.email = email;
        this.displayName = displayName;
        this.password = password;
        this.verified = verified;
        providers.add(provider);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        return verified;
    }

    // The link in the email counts as followed.
    public Task<Void> sendEmailVerification() {
        verified = true;
        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // A null name leaves the old name in place in this stub, while Firebase removes the
        // display name when it is set to null.
        if (request.displayName != null) {
            displayName = request.displayName;
        }
        return Tasks.forResult(null);
    }

    // Removes the account; a signed-in user is signed out.
    public Task<Void> delete() {
        FirebaseAuth.getInstance().remove(this);
        return Tasks.forResult(null);
    }

    /**
     * This always succeeds in this stub, while Firebase fails the task when the credential already
     * belongs to another account.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        providers.add(credential.provider);
        return Tasks.forResult(new AuthResult(this));
    }

    // Unsigned JWT: header and payload base64url-encoded, empty signature.
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject payload = new JSONObject().put("uid", uid).put("email", email)
                    .put("name", displayName == null ? "" : displayName);
            return Tasks.forResult(new GetTokenResult(encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                    + encode(payload.toString()) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
