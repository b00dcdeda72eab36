// Stand-in for Firebase Auth's PhoneAuthProvider (firebase-auth is not served): "sends" a 6-digit code (logged, kept in lastSentCode) and reports it on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.firebase.FirebaseException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    /** The last code "sent" by verifyPhoneNumber, for a run or a test to read. */
    public static volatile String lastSentCode;
    private static final Map<String, String[]> SENT = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        if (!options.phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        String id = UUID.randomUUID().toString();
        synchronized (SENT) {
            SENT.put(id, new String[] {code, options.phoneNumber});
        }
        lastSentCode = code;
        Log.i("PhoneAuthProvider", "Verification code for " + options.phoneNumber + ": " + code);
        main.post(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number the credential's code was sent to, or null if the code is not the one sent for its id. */
    static String phoneFor(PhoneAuthCredential credential) {
        synchronized (SENT) {
            String[] sent = SENT.get(credential.verificationId);
            return sent != null && sent[0].equals(credential.smsCode) ? sent[1] : null;
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
    }
}
