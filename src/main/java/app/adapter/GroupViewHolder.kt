/*
 * Holds a transaction date group's view binding for a RecyclerView row.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTransactionGroupBinding

class GroupViewHolder(val binding: ItemTransactionGroupBinding) : RecyclerView.ViewHolder(binding.root)
