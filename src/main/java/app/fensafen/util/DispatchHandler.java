/*
 * Implements five callback interfaces in one class, so a single instance, chosen by kind_ at
 * construction, can be handed to Tink key parsing, Firebase version extraction, Kotlin function
 * calls or AndroidX inset handling. parseKey turns a serialized AEAD key proto into a typed Tink
 * key after checking the type URL, version, key size and output prefix. extract reads one device
 * or app property from a Context. invoke(Object) picks out a dispatcher, and invoke(Object,
 * Object) either passes a Boolean through or adds an element to a coroutine context.
 * onApplyWindowInsets pads a view below the status bar. The only state is the final kind_, so
 * calls need no particular order.
 */
package app.fensafen.util;

import android.content.Context;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesEaxKey;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmKey;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.aead.AesGcmSivKey;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.aead.ChaCha20Poly1305Key;
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * One class implements several unrelated interfaces. Every method except invoke(Object) and
 * onApplyWindowInsets branches on kind_, so which values are valid depends on the method being called.
 */
public final class DispatchHandler implements OnApplyWindowInsetsListener, LibraryVersionComponent.VersionExtractor, Function1<Object, Object>, Function2<Object, Object, Object>, KeyParser.KeyParsingFunction<ProtoKeySerialization> {
    // Selects which of the merged behaviours this instance performs.
    public final int kind_;

    /**
     * kind_ is never checked here; a value a method does not switch on falls into that method's
     * default branch, so a mistyped kind selects the last behaviour instead of failing.
     */
    public DispatchHandler(int kind) {
        this.kind_ = kind;
    }

