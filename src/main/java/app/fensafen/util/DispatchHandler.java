package app.fensafen.util;

import android.content.Context;
import android.view.View;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import d7.u_2;

import g5.w_2;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import k.x0_2;

import l0.v1_2;

import r5.b0_2;
import r5.j0_2;
import r5.q1_2;
import r5.t1_2;
import r5.x_2;

/**
 * One class implements several unrelated interfaces. Every method except invoke(Object) and k
 * branches on kind_, so which values are valid depends on the method being called.
 */
public final class DispatchHandler implements l0.r_2, LibraryVersionComponent.VersionExtractor, u6.p_2, u6.l_2, m5.b_2 {
    // Selects which of the merged behaviours this instance performs.
    public final int kind_;

    public DispatchHandler(int kind) {
        this.kind_ = kind;
    }

    /**
     * Parses serialized key data by kind_: 22 is AES-EAX, 23 AES-GCM, 24 AES-GCM-SIV, 25
     * ChaCha20-Poly1305, and any other value XChaCha20-Poly1305. A type URL mismatch throws the
     * unchecked IllegalArgumentException; every other rejection is a GeneralSecurityException.
     */
    @Override // m5.b_2
    public f5.b_2 a(m5.p_2 p) throws GeneralSecurityException {
        int kind = this.kind_;
        // Only the two ChaCha branches use this, and they assign it on every path that reaches
        // their return.
        g5.j_2 variant = null;
        switch (kind) {
            case 22:
                if (!((String) p.a).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    r5.r_2 keyProto = r5.r_2.D((com.google.crypto.tink.shaded.protobuf.ByteString) p.c, ExtensionRegistryLite.a());
                    // Any key version other than 0 is rejected before the size checks run.
                    if (keyProto.B() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // This stays as the result when the prefix ordinal is 3.
                    g5.j_2 eaxVariant = g5.j_2.e;
                    int keySize = keyProto.z().size();
                    // Sizes are in bytes, so a 20-byte key is rejected.
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    int ivSize = keyProto.A().y();
                    // Only 12- and 16-byte IVs pass; any other size falls to the default branch
                    // and throws.
                    switch (ivSize) {
                        case 12:
                        case 16:
                            q1_2 prefixType = (q1_2) p.e;
                            // Ordinals 2 and 4 share a variant. Ordinal 0, or anything above 4, is
                            // rejected.
                            switch (prefixType.ordinal()) {
                                case 1:
                                    eaxVariant = g5.j_2.c;
                                    break;
                                case 2:
                                case 4:
                                    eaxVariant = g5.j_2.d;
                                    break;
                                case 3:
                                    break;
                                default:
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                            }
                            // The tag size is fixed at 16 bytes; the key and IV sizes come from
                            // the parsed data.
                            g5.k_2 parameters = new g5.k_2(keySize, ivSize, 16, eaxVariant);
                            a0.r_2 builder = new a0.r_2(11);
                            builder.c = null;
                            builder.d = null;
                            builder.b = parameters;
                            builder.c = new x0_2(t5.a_2.a(keyProto.z().j()), 13);
                            // The Integer in p.f is passed through unchanged.
                            builder.d = (Integer) p.f;
                            return builder.l();
                        default:
                            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Malformed bytes surface as GeneralSecurityException, so callers catch one
                    // checked type. The parse exception is not attached as the cause.
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            case 23:
                if (!((String) p.a).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    x_2 keyProto = x_2.B((com.google.crypto.tink.shaded.protobuf.ByteString) p.c, ExtensionRegistryLite.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    g5.j_2 gcmVariant = g5.j_2.h;
                    int keySize = keyProto.y().size();
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    q1_2 prefixType = (q1_2) p.e;
                    switch (prefixType.ordinal()) {
                        case 1:
                            gcmVariant = g5.j_2.f;
                            break;
                        case 2:
                        case 4:
                            gcmVariant = g5.j_2.g;
                            break;
                        case 3:
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                    }
                    // GCM fixes the IV at 12 bytes and the tag at 16; only the key size varies.
                    g5.n_2 parameters = new g5.n_2(keySize, 12, 16, gcmVariant);
                    a0.r_2 builder = new a0.r_2(12);
                    builder.c = null;
                    builder.d = null;
                    builder.b = parameters;
                    builder.c = new x0_2(t5.a_2.a(keyProto.y().j()), 13);
                    builder.d = (Integer) p.f;
                    return builder.m();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
            case 24:
                if (!((String) p.a).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    b0_2 keyProto = b0_2.B((com.google.crypto.tink.shaded.protobuf.ByteString) p.c, ExtensionRegistryLite.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    g5.j_2 gcmSivVariant = g5.j_2.k;
                    int keySize = keyProto.y().size();
                    // A 24-byte key, accepted by the GCM branch, is rejected here.
                    if (keySize != 16 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    q1_2 prefixType = (q1_2) p.e;
                    switch (prefixType.ordinal()) {
                        case 1:
                            gcmSivVariant = g5.j_2.i;
                            break;
                        case 2:
                        case 4:
                            gcmSivVariant = g5.j_2.j;
                            break;
                        case 3:
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                    }
                    g5.q_2 parameters = new g5.q_2(keySize, gcmSivVariant);
                    a0.r_2 builder = new a0.r_2(13);
                    builder.c = null;
                    builder.d = null;
                    builder.b = parameters;
                    builder.c = new x0_2(t5.a_2.a(keyProto.y().j()), 13);
                    builder.d = (Integer) p.f;
                    return builder.n();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            case 25:
                if (!((String) p.a).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    j0_2 keyProto = j0_2.B((com.google.crypto.tink.shaded.protobuf.ByteString) p.c, ExtensionRegistryLite.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    q1_2 prefixType = (q1_2) p.e;
                    switch (prefixType.ordinal()) {
                        case 1:
                            variant = g5.j_2.l;
                            break;
                        case 2:
                        case 4:
                            variant = g5.j_2.m;
                            break;
                        // Unlike the AES branches, ordinal 3 needs its own assignment here,
                        // because variant has no non-null starting value.
                        case 3:
                            variant = g5.j_2.n;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                    }
                    // This method does not check the length of the key bytes.
                    return g5.s_2.b(variant, new x0_2(t5.a_2.a(keyProto.y().j()), 13), (Integer) p.f);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                }
            default:
                if (!((String) p.a).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    t1_2 keyProto = t1_2.B((com.google.crypto.tink.shaded.protobuf.ByteString) p.c, ExtensionRegistryLite.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    q1_2 prefixType = (q1_2) p.e;
                    switch (prefixType.ordinal()) {
                        case 1:
                            variant = g5.j_2.o;
                            break;
                        case 2:
                        case 4:
                            variant = g5.j_2.p;
                            break;
                        case 3:
                            variant = g5.j_2.q;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                    }
                    return w_2.b(variant, new x0_2(t5.a_2.a(keyProto.y().j()), 13), (Integer) p.f);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
        }
    }

    /**
     * The argument must be a Context, or the cast throws ClassCastException. Any kind other than
     * 9, 10 or 11 uses FirebaseCommonRegistrar.a.
     */
    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        int kind = this.kind_;
        Context context = (Context) obj;
        switch (kind) {
            case 9:
                return FirebaseCommonRegistrar.c(context);
            case 10:
                return FirebaseCommonRegistrar.b(context);
            case 11:
                return FirebaseCommonRegistrar.d(context);
            default:
                return FirebaseCommonRegistrar.a(context);
        }
    }

    /**
     * Returns obj when it is a u_2, otherwise null. The l6.g cast runs first, so a non-null obj
     * that is not an l6.g throws ClassCastException, while null returns null.
     */
    @Override // u6.p_2
    public Object invoke(Object obj) {
        if (((l6.g) obj) instanceof u_2) {
            return (u_2) obj;
        }
        return null;
    }

    @Override // u6.l_2
    public Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.kind_) {
            // Kind 13 returns the first argument, and the unboxing throws NullPointerException
            // when it is null. Kind 14 and all other kinds behave identically.
            case 13:
                ((Boolean) obj).booleanValue();
                result = (Boolean) obj;
                break;
            case 14:
                result = ((l6.i_2) obj).l((l6.g) obj2);
                break;
            default:
                result = ((l6.i_2) obj).l((l6.g) obj2);
                break;
        }
        return result;
    }

    @Override // l0.r_2
    public v1_2 k(View view, v1_2 insets) {
        // Applies the top inset as the view's top padding.
        int top = insets.a.f(1).b;
        // Only the top padding changes; the left, right and bottom values are kept.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        // The insets are returned unchanged.
        return insets;
    }
}
