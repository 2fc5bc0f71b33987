/* Stand-in for Firebase Auth (not served here): only the members this app calls. Accounts live in memory, one per email. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    /**
     * Declares no method in this stub, whereas Firebase's listener declares
     * onAuthStateChanged(FirebaseAuth).
     */
    public interface AuthStateListener {
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No password strength or email format check is made here, whereas Firebase Auth rejects
        // weak passwords with ERROR_WEAK_PASSWORD and malformed addresses with
        // ERROR_INVALID_EMAIL.
        if (accounts.containsKey(key(email))) {
            return fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address " + email + " is already used by another account.");
        }
        return signIn(add(email, null, password, "password", false));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return fail("ERROR_USER_NOT_FOUND", "There is no account for the email address " + email + ".");
        }
        if (user.password == null || !user.password.equals(password)) {
            return fail("ERROR_WRONG_PASSWORD", "The password is wrong, or the account has no password.");
        }
        return signIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.email == null) {
            return fail("ERROR_INVALID_CREDENTIAL", "The " + credential.provider + " credential is malformed.");
        }
        FirebaseUser user = accounts.get(key(credential.email));
        if (user == null) {
            return signIn(add(credential.email, credential.name, null, credential.provider, true));
        }
        if (!user.providers.contains(credential.provider)) {
            if (!credential.provider.equals(GoogleAuthProvider.PROVIDER_ID)) {
                return fail("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the email address " + credential.email
                                + " but a different sign-in provider.");
            }
            // Google vouches for the email it gives.
            user.providers.add(credential.provider);
            user.verified = true;
        }
        return signIn(user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no account for the email address " + email + "."));
        }
        // Succeeds without sending any email, whereas Firebase Auth mails a reset link.
        return Tasks.forResult(null);
    }

    private FirebaseUser add(String email, String name, String password, String provider, boolean verified) {
        FirebaseUser user = new FirebaseUser(email, name, password, provider, verified);
        accounts.put(key(email), user);
        return user;
    }

    void remove(FirebaseUser user) {
        accounts.values().remove(user);
        if (currentUser == user) {
            currentUser = null;
        }
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        // The task is already complete when returned, unlike Firebase Auth, where it completes
        // after a server call.
        return Tasks.forResult(new AuthResult(user));
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static Task<AuthResult> fail(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }
}
