/*
 * Lists transactions grouped by date, using one class in two modes. The ArrayList<DateGroup>
 * constructor makes the outer list of group rows, and the List<Transaction> constructor makes the
 * inner list shown inside each group. Binding a group row formats its date, gives its nested
 * RecyclerView a new inner adapter over that group's transactions, and hooks up the arrow icon.
 * Binding a transaction row formats amounts with formatAmount, colors the amount by type, and
 * shows a copy action only when a UTC ID exists.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fensafen.util.DialogActionClickListener
import app.fensafen.util.UniversalClickListener
import app.databinding.ItemTransactionGroupBinding
import app.databinding.TransactionRowBinding
import androidx.viewbinding.ViewBindings as ViewUtils
import com.milerel.fensafen.R
import com.milerel.fensafen.network.DateGroup
import com.milerel.fensafen.network.Transaction
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * viewType is the fixed mode and is separate from the per-row viewType parameter, which this
 * adapter ignores. items holds DateGroup objects in mode 0 and Transaction objects in mode 1, and
 * binding casts them to match.
 */
class TransactionAdapter private constructor(
  // 0 lists date groups, 1 lists the transactions of one group
  val viewType: Int,
  val context: Context,
  val items: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * The two constructors differ by list type even after erasure (ArrayList versus List), so both
   * can exist side by side; the element type of the argument decides which one applies.
   */
  constructor(context: Context, items: ArrayList<DateGroup>) : this(0, context, items)

  constructor(context: Context, items: List<Transaction>) : this(1, context, items)

  override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (this.viewType) {
      0 -> {
        val view: View = LayoutInflater.from(group.context)
          .inflate(R.layout.item_transaction_group, group, false)
        // As in the row case below, id tracks the view being looked up, so the exception names the
        // first one that is missing.
        var id = R.id.arrowIcon
        val arrowIcon = ViewUtils.findChildViewById(view, R.id.arrowIcon) as ImageView?
        if (arrowIcon != null) {
          id = R.id.transactionContainer
          val container = ViewUtils.findChildViewById(view, R.id.transactionContainer) as RecyclerView?
          if (container != null) {
            id = R.id.tvDate
            val dateView = ViewUtils.findChildViewById(view, R.id.tvDate) as TextView?
            if (dateView != null) {
              return GroupViewHolder(
                ItemTransactionGroupBinding(view as LinearLayout, arrowIcon, container, dateView)
              )
            }
          }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }

      else -> {
        val view: View = LayoutInflater.from(group.context)
          .inflate(R.layout.item_transaction_row, group, false)
        var id = R.id.copyIcon
        val copyIcon = ViewUtils.findChildViewById(view, R.id.copyIcon) as ImageView?
        if (copyIcon != null) {
          id = R.id.llAmount
          // llAmount, llUtrLayout and tvTypeView are only checked for presence and are not passed
          // into TransactionRowBinding.
          if ((ViewUtils.findChildViewById(view, R.id.llAmount) as LinearLayout?) != null) {
            id = R.id.llUtrLayout
            if ((ViewUtils.findChildViewById(view, R.id.llUtrLayout) as LinearLayout?) != null) {
              id = R.id.tvAmount
              val amountView = ViewUtils.findChildViewById(view, R.id.tvAmount) as TextView?
              if (amountView != null) {
                id = R.id.tvBalance
                val balanceView = ViewUtils.findChildViewById(view, R.id.tvBalance) as TextView?
                if (balanceView != null) {
                  id = R.id.tvCode
                  val codeView = ViewUtils.findChildViewById(view, R.id.tvCode) as TextView?
                  if (codeView != null) {
                    id = R.id.tvType
                    val typeView = ViewUtils.findChildViewById(view, R.id.tvType) as TextView?
                    if (typeView != null) {
                      id = R.id.tvTypeView
                      if ((ViewUtils.findChildViewById(view, R.id.tvTypeView) as LinearLayout?) != null) {
                        id = R.id.tvUtcId
                        val utcIdView = ViewUtils.findChildViewById(view, R.id.tvUtcId) as TextView?
                        if (utcIdView != null) {
                          id = R.id.vwLine
                          val lineView = ViewUtils.findChildViewById<View>(view, R.id.vwLine)
                          if (lineView != null) {
                            // The row layout's root must be a RelativeLayout here, while the group
                            // layout's root must be a LinearLayout.
                            return TransactionViewHolder(
                              TransactionRowBinding(
                                view as RelativeLayout, copyIcon, amountView,
                                balanceView, codeView, typeView, utcIdView, lineView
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (this.viewType) {
      0 -> {
        val groupHolder: GroupViewHolder = holder as GroupViewHolder
        val group: DateGroup = items[position] as DateGroup
        val binding: ItemTransactionGroupBinding = groupHolder.binding
        val dateView = binding.tvDate as TextView
        val childRecycler: RecyclerView = binding.transactionContainer as RecyclerView

        // Show the date as dd/MM/yyyy, or unchanged when it cannot be parsed
        var date = group.date
        // Any failure, including text that is not in yyyy-MM-dd form or a null date, is caught and
        // leaves date as it came. A value written year-month-day comes out day/month/year.
        try {
          val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
          val outputFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
          val parsed: Date? = inputFormat.parse(date)
          date = outputFormat.format(parsed!!)
        } catch (e: Exception) {
        }

        // Set date
        dateView.setText("Date     " + date)

        // Set child recycler
        childRecycler.setLayoutManager(LinearLayoutManager(this.context))

        // Each bind builds a new layout manager and a new mode-1 adapter for the nested list, so a
        // recycled group row never keeps the previous group's transactions. The arrow icon then
        // gets a UniversalClickListener with this holder and code 9.
        val transactionList: List<Transaction> = group.transactions
        childRecycler.setAdapter(TransactionAdapter(this.context, transactionList))

        (binding.arrowIcon as ImageView).setOnClickListener(
          UniversalClickListener(
            groupHolder,
            9
          )
        )
      }

      else -> {
        // Mode 1 binds one transaction. Each text and visibility is set on every path, so nothing
        // carries over from a recycled row.
        val viewHolder: TransactionViewHolder = holder as TransactionViewHolder
        val transaction: Transaction = items[position] as Transaction
        val viewBinding: TransactionRowBinding = viewHolder.binding
        val balanceView = viewBinding.tvBalance as TextView
        val lineView = viewBinding.vwLine as View
        val copyIcon = viewBinding.copyIcon as ImageView
        val amountView = viewBinding.tvAmount as TextView
        // Balance After
        balanceView.setText(formatAmount(transaction.balance_after))


        // Amount Type CREDIT or DEBIT
        val color: Int
        // Only a type exactly equal to "CREDIT" is shown in the enable color; "DEBIT", lowercase
        // values or anything else go to the red branch. Both branches format the amount the same
        // way, so any sign comes only from the amount string itself.
        if (transaction.type.equals("CREDIT")) {
          amountView.setText(formatAmount(transaction.amount))
          color = ContextCompat.getColor(this.context, R.color.text_enable)
          amountView.setTextColor(color)
        } else {
          amountView.setText(formatAmount(transaction.amount))
          color = ContextCompat.getColor(this.context, R.color.text_red)
          amountView.setTextColor(color)
        }

        // Remark
        (viewBinding.tvType as TextView).setText(transaction.remark)

        // Reference ID
        (viewBinding.tvCode as TextView).setText(transaction.reference_id ?: "-")
        // A null or empty utc_id clears the text and hides the copy icon. Clearing matters because
        // a recycled row may still show the previous transaction's ID. When the ID is present, the
        // copy listener gets code 2, this adapter and the transaction.
        if (!transaction.utc_id.isNullOrEmpty()) {
          (viewBinding.tvUtcId as TextView).setText(transaction.utc_id)
          copyIcon.visibility = View.VISIBLE
          // Copy UTC ID
          copyIcon.setOnClickListener(
            DialogActionClickListener(
              2, this,
              transaction
            )
          )
        } else {
          (viewBinding.tvUtcId as TextView).setText("")
          copyIcon.visibility = View.GONE
        }
        // The divider is hidden under the last transaction in this adapter's list, which is the
        // last row of its group.
        if (position == items.size - 1) {
          lineView.visibility = View.GONE
        } else {
          lineView.visibility = View.VISIBLE
        }
      }
    }
  }

  override fun getItemCount(): Int {
    return when (viewType) {
      0 -> items.size
      else -> items.size
    }
  }

  /**
   * Text that is not a number becomes 0.0. The Locale.US formatter then uses a dot for decimals,
   * commas for grouping and exactly two decimals whatever the device locale, so "1234.5" gives
   * "1,234.50" and "abc" gives "0.00".
   */
  fun formatAmount(amount: String): String {
    val value: Double = amount.toDoubleOrNull() ?: 0.0
    val formatter = NumberFormat.getNumberInstance(Locale.US)
    formatter.setMinimumFractionDigits(2)
    formatter.setMaximumFractionDigits(2)
    return formatter.format(value)
  }
}
