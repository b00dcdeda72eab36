/*
 * Screen with three pages (accounts, on/off and verify) switched by showTab. The two lists are
 * created with the activity and passed to MixedAdapter and AccountToggleAdapter before any view
 * exists. On each start both loaders are shown and the user's UPI list is requested twice, once
 * for each UpiListCallback kind. filterType starts as "All".
 */
package com.milerel.fensafen.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AccountToggleAdapter
import app.adapter.MixedAdapter
import app.fensafen.callbacks.MyBankAccountClickListener
import app.fensafen.callbacks.UpiListCallback
import app.prefs.AppPreferences
import com.milerel.fensafen.R
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.network.UserUpiModel

/** My Bank Account: receiving accounts (filtered), their on/off switches, and the verify entries. */
class MyBankAccountActivity : BaseActivity() {

    class Binding(val root: View) {
        val upiLoader: View = root.findViewById(R.id.upiLoader)
        val upiSection: View = root.findViewById(R.id.upiSection)
        val upiRecycler: RecyclerView = root.findViewById(R.id.upiRecycler)
        val upiOnOffLoader: View = root.findViewById(R.id.upiOnOffLoader)
        val upiOnOffRecycler: RecyclerView = root.findViewById(R.id.upiOnOffRecycler)
        val mobikwikSection: View = root.findViewById(R.id.mobikwikSection)
        val filterText: TextView = root.findViewById(R.id.filterText)
        /**
         * tabs and pages share one index order, so tab n pairs with page n, and showTab depends on
         * that.
         */
        val tabs: List<TextView> = listOf(R.id.tabAccounts, R.id.tabOnOff, R.id.tabVerify).map { root.findViewById<TextView>(it) }
        val pages: List<View> = listOf(R.id.pageAccounts, R.id.pageOnOff, R.id.pageVerify).map { root.findViewById<View>(it) }
    }

    lateinit var binding: Binding
    var filterType = "All"
    val upiList = ArrayList<UserUpiModel>()
    val upiOnOffList = ArrayList<UserUpiModel>()
    val upiListAdapter = MixedAdapter(upiList)
    val upiOnOffAdapter = AccountToggleAdapter(0, upiOnOffList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(layoutInflater.inflate(R.layout.activity_my_bank_account, null))
        setContentView(binding.root)
        binding.upiRecycler.layoutManager = LinearLayoutManager(this)
        binding.upiRecycler.adapter = upiListAdapter
        binding.upiOnOffRecycler.layoutManager = LinearLayoutManager(this)
        binding.upiOnOffRecycler.adapter = upiOnOffAdapter
        // Click actions 0..8 of MyBankAccountClickListener, in this order of views.
        listOf(R.id.ivBack, R.id.tabAccounts, R.id.tabOnOff, R.id.tabVerify, R.id.filterText,
            R.id.tvMobikwik, R.id.btnVerifyUpi, R.id.btnVerifyPhonePe, R.id.ivSupport)
            .forEachIndexed { action, id -> findViewById<View>(id).setOnClickListener(MyBankAccountClickListener(this, action)) }
        // The screen opens on the accounts page. showTab's argument is one-based, so 1 means index
        // 0.
        showTab(1)
    }

    /**
     * Fetching in onStart rather than onCreate reloads both lists each time the screen comes back
     * to the foreground, such as after returning from another activity.
     */
    override fun onStart() {
        super.onStart()
        val body = mapOf("user_id" to AppPreferences(this).getUserId())
        binding.upiLoader.visibility = View.VISIBLE
        binding.upiOnOffLoader.visibility = View.VISIBLE
        // These are two separate calls with the same body. Each answer reaches its own
        // UpiListCallback, kind 0 or 1, and the answers arrive in no fixed order.
        RetrofitClient.apiService.getUserUpiList(body).enqueue(UpiListCallback(this, 0))
        RetrofitClient.apiService.getUserUpiList(body).enqueue(UpiListCallback(this, 1))
    }

    fun showTab(tab: Int) {
        // With tab 2, only page index 1 is visible and only tabOnOff gets text_enable. A value
        // outside 1..3 hides every page and grays every tab.
        binding.pages.forEachIndexed { i, page -> page.visibility = if (i == tab - 1) View.VISIBLE else View.GONE }
        binding.tabs.forEachIndexed { i, t ->
            t.setTextColor(ContextCompat.getColor(this, if (i == tab - 1) R.color.text_enable else R.color.text_gray1))
        }
    }
}
