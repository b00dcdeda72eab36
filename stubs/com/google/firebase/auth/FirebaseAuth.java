// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served): phone sign-in checked against PhoneAuthProvider's sent codes.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // Checks the code against codes this stub's PhoneAuthProvider keeps in process, with no
        // server call, unlike Firebase Auth.
        String phone = PhoneAuthProvider.phoneFor(credential);
        if (phone == null) {
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser(phone);
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {});
    }
}
