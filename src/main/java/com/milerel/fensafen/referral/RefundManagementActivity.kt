/*
 * refreshRefunds shows the progress view and enqueues api/refunds with the stored user id, and
 * RefundCallback mode 0 handles the reply. The adapter is built over this same refunds list. A
 * chosen screenshot comes back through pickImage to picker, which the adapter also holds.
 * onProofUploaded queries again with mode 1, without showing progress.
 */
package com.milerel.fensafen.referral

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RefundAdapter
import app.fensafen.util.UniversalClickListener
import app.prefs.AppPreferences
import app.refund.RefundCallback
import app.refund.RefundProofPicker
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.network.RefundData
import com.milerel.fensafen.network.RetrofitClient

// The user's refunds by status; a pending one takes a proof screenshot (RefundProofPicker, RefundProofUploader).
class RefundManagementActivity : BaseActivity() {
    class Binding(val root: View) {
        val progress: View = root.findViewById(R.id.progress)
        val list: RecyclerView = root.findViewById(R.id.list)
        val empty: View = root.findViewById(R.id.empty)
    }

    lateinit var binding: Binding
    lateinit var prefManager: AppPreferences
    lateinit var adapter: RefundAdapter
    val refunds = ArrayList<RefundData>()
    var selectedRefund: RefundData? = null
    private val picker = RefundProofPicker(this)
    /**
     * This runs in a field initializer, so it is registered before the activity starts, as the
     * result API requires. A cancelled pick passes null to onPhotoPicked.
     */
    val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { picker.onPhotoPicked(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(layoutInflater.inflate(R.layout.activity_refund_management, null))
        setContentView(binding.root)
        // This must come before refreshRefunds, because userBody reads the user id from
        // prefManager.
        prefManager = AppPreferences(this)
        adapter = RefundAdapter(this, refunds, picker)
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener(UniversalClickListener(this, 2))
        refreshRefunds()
    }

    fun refreshRefunds() {
        binding.progress.visibility = View.VISIBLE
        RetrofitClient.apiService.getRefunds(userBody(this)).enqueue(RefundCallback(this, 0))
    }

    companion object {
        /**
         * The body is {"user_id": <stored id>}, and it is shared by both queries.
         */
        private fun userBody(activity: RefundManagementActivity) = hashMapOf<String, Any>("user_id" to activity.prefManager.getUserId())

        // After an upload, the stored pending-refund count is brought up to date.
        fun onProofUploaded(activity: RefundManagementActivity) {
            RetrofitClient.apiService.getRefunds(userBody(activity)).enqueue(RefundCallback(activity, 1))
        }
    }
}
