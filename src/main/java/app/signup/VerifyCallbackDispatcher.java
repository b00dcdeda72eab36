package app.signup;

import android.view.View;

import com.google.crypto.tink.shaded.protobuf.g0;
import com.google.crypto.tink.shaded.protobuf.s_2;
import com.milerel.fensafen.signup.VerifyReceivingAppActivity;
import com.milerel.fensafen.signup.VerifyReceivingCodeActivity;

import d7.o1_2;

import h7.u_2;

import java.security.GeneralSecurityException;

import k.x0_2;

import l0.r_2;
import l0.v1_2;

import r5.q0_2;
import r5.q1_2;

import u6.p_2;

import x4.y_2;

/**
 * Each interface method acts only on the kinds it lists, and every other kind falls through to
 * that method's default branch.
 */
public final class VerifyCallbackDispatcher implements r_2, p_2, m5.b_2, r1.l_2, y_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int kind;

    public VerifyCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public f5.b_2 a(m5.p_2 serialization) throws GeneralSecurityException {
        switch (this.kind) {
            case 8:
                if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    r5.b_2 protoKey = r5.b_2.D((com.google.crypto.tink.shaded.protobuf.j_2) serialization.c, s_2.a());
                    // Only version 0 is accepted, so a key from a later format is rejected instead
                    // of being read wrongly.
                    if (protoKey.B() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    a0.r_2 parametersBuilder = new a0.r_2(20);
                    parametersBuilder.b = null;
                    parametersBuilder.c = null;
                    parametersBuilder.d = n5.c_2.f;
                    parametersBuilder.P(protoKey.z().size());
                    int tagSize = protoKey.A().y();
                    // The tag size must be from 10 to 16 inclusive. For example, 9 or 17 is
                    // rejected before any parameters are built.
                    if (tagSize < 10 || 16 < tagSize) {
                        throw new GeneralSecurityException(h1.a_2.k(tagSize, "Invalid tag size for AesCmacParameters: "));
                    }
                    parametersBuilder.c = tagSize;
                    parametersBuilder.d = n5.e_2.a((q1_2) serialization.e);
                    n5.d_2 parameters = parametersBuilder.p();
                    a0.r_2 keyBuilder = new a0.r_2(19);
                    keyBuilder.c = null;
                    keyBuilder.d = null;
                    keyBuilder.b = parameters;
                    byte[] keyBytes = protoKey.z().j();
                    keyBuilder.c = new x0_2(t5.a_2.a(keyBytes), 13);
                    // The ID from the serialization is carried into the key unchanged.
                    keyBuilder.d = (Integer) serialization.f;
                    return keyBuilder.o();
                } catch (g0 | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            default:
                if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    q0_2 protoKey = q0_2.E((com.google.crypto.tink.shaded.protobuf.j_2) serialization.c, s_2.a());
                    if (protoKey.C() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    a6.k_2 parametersBuilder = new a6.k_2();
                    parametersBuilder.c = null;
                    parametersBuilder.a = null;
                    parametersBuilder.d = null;
                    parametersBuilder.b = n5.c_2.o;
                    // The key size comes from the length of the key bytes, and the tag size and
                    // hash come from the stored params.
                    parametersBuilder.c = protoKey.A().size();
                    parametersBuilder.a = protoKey.B().A();
                    parametersBuilder.d = n5.k_2.a(protoKey.B().z());
                    parametersBuilder.b = n5.k_2.b((q1_2) serialization.e);
                    n5.j_2 parameters = parametersBuilder.d();
                    a0.r_2 keyBuilder = new a0.r_2(21);
                    keyBuilder.c = null;
                    keyBuilder.d = null;
                    keyBuilder.b = parameters;
                    byte[] keyBytes = protoKey.A().j();
                    keyBuilder.c = new x0_2(t5.a_2.a(keyBytes), 13);
                    keyBuilder.d = (Integer) serialization.f;
                    return keyBuilder.q();
                } catch (g0 | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public void b(r1.k_2 listener, r1.m_2 transition) {
        switch (this.kind) {
            case 11:
                listener.f(transition);
                break;
            case 12:
                listener.a(transition);
                break;
            case 13:
                listener.b(transition);
                break;
            case 14:
                listener.c();
                break;
            default:
                listener.e();
                break;
        }
    }

    @Override
    public Object invoke(Object accumulated, Object item) {
        int kind = this.kind;
        l6.g element = (l6.g) item;
        switch (kind) {
            case 2:
                if (element instanceof o1_2) {
                    Integer num = accumulated instanceof Integer ? (Integer) accumulated : null;
                    int count = num != null ? num.intValue() : 1;
                    return count == 0 ? element : Integer.valueOf(count + 1);
                }
                return accumulated;
            case 3:
                o1_2 found = (o1_2) accumulated;
                if (found == null && (element instanceof o1_2)) {
                    found = (o1_2) element;
                }
                return found;
            default:
                u_2 state = (u_2) accumulated;
                return state;
        }
    }

    // Pads the view's top by the status bar inset.
    @Override
    public v1_2 k(View view, v1_2 insets) {
        int defaultValue;
        int kind = this.kind;
        switch (kind) {
            case 0:
                defaultValue = VerifyReceivingAppActivity.DEFAULT_VALUE;
                int topInset = insets.a.f(1).b;
                // The top padding is set, not added, so repeated inset dispatches do not stack.
                // The insets are returned as they came, so children still receive them.
                view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
            default:
                defaultValue = VerifyReceivingCodeActivity.DEFAULT_VALUE;
                int topInset2 = insets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), topInset2, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
        }
    }
}
