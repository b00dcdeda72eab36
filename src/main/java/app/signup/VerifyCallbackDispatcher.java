/*
 * One type serves four unrelated callbacks, and a fixed kind picks the behaviour inside whichever
 * callback is called. It parses serialized Tink AES-CMAC (kind 8) or HMAC keys into key objects,
 * forwards a transition event to a listener, folds a coroutine context over its
 * ThreadContextElement entries, and pads a view by the status bar inset. The methods share no
 * state besides kind, and none calls another.
 */
package app.signup;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.transition.Transition;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.milerel.fensafen.signup.VerifyReceivingAppActivity;
import com.milerel.fensafen.signup.VerifyReceivingCodeActivity;

import coroutines.ThreadState;

import java.security.GeneralSecurityException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.ThreadContextElement;

import strings.Strings;

import tink.AesCmacProtoSerialization;
import tink.HmacProtoSerialization;

import transition.TransitionNotification;

public final class VerifyCallbackDispatcher implements OnApplyWindowInsetsListener, Function2<Object, Object, Object>, KeyParser.KeyParsingFunction<ProtoKeySerialization>, TransitionNotification {
    // Selects which of the merged callbacks this instance runs.
    public final int kind;

    /**
     * kind is never checked against the interface it is used through; kind 8 used as a
     * TransitionNotification, for example, calls onTransitionResume.
     */
    public VerifyCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Key parseKey(ProtoKeySerialization serialization, SecretKeyAccess access) throws GeneralSecurityException {
        switch (this.kind) {
            case 8:
                // This check sits outside the try, so a wrong type URL leaves as
                // IllegalArgumentException rather than GeneralSecurityException.
                if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    // Malformed bytes raise InvalidProtocolBufferException, which the catch below
                    // turns into GeneralSecurityException.
                    com.google.crypto.tink.proto.AesCmacKey protoKey = com.google.crypto.tink.proto.AesCmacKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (protoKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AesCmacParameters.Builder parametersBuilder = AesCmacParameters.builder();
                    parametersBuilder.setVariant(AesCmacParameters.Variant.NO_PREFIX);
                    parametersBuilder.setKeySizeBytes(protoKey.getKeyValue().size());
                    int tagSize = protoKey.getParams().getTagSize();
                    // Tag sizes 10 to 16 inclusive pass; 8 or 17, for example, is rejected here
                    // before the builder sees it.
                    if (tagSize < 10 || 16 < tagSize) {
                        throw new GeneralSecurityException(Strings.withNumber(tagSize, "Invalid tag size for AesCmacParameters: "));
                    }
                    parametersBuilder.setTagSizeBytes(tagSize);
                    // The variant finally used comes from the serialization's output prefix type
                    // and replaces the NO_PREFIX set above.
                    parametersBuilder.setVariant(AesCmacProtoSerialization.toVariant(serialization.getOutputPrefixType()));
                    AesCmacParameters parameters = parametersBuilder.build();
                    AesCmacKey.Builder keyBuilder = AesCmacKey.builder();
                    keyBuilder.setParameters(parameters);
                    byte[] keyBytes = protoKey.getKeyValue().toByteArray();
                    // requireAccess throws GeneralSecurityException when no access is given, and
                    // this try does not catch that exception.
                    keyBuilder.setAesKeyBytes(SecretBytes.copyFrom(keyBytes, SecretKeyAccess.requireAccess(access)));
                    // Null here means the key has no id requirement; otherwise the built key
                    // carries the given id.
                    keyBuilder.setIdRequirement(serialization.getIdRequirementOrNull());
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    // The caught exception is not attached as a cause, so only this fixed message
                    // reaches the caller.
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            // Every kind other than 8 parses HMAC keys, with the same steps as the AES-CMAC
            // branch.
            default:
                if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    com.google.crypto.tink.proto.HmacKey protoKey = com.google.crypto.tink.proto.HmacKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (protoKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacParameters.Builder parametersBuilder = HmacParameters.builder();
                    parametersBuilder.setVariant(HmacParameters.Variant.NO_PREFIX);
                    parametersBuilder.setKeySizeBytes(protoKey.getKeyValue().size());
                    // Unlike the AES-CMAC branch, there is no local tag-size range check; the
                    // value goes straight to the builder.
                    parametersBuilder.setTagSizeBytes(protoKey.getParams().getTagSize());
                    parametersBuilder.setHashType(HmacProtoSerialization.toHashType(protoKey.getParams().getHash()));
                    parametersBuilder.setVariant(HmacProtoSerialization.toVariant(serialization.getOutputPrefixType()));
                    HmacParameters parameters = parametersBuilder.build();
                    HmacKey.Builder keyBuilder = HmacKey.builder();
                    keyBuilder.setParameters(parameters);
                    byte[] keyBytes = protoKey.getKeyValue().toByteArray();
                    keyBuilder.setKeyBytes(SecretBytes.copyFrom(keyBytes, SecretKeyAccess.requireAccess(access)));
                    keyBuilder.setIdRequirement(serialization.getIdRequirementOrNull());
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public void notifyListener(Transition.TransitionListener listener, Transition transition) {
        switch (this.kind) {
            // Each of kinds 11 to 14 calls exactly one listener method; any other kind calls
            // onTransitionResume.
            case 11:
                listener.onTransitionStart(transition);
                break;
            case 12:
                listener.onTransitionEnd(transition);
                break;
            case 13:
                listener.onTransitionCancel(transition);
                break;
            case 14:
                listener.onTransitionPause(transition);
                break;
            default:
                listener.onTransitionResume(transition);
                break;
        }
    }

    @Override
    public Object invoke(Object accumulated, Object item) {
        int kind = this.kind;
        // The cast runs before the switch, so an item that is not an Element throws
        // ClassCastException for every kind.
        CoroutineContext.Element element = (CoroutineContext.Element) item;
        switch (kind) {
            case 2:
                // Counts ThreadContextElement entries when the fold starts from 0. With none, the
                // result stays 0. The first such entry turns 0 into that element itself. The
                // second finds a non-Integer, takes 1 and returns 2, and a third returns 3. So the
                // result is 0, the single element, or the count.
                if (element instanceof ThreadContextElement) {
                    Integer num = accumulated instanceof Integer ? (Integer) accumulated : null;
                    int count = num != null ? num.intValue() : 1;
                    return count == 0 ? element : Integer.valueOf(count + 1);
                }
                return accumulated;
            case 3:
                // When the fold starts from null, this keeps the first ThreadContextElement met in
                // fold order and ignores later ones.
                ThreadContextElement found = (ThreadContextElement) accumulated;
                if (found == null && (element instanceof ThreadContextElement)) {
                    found = (ThreadContextElement) element;
                }
                return found;
            default:
                // For each ThreadContextElement, updateThreadContext installs its value on the
                // current thread. The element is recorded with the old value it returns in the
                // shared ThreadState, in fold order.
                ThreadState state = (ThreadState) accumulated;
                if (element instanceof ThreadContextElement) {
                    ThreadContextElement threadElement = (ThreadContextElement) element;
                    state.append(threadElement, threadElement.updateThreadContext(state.context));
                }
                return state;
        }
    }

    // Pads the view's top by the status bar inset.
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int defaultValue;
        int kind = this.kind;
        switch (kind) {
            case 0:
                defaultValue = VerifyReceivingAppActivity.DEFAULT_VALUE;
                // Only the top padding changes, and it is replaced rather than added to: with a 63
                // px status bar inset and an existing top padding of 10, the top becomes 63.
                int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            default:
                defaultValue = VerifyReceivingCodeActivity.DEFAULT_VALUE;
                int topInset2 = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                view.setPadding(view.getPaddingLeft(), topInset2, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
        }
    }
}
