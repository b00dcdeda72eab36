/*
 * Lists refund records for RefundManagementActivity, building each row's binding by hand and
 * styling the row from the record's refund status. onCreateViewHolder looks up every child view
 * the row needs and fails with the name of the first one it cannot find. onBindViewHolder picks
 * the status text, colors and icon, chooses whether the screenshot section or the upload section
 * is visible, and then fills in the detail fields. Each copy icon gets a RefundClickListener
 * carrying the holder, this adapter and a field code, and the upload button gets a
 * DialogActionClickListener carrying the record.
 */
package app.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RefundBinding
import app.refund.RefundProofPicker
import androidx.viewbinding.ViewBindings as ViewUtils
import com.bumptech.glide.Glide
import com.milerel.fensafen.R
import com.milerel.fensafen.network.RefundData
import com.milerel.fensafen.referral.RefundManagementActivity
import app.fensafen.util.DialogActionClickListener
import java.util.ArrayList

/**
 * The activity is the context for colors, drawables, Glide loads and the clipboard service. items
 * is read by position and its size is the item count, so any change to the list only shows once
 * RecyclerView is notified.
 */
class RefundAdapter(
  val activity: RefundManagementActivity,
  val items: ArrayList<RefundData>,
  val listener: RefundProofPicker
) : RecyclerView.Adapter<RefundViewHolder>() {

  /**
   * Inflates the row without attaching it, then checks each required child in a fixed order. Only
   * when all of them are present does it build a RefundBinding around the root, which has to be a
   * LinearLayout for the cast to succeed.
   */
  override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RefundViewHolder {
    val view: View = LayoutInflater.from(group.context)
      .inflate(R.layout.item_refund_management, group, false)
    // id always holds the ID being looked up at that moment. When a lookup returns null, control
    // falls out of the nested ifs and the exception below names exactly that view; for example, a
    // layout without tvPayerUpi fails with a message ending in that view's resource name.
    var id = R.id.btnUploadProof
    val uploadProof = ViewUtils.findChildViewById(view, R.id.btnUploadProof) as LinearLayout?
    if (uploadProof != null) {
      id = R.id.icBankAccountCopy
      val bankAccountCopy = ViewUtils.findChildViewById(view, R.id.icBankAccountCopy) as ImageView?
      if (bankAccountCopy != null) {
        id = R.id.icBankAccountIfscCopy
        val ifscCopy = ViewUtils.findChildViewById(view, R.id.icBankAccountIfscCopy) as ImageView?
        if (ifscCopy != null) {
          id = R.id.icPayerUpiCopy
          val payerUpiCopy = ViewUtils.findChildViewById(view, R.id.icPayerUpiCopy) as ImageView?
          if (payerUpiCopy != null) {
            id = R.id.icReceivingUpiCopy
            val receivingUpiCopy = ViewUtils.findChildViewById(view, R.id.icReceivingUpiCopy) as ImageView?
            if (receivingUpiCopy != null) {
              id = R.id.icpayment_utrCopy
              val paymentUtrCopy = ViewUtils.findChildViewById(view, R.id.icpayment_utrCopy) as ImageView?
              if (paymentUtrCopy != null) {
                id = R.id.ivScreenShort
                val screenShot = ViewUtils.findChildViewById(view, R.id.ivScreenShort) as ImageView?
                if (screenShot != null) {
                  id = R.id.ivStatus
                  val statusIcon = ViewUtils.findChildViewById(view, R.id.ivStatus) as ImageView?
                  if (statusIcon != null) {
                    id = R.id.llRefundStatusBg
                    val statusBackground = ViewUtils.findChildViewById(view, R.id.llRefundStatusBg) as LinearLayout?
                    if (statusBackground != null) {
                      id = R.id.llScreenShort
                      val screenShotLayout = ViewUtils.findChildViewById(view, R.id.llScreenShort) as LinearLayout?
                      if (screenShotLayout != null) {
                        id = R.id.llUploadScreenShort
                        val uploadScreenShotLayout =
                          ViewUtils.findChildViewById(view, R.id.llUploadScreenShort) as LinearLayout?
                        if (uploadScreenShotLayout != null) {
                          id = R.id.payment_utr
                          val paymentUtr = ViewUtils.findChildViewById(view, R.id.payment_utr) as TextView?
                          if (paymentUtr != null) {
                            id = R.id.tvBankAccount
                            val bankAccount = ViewUtils.findChildViewById(view, R.id.tvBankAccount) as TextView?
                            if (bankAccount != null) {
                              id = R.id.tvBankAccountIfsc
                              val bankAccountIfsc =
                                ViewUtils.findChildViewById(view, R.id.tvBankAccountIfsc) as TextView?
                              if (bankAccountIfsc != null) {
                                id = R.id.tvPayerUpi
                                val payerUpi = ViewUtils.findChildViewById(view, R.id.tvPayerUpi) as TextView?
                                if (payerUpi != null) {
                                  id = R.id.tvPaymentReceived
                                  val paymentReceived =
                                    ViewUtils.findChildViewById(view, R.id.tvPaymentReceived) as TextView?
                                  if (paymentReceived != null) {
                                    id = R.id.tvReceivingUpi
                                    val receivingUpi =
                                      ViewUtils.findChildViewById(view, R.id.tvReceivingUpi) as TextView?
                                    if (receivingUpi != null) {
                                      id = R.id.tvRefundAmount
                                      val refundAmount =
                                        ViewUtils.findChildViewById(view, R.id.tvRefundAmount) as TextView?
                                      if (refundAmount != null) {
                                        id = R.id.tvRefundCreated
                                        val refundCreated =
                                          ViewUtils.findChildViewById(view, R.id.tvRefundCreated) as TextView?
                                        if (refundCreated != null) {
                                          id = R.id.tvStatus
                                          val status = ViewUtils.findChildViewById(view, R.id.tvStatus) as TextView?
                                          if (status != null) {
                                            // The arguments follow RefundBinding's constructor
                                            // order: the root, the upload button, the five copy
                                            // icons, the screenshot and status images, the three
                                            // layouts and then the nine text views.
                                            return RefundViewHolder(
                                              RefundBinding(
                                                view as LinearLayout, uploadProof,
                                                bankAccountCopy, ifscCopy, payerUpiCopy, receivingUpiCopy, paymentUtrCopy,
                                                screenShot, statusIcon, statusBackground, screenShotLayout,
                                                uploadScreenShotLayout,
                                                paymentUtr, bankAccount, bankAccountIfsc, payerUpi, paymentReceived,
                                                receivingUpi, refundAmount, refundCreated, status
                                              )
                                            )
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup failed; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Every bind sets the status styling, the detail texts and all click listeners again, because
   * the holder may have shown a different record before.
   */
  override fun onBindViewHolder(
    holder: RefundViewHolder,
    position: Int
  ) {
    val binding: RefundBinding = holder.binding
    val data: RefundData = items[position]

    // The match is exact and case-sensitive. A status other than these four runs no branch, so the
    // status text, colors, icon and section visibility stay as the layout or an earlier bind left
    // them.
    when (data.refund_status) {

      "pending" -> {
        // Pending is the only state that shows the upload section and hides the screenshot
        // section, and it is the only one that starts no image load.
        binding.tvStatus.text = "Pending"
        binding.llUploadScreenShort.visibility = View.VISIBLE
        binding.llScreenShort.visibility = View.GONE

        binding.llRefundStatusBg.background =ContextCompat.getDrawable(activity,R.drawable.bg_refund_card_two)
        binding.tvStatus.setTextColor(ContextCompat.getColor(activity,R.color.bottom_navigation_bg))
        binding.ivStatus.setImageResource(R.drawable.watch_images)
        binding.ivStatus.setColorFilter(ContextCompat.getColor(activity,R.color.bottom_navigation_bg))
      }

      "rejected" -> {
        binding.tvStatus.text = "Not Approved"
        binding.llUploadScreenShort.visibility = View.GONE
        binding.llScreenShort.visibility = View.VISIBLE
        // Glide.with(activity) ties the load to the activity's lifecycle, and into() replaces
        // whatever image a recycled row was showing.
        Glide.with(activity)
          .load(data.payment_screenshot_url).into(binding.ivScreenShort)
        // Rejected rows use the red card with white text and a white-tinted close icon.
        binding.llRefundStatusBg.background =ContextCompat.getDrawable(activity,R.drawable.bg_refund_card_red)
        binding.tvStatus.setTextColor(ContextCompat.getColor(activity,R.color.white))
        binding.ivStatus.setImageResource(R.drawable.close_icon)
        binding.ivStatus.setColorFilter(ContextCompat.getColor(activity,R.color.white))
      }

      "approved" -> {
        // Approved matches rejected except for the label, the green card and the icon.
        binding.tvStatus.text = "Approved"
        binding.llUploadScreenShort.visibility = View.GONE
        binding.llScreenShort.visibility = View.VISIBLE
        Glide.with(activity)
          .load(data.payment_screenshot_url).into(binding.ivScreenShort)
        binding.llRefundStatusBg.background =ContextCompat.getDrawable(activity,R.drawable.bg_refund_card_green)
        binding.tvStatus.setTextColor(ContextCompat.getColor(activity,R.color.white))
        binding.ivStatus.setImageResource(R.drawable.two_right_icon)
        binding.ivStatus.setColorFilter(ContextCompat.getColor(activity,R.color.white))
      }

      "proof_uploaded" -> {
        // Proof_uploaded shows the screenshot like the reviewed states but keeps pending's card,
        // text color and watch icon. Only the label and the visible section tell it apart from
        // pending.
        binding.tvStatus.text = "Awaiting refund"
        binding.llUploadScreenShort.visibility = View.GONE
        binding.llScreenShort.visibility = View.VISIBLE
        Glide.with(activity)
          .load(data.payment_screenshot_url).into(binding.ivScreenShort)
        binding.llRefundStatusBg.background =ContextCompat.getDrawable(activity,R.drawable.bg_refund_card_two)
        binding.tvStatus.setTextColor(ContextCompat.getColor(activity,R.color.bottom_navigation_bg))
        binding.ivStatus.setImageResource(R.drawable.watch_images)
        binding.ivStatus.setColorFilter(ContextCompat.getColor(activity,R.color.bottom_navigation_bg))

      }

    }

    // Set refund data into TextViews
    binding.tvRefundCreated.text = data.refund_created_at  // Refund created date
    // A null received time shows "-"; the other fields are assigned exactly as they arrive.
    binding.tvPaymentReceived.text = data.payment_received_at ?: "-"  // Payment received date
    binding.tvReceivingUpi.text = data.receiving_upi  // Receiving UPI
    binding.tvBankAccount.text = data.receiving_bank_account  // Receiving bank account
    binding.tvBankAccountIfsc.text = data.ifsc_code  // IFSC Code
    // The rupee sign is put in front of the raw string with no number formatting, so "500" shows
    // as ₹500 and "500.5" stays ₹500.5.
    binding.tvRefundAmount.text = "\u20b9" + data.refund_amount  // Refund amount
    binding.paymentUtr.text = data.payment_utr  // Payment UTR
    binding.tvPayerUpi.text = data.payer_upi  // Payer's UPI
    // Each copy icon gets a new RefundClickListener on every bind, which replaces the previous
    // one. Its code names the field: 0 is receiving UPI, 1 bank account, 2 IFSC, 3 payment UTR and
    // 4 payer UPI.
    binding.icReceivingUpiCopy.setOnClickListener(
      RefundClickListener(
        holder,
        this@RefundAdapter,
        0
      )
    )
    binding.icBankAccountCopy.setOnClickListener(
      RefundClickListener(
        holder,
        this@RefundAdapter,
        1
      )
    )
    binding.icBankAccountIfscCopy.setOnClickListener(
      RefundClickListener(
        holder,
        this@RefundAdapter,
        2
      )
    )
    binding.icPaymentUtrCopy.setOnClickListener(
      RefundClickListener(
        holder,
        this@RefundAdapter,
        3
      )
    )
    binding.icPayerUpiCopy.setOnClickListener(
      RefundClickListener(
        holder,
        this@RefundAdapter,
        4
      )
    )
    // Upload proof click listener
    binding.btnUploadProof.setOnClickListener(
      DialogActionClickListener(
        1, this,
        data
      )
    )
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Replaces the current primary clip with a plain-text clip labelled "Copied Text" holding the
   * given text, then confirms with a short toast. The activity supplies both the ClipboardManager
   * and the toast context.
   */
  fun copyToClipboard(text: String) {
    val clipboard =
      activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Copied Text", text)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show()
  }
}
