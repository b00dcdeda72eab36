/*
 * Runnable that either hands the sign-up response to SignupActivity.handleResponse (kind 0) or,
 * for any other kind, switches the activity's response dialog from its waiting layout to its error
 * layout. The second path changes views, so it must run on the main thread.
 */
package app.signup;

import android.app.Dialog;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milerel.fensafen.R;
import com.milerel.fensafen.signup.SignupActivity;

public final class SignupResponseTask implements Runnable {
    // Selects which of the merged tasks this instance runs.
    public final int kind;

    public final SignupActivity activity;

    public SignupResponseTask(SignupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SignupActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.handleResponse();
                return;
            default:
                // Swap the waiting view of the response dialog for the error view.
                Dialog dialog = activity.responseDialog;
                // A null dialog or a missing layout skips that step without error, and each of the
                // two steps is checked on its own.
                if (dialog != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) dialog.findViewById(R.id.cl_get_responce);
                    if (constraintLayout != null) {
                        // 8 is View.GONE, so the waiting layout also stops taking space; the 0
                        // below is View.VISIBLE.
                        constraintLayout.setVisibility(8);
                    }
                }
                Dialog dialog2 = activity.responseDialog;
                if (dialog2 != null) {
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) dialog2.findViewById(R.id.cl_error_responce);
                    if (constraintLayout2 != null) {
                        constraintLayout2.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
