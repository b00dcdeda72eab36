/*
 * Click listener for a purchase fragment: kind 0 opens the USDT purchase screen, and any other
 * kind opens an external chat link carrying a URL-encoded greeting, showing a toast if that fails.
 */
package app.fensafen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.milerel.fensafen.purchase.ViaUsdtActivity;

public final class SupportClickListener implements View.OnClickListener {
    public final int kind_;
    public final PurchaseFragment host_;

    public SupportClickListener(PurchaseFragment purchaseFragment, int kind) {
        this.kind_ = kind;
        this.host_ = purchaseFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind_;
        PurchaseFragment purchaseFragment = this.host_;
        switch (kind) {
            case 0:
                Intent intent = new Intent(purchaseFragment.getContext(), (Class<?>) ViaUsdtActivity.class);
                purchaseFragment.startActivity(intent);
                return;
            default:
                // requireContext throws IllegalStateException when the fragment has no context, so
                // that failure happens before the try block and is not caught by it.
                Context context = purchaseFragment.requireContext();
                try {
                    // Uri.encode percent-encodes the spaces and comma, so the message stays a
                    // single query value.
                    String encode = Uri.encode("Hello Support Team, I need help.");
                    StringBuilder url = new StringBuilder("https://wa.me/910000000000?text=");
                    url.append(encode);
                    Intent data = new Intent("android.intent.action.VIEW").setData(Uri.parse(url.toString()));
                    context.startActivity(data);
                    return;
                } catch (Exception e) {
                    // Any exception from starting the VIEW intent, such as
                    // ActivityNotFoundException when nothing handles the link, ends here; 0 is
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(context, "WhatsApp not installed", 0).show();
                    return;
                }
        }
    }
}