    /**
     * Dispatches on kind_: 22 is EAX, 23 GCM, 24 GCM-SIV, 25 ChaCha20-Poly1305, and every other
     * value XChaCha20-Poly1305. Each branch checks the type URL, parses the proto bytes with an
     * empty extension registry, requires version 0, maps the output prefix to a variant and builds
     * the key. Protobuf parse errors become GeneralSecurityException, while a wrong type URL
     * throws the unchecked IllegalArgumentException.
     */
    @Override // KeyParser.KeyParsingFunction
    public Key parseKey(ProtoKeySerialization p, SecretKeyAccess access) throws GeneralSecurityException {
        int kind = this.kind_;
        // Used only by the two ChaCha branches; the AES branches keep their own typed variant
        // variable, so this stays null there.
        Object variant = null;
        switch (kind) {
            case 22:
                // The type URL must match exactly, so a serialization of another key type reaching
                // this kind fails before any bytes are parsed.
                if (!p.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesEaxKey keyProto = com.google.crypto.tink.proto.AesEaxKey.parseFrom(p.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    // Version 0 is the only accepted key format; a proto with version 1 is
                    // rejected even when its other fields are valid.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // NO_PREFIX is the starting value and is kept when the prefix ordinal is 3
                    // (RAW), since that case only breaks.
                    AesEaxParameters.Variant eaxVariant = AesEaxParameters.Variant.NO_PREFIX;
                    int keySize = keyProto.getKeyValue().size();
                    // AES takes 16, 24 or 32-byte keys; a 20-byte key throws
                    // InvalidAlgorithmParameterException, a subclass of GeneralSecurityException,
                    // so callers still see the declared checked type.
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    int ivSize = keyProto.getParams().getIvSize();
                    // Only 12- or 16-byte IVs build a key; any other size, including 0 when the
                    // params message is absent, reaches the default and throws.
                    switch (ivSize) {
                        case 12:
                        case 16:
                            OutputPrefixType prefixType = p.getOutputPrefixType();
                            // Switching on ordinal relies on the proto enum's declaration order: 1
                            // is TINK, 2 LEGACY, 3 RAW, 4 CRUNCHY. LEGACY and CRUNCHY both become
                            // the CRUNCHY variant; ordinal 0 (unknown prefix) and any unrecognized
                            // value throw.
                            switch (prefixType.ordinal()) {
                                case 1:
                                    eaxVariant = AesEaxParameters.Variant.TINK;
                                    break;
                                case 2:
                                case 4:
                                    eaxVariant = AesEaxParameters.Variant.CRUNCHY;
                                    break;
                                case 3:
                                    break;
                                default:
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                            }
                            // The tag size is fixed at 16 bytes rather than read from the proto.
                            // Example: a 32-byte key, a 16-byte IV and the TINK prefix give
                            // parameters of 32, 16 and 16 bytes with variant TINK.
                            AesEaxParameters parameters = AesEaxParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize).setTagSizeBytes(16).setVariant(eaxVariant).build();
                            AesEaxKey.Builder builder = AesEaxKey.builder();
                            builder.setParameters(parameters);
                            // requireAccess throws when access is null, so reading secret key
                            // material needs a SecretKeyAccess token; the key bytes are copied out
                            // of the proto into SecretBytes.
                            builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)));
                            // The ID requirement is passed through unchanged.
                            builder.setIdRequirement(p.getIdRequirementOrNull());
                            // build() checks the ID requirement against the variant: a TINK or
                            // CRUNCHY key needs a non-null ID and a NO_PREFIX key must have none,
                            // or building throws.
                            return builder.build();
                        default:
                            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Malformed proto bytes are reported as GeneralSecurityException, the checked
                    // type parseKey declares.
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            case 23:
                if (!p.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesGcmKey keyProto = com.google.crypto.tink.proto.AesGcmKey.parseFrom(p.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AesGcmParameters.Variant gcmVariant = AesGcmParameters.Variant.NO_PREFIX;
                    int keySize = keyProto.getKeyValue().size();
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType prefixType = p.getOutputPrefixType();
                    switch (prefixType.ordinal()) {
                        case 1:
                            gcmVariant = AesGcmParameters.Variant.TINK;
                            break;
                        case 2:
                        case 4:
                            gcmVariant = AesGcmParameters.Variant.CRUNCHY;
                            break;
                        case 3:
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                    }
                    // The GCM key proto carries no IV size here, so the IV is fixed at 12 bytes
                    // and the tag at 16; only key size and variant vary.
                    AesGcmParameters parameters = AesGcmParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(12).setTagSizeBytes(16).setVariant(gcmVariant).build();
                    AesGcmKey.Builder builder = AesGcmKey.builder();
                    builder.setParameters(parameters);
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)));
                    builder.setIdRequirement(p.getIdRequirementOrNull());
                    return builder.build();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
            case 24:
                if (!p.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesGcmSivKey keyProto = com.google.crypto.tink.proto.AesGcmSivKey.parseFrom(p.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AesGcmSivParameters.Variant gcmSivVariant = AesGcmSivParameters.Variant.NO_PREFIX;
                    int keySize = keyProto.getKeyValue().size();
                    // GCM-SIV narrows key sizes to 16 or 32 bytes, so a 24-byte key that the EAX
                    // and GCM branches accept is rejected here.
                    if (keySize != 16 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType prefixType = p.getOutputPrefixType();
                    switch (prefixType.ordinal()) {
                        case 1:
                            gcmSivVariant = AesGcmSivParameters.Variant.TINK;
                            break;
                        case 2:
                        case 4:
                            gcmSivVariant = AesGcmSivParameters.Variant.CRUNCHY;
                            break;
                        case 3:
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                    }
                    // GCM-SIV parameters are built from key size and variant alone; no IV or tag
                    // size is set.
                    AesGcmSivParameters parameters = AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant(gcmSivVariant).build();
                    AesGcmSivKey.Builder builder = AesGcmSivKey.builder();
                    builder.setParameters(parameters);
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)));
                    builder.setIdRequirement(p.getIdRequirementOrNull());
                    return builder.build();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            case 25:
                if (!p.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.ChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.ChaCha20Poly1305Key.parseFrom(p.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // This branch makes no key-size check; the key bytes go straight to
                    // ChaCha20Poly1305Key.create.
                    OutputPrefixType prefixType = p.getOutputPrefixType();
                    switch (prefixType.ordinal()) {
                        case 1:
                            variant = ChaCha20Poly1305Parameters.Variant.TINK;
                            break;
                        case 2:
                        case 4:
                            variant = ChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            break;
                        // Unlike the AES branches, RAW sets NO_PREFIX explicitly, because the
                        // shared variant starts as null and would otherwise reach create as null.
                        case 3:
                            variant = ChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                    }
                    // create takes variant, key bytes and ID requirement directly instead of going
                    // through a builder.
                    return ChaCha20Poly1305Key.create((ChaCha20Poly1305Parameters.Variant) variant, SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)), p.getIdRequirementOrNull());
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                }
            // Any kind other than 22 to 25, including kinds meant for the other interface methods,
            // ends up parsing an XChaCha20-Poly1305 key here.
            default:
                if (!p.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.XChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(p.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    OutputPrefixType prefixType = p.getOutputPrefixType();
                    switch (prefixType.ordinal()) {
                        case 1:
                            variant = XChaCha20Poly1305Parameters.Variant.TINK;
                            break;
                        case 2:
                        case 4:
                            variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            break;
                        case 3:
                            variant = XChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                    }
                    // Uses the same prefix mapping and construction as the ChaCha20-Poly1305
                    // branch, with the extended-nonce key type.
                    return XChaCha20Poly1305Key.create((XChaCha20Poly1305Parameters.Variant) variant, SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)), p.getIdRequirementOrNull());
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
        }
    }

    /**
     * The argument must be a Context, or the cast throws ClassCastException. Any kind other than
     * 9, 10 or 11 uses FirebaseCommonRegistrar.installerName.
     */
    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        int kind = this.kind_;
        // The cast runs before the switch, so a wrong argument type fails for every kind.
        Context context = (Context) obj;
        switch (kind) {
            case 9:
                return FirebaseCommonRegistrar.targetSdkVersion(context);
            case 10:
                return FirebaseCommonRegistrar.minSdkVersion(context);
            case 11:
                return FirebaseCommonRegistrar.deviceFormFactor(context);
            default:
                return FirebaseCommonRegistrar.installerName(context);
        }
    }

    /**
     * Returns obj when it is a CoroutineDispatcher, otherwise null. The Element cast runs first, so a
     * non-null obj that is not an Element throws ClassCastException, while null returns null.
     */
    @Override // Function1
    public Object invoke(Object obj) {
        if (((CoroutineContext.Element) obj) instanceof CoroutineDispatcher) {
            return (CoroutineDispatcher) obj;
        }
        return null;
    }

    /**
     * Dispatches on kind_: 13 returns the first argument as a Boolean and ignores obj2. Kind 14
     * and every other kind run identical code that adds obj2 to the CoroutineContext obj.
     */
    @Override // Function2
    public Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.kind_) {
            case 13:
                ((Boolean) obj).booleanValue();
                // The unboxing above throws NullPointerException when obj is null; otherwise the
                // same Boolean object is returned unchanged.
                result = (Boolean) obj;
                break;
            case 14:
                // plus merges the element into the context, and an element whose key is already
                // present replaces the old one. Example: a context holding one dispatcher plus a
                // different dispatcher yields a context with only the new dispatcher.
                result = ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
                break;
            default:
                result = ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
                break;
        }
        return result;
    }

    @Override // OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Applies the top inset as the view's top padding.
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        // Left, right and bottom padding are kept, so only the top changes; a later call with new
        // insets overwrites the top padding instead of adding to it.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
