package app.signup;

import android.widget.Toast;

import com.milerel.fensafen.signup.VerifyAccountQrActivity;

import d7.w_2;

import u6.p_2;

/**
 * Coroutine body that only shows a short toast. Kind 0 means the QR image was not found, 1 means
 * it is corrupted, 2 means it was saved, and any other value means it cannot be saved.
 */
public final class SaveQrImageCoroutine extends n6.h implements p_2 {
    // Selects which message the coroutine shows.
    public final int kind;

    public final VerifyAccountQrActivity activity;

    public SaveQrImageCoroutine(VerifyAccountQrActivity activity, l6.d_2 continuation, int kind) {
        super(continuation);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final l6.d_2 create(Object value, l6.d_2 continuation) {
        switch (this.kind) {
            case 0:
                return new SaveQrImageCoroutine(this.activity, continuation, 0);
            case 1:
                return new SaveQrImageCoroutine(this.activity, continuation, 1);
            case 2:
                return new SaveQrImageCoroutine(this.activity, continuation, 2);
            default:
                return new SaveQrImageCoroutine(this.activity, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object scopeObject, Object continuationObject) {
        int kind = this.kind;
        w_2 scope = (w_2) scopeObject;
        l6.d_2 continuation = (l6.d_2) continuationObject;
        switch (kind) {
            case 0:
                // The body never suspends, so running a fresh instance to completion here and
                // returning Unit gives the same result as suspending would.
                SaveQrImageCoroutine saveQrImageCoroutine = (SaveQrImageCoroutine) create(scope, continuation);
                h6.i_2 unit = h6.i_2.a;
                saveQrImageCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                SaveQrImageCoroutine saveQrImageCoroutine2 = (SaveQrImageCoroutine) create(scope, continuation);
                h6.i_2 unit2 = h6.i_2.a;
                saveQrImageCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                SaveQrImageCoroutine saveQrImageCoroutine3 = (SaveQrImageCoroutine) create(scope, continuation);
                h6.i_2 unit3 = h6.i_2.a;
                saveQrImageCoroutine3.invokeSuspend(unit3);
                return unit3;
            default:
                SaveQrImageCoroutine saveQrImageCoroutine4 = (SaveQrImageCoroutine) create(scope, continuation);
                h6.i_2 unit4 = h6.i_2.a;
                saveQrImageCoroutine4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        h6.i_2 unit = h6.i_2.a;
        VerifyAccountQrActivity activity = this.activity;
        switch (kind) {
            case 0:
                m6.a_2 suspended = m6.a_2.COROUTINE_SUSPENDED;
                // The resume result goes to e0 before any UI work, so whatever e0 does with it
                // happens before the toast.
                com.bumptech.glide.d_2.e0(result);
                // Toast.makeText needs a thread with a Looper, so this coroutine has to run on the
                // main thread. Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "QR Image not found", 0).show();
                return unit;
            case 1:
                m6.a_2 suspended2 = m6.a_2.COROUTINE_SUSPENDED;
                com.bumptech.glide.d_2.e0(result);
                Toast.makeText(activity, "Image is corrupted", 0).show();
                return unit;
            case 2:
                m6.a_2 suspended3 = m6.a_2.COROUTINE_SUSPENDED;
                com.bumptech.glide.d_2.e0(result);
                Toast.makeText(activity, "QR Saved to Gallery", 0).show();
                return unit;
            default:
                m6.a_2 suspended4 = m6.a_2.COROUTINE_SUSPENDED;
                com.bumptech.glide.d_2.e0(result);
                Toast.makeText(activity, "Cannot save this image", 0).show();
                return unit;
        }
    }
}
