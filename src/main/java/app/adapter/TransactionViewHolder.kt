/*
 * Holds a transaction row's view binding for a RecyclerView row.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.TransactionRowBinding

class TransactionViewHolder(val binding: TransactionRowBinding) : RecyclerView.ViewHolder(binding.root)
