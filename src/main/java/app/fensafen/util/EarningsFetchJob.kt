package app.fensafen.util

import android.view.View
import android.widget.Toast
import com.milerel.fensafen.network.EarningRequest
import com.milerel.fensafen.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope

// Loads the earnings list and switches between progress, list and empty views.
class EarningsFetchJob(private val owner: RecordFragment, private val fromDate: String?, private val toDate: String?, private val state: String?, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            if (!owner.isAdded) return
            owner.binding ?: return

            owner.binding!!.progressBar.visibility = View.VISIBLE
            owner.binding!!.earningRecyclerView.visibility = View.GONE
            owner.binding!!.emptyView.visibility = View.GONE
            val userId = owner.prefManager.getUserId()
            val request = EarningRequest(userId, state, fromDate, toDate)
            val response = RetrofitClient.apiService.getEarningData(request)
            // Checked again after the suspending request, since isAdded or the binding can change
            // while it is in flight.
            if (!owner.isAdded) return
            owner.binding ?: return
            owner.binding!!.progressBar.visibility = View.GONE
            // A body whose status is false counts as a failure. A null body passes here and
            // reaches the empty-list branch below.
            if (!response.isSuccessful || response.body()?.status == false) {
                owner.binding!!.emptyView.visibility = View.VISIBLE
                owner.binding!!.earningRecyclerView.visibility = View.GONE
                return
            }
            val list = response.body()?.data
            if (list.isNullOrEmpty()) {
                owner.binding!!.emptyView.visibility = View.VISIBLE
                owner.binding!!.earningRecyclerView.visibility = View.GONE
            } else {
                owner.binding!!.emptyView.visibility = View.GONE
                owner.binding!!.earningRecyclerView.visibility = View.VISIBLE
                // The adapter's list is replaced whole, so every row is redrawn.
                owner.earningAdapter.items = list
                owner.earningAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Any thrown exception ends with progress hidden and the empty view shown. The toast
            // is skipped when context is null.
            if (owner.isAdded) {
                owner.binding ?: return
                owner.binding!!.progressBar.visibility = View.GONE
                owner.binding!!.emptyView.visibility = View.VISIBLE
                owner.binding!!.earningRecyclerView.visibility = View.GONE
                owner.context?.let { Toast.makeText(it, e.message, Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
