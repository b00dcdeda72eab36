package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentPurchaseBinding

class GroupViewHolder(val binding: FragmentPurchaseBinding) : RecyclerView.ViewHolder(binding.root)
