package app.listener

import app.fensafen.callbacks.AuthCompleteListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.milerel.fensafen.signup.SignupActivity

/** Kind 3 (signup): once signed in, the user's ID token is fetched into AuthCompleteListener 2; a failed sign-in is shown. */
class SignInCompleteListener(private val activity: SignupActivity, private val kind: Int) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        val user = activity.auth.currentUser
        if (task.isSuccessful && user != null) {
            user.getIdToken(true).addOnCompleteListener(AuthCompleteListener<GetTokenResult>(2, user, activity))
        } else {
            activity.setStatus(task.exception?.localizedMessage ?: "OTP Verification Failed", true)
        }
    }
}
