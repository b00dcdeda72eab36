// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served): the signed-in phone number and its ID token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseUser {
    private final String phoneNumber;
    private String token;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (token == null || forceRefresh) token = "idtoken-" + phoneNumber + "-" + UUID.randomUUID();
        return Tasks.forResult(new GetTokenResult(token));
    }
}
