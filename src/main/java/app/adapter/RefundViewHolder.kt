/*
 * Holds a refund row's view binding for adapters and click listeners.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.RefundBinding

class RefundViewHolder(val binding: RefundBinding) : RecyclerView.ViewHolder(binding.root)
