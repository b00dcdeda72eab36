/*
 * Coroutine body that shows one short toast on the QR screen, with the message picked by kind: 0
 * reports that the QR image was not found, 1 that the image is corrupted, 2 that it was saved to
 * the gallery, and any other kind that it cannot be saved. create makes a fresh copy for each run,
 * and invoke builds that copy and runs its body at once with Unit. invokeSuspend checks the resume
 * result before it shows the toast. No branch suspends, so a launch finishes in one step.
 */
package app.signup;

import android.widget.Toast;

import com.milerel.fensafen.signup.VerifyAccountQrActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SaveQrImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which message the coroutine shows.
    public final int kind;

    /**
     * Context for every toast; each copy that create makes keeps this same activity.
     */
    public final VerifyAccountQrActivity activity;

    public SaveQrImageCoroutine(VerifyAccountQrActivity activity, Continuation continuation, int kind) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored. Kinds outside 0 to 2 are stored as 3, and invokeSuspend's
        // default branch shows the same save-failure toast for both, so the message does not
        // change.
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
        // Both casts run before the switch, so a wrong argument type throws ClassCastException for
        // any kind. The scope is only passed on to create, which ignores it.
        CoroutineScope scope = (CoroutineScope) scopeObject;
        Continuation continuation = (Continuation) continuationObject;
        switch (kind) {
            case 0:
                SaveQrImageCoroutine saveQrImageCoroutine = (SaveQrImageCoroutine) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                // The fresh copy runs at once and its return value is dropped. Unit is returned
                // because the body finishes without suspending.
                saveQrImageCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                SaveQrImageCoroutine saveQrImageCoroutine2 = (SaveQrImageCoroutine) create(scope, continuation);
                Unit unit2 = Unit.INSTANCE;
                saveQrImageCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                SaveQrImageCoroutine saveQrImageCoroutine3 = (SaveQrImageCoroutine) create(scope, continuation);
                Unit unit3 = Unit.INSTANCE;
                saveQrImageCoroutine3.invokeSuspend(unit3);
                return unit3;
            default:
                SaveQrImageCoroutine saveQrImageCoroutine4 = (SaveQrImageCoroutine) create(scope, continuation);
                Unit unit4 = Unit.INSTANCE;
                saveQrImageCoroutine4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        VerifyAccountQrActivity activity = this.activity;
        switch (kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The resume result goes to throwOnFailure before any UI work, so a failed result
                // throws before the toast.
                ResultKt.throwOnFailure(result);
                // makeText needs a thread with a Looper, so this body must run on such a
                // dispatcher, normally the main one. Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "QR Image not found", 0).show();
                return unit;
            case 1:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                Toast.makeText(activity, "Image is corrupted", 0).show();
                return unit;
            case 2:
                CoroutineSingletons suspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                Toast.makeText(activity, "QR Saved to Gallery", 0).show();
                return unit;
            default:
                CoroutineSingletons suspended4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                // Reached for kind 3 and for any other kind outside 0 to 2.
                Toast.makeText(activity, "Cannot save this image", 0).show();
                return unit;
        }
    }
}
