/*
 * Entry activity that sends a user without a saved id to HowToEarnActivity and otherwise shows the
 * four-tab shell. MainBinding finds the tab views once, TabClickListener handles each tab by its
 * index, and earningModeCallback marks the chosen tab. After the layout is set, it opens the
 * no-internet screen when needed. It then sends two requests, app version and the user's refunds,
 * whose answers ApiResponseHandler takes as kinds 0 and 1.
 */
package com.milerel.fensafen

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.fensafen.util.RecordFragment
import app.prefs.AppPreferences
import app.ui.ApiResponseHandler
import app.ui.TabClickListener
import com.milerel.fensafen.comman.BaseActivity
import com.milerel.fensafen.comman.NetworkActivity
import com.milerel.fensafen.network.RetrofitClient
import com.milerel.fensafen.signup.HowToEarnActivity

/** Views of activity_main. */
class MainBinding(val root: View) {
    val flHomeFragmentContainer: FrameLayout = root.findViewById(R.id.flHomeFragmentContainer)
    val tvRefundTag: TextView = root.findViewById(R.id.tvRefundTag)
    /**
     * The order is index 0 Home through 3 Record. It must match TabClickListener's index and
     * earningModeCallback's tab minus one.
     */
    val tabs: List<TextView> = listOf(R.id.tabHome, R.id.tabPurchase, R.id.tabReferral, R.id.tabRecord)
        .map { root.findViewById<TextView>(it) }
}

/** Launcher: signup when nobody is signed in, else the four tabs. */
class MainActivity : BaseActivity() {
    lateinit var binding: MainBinding
    lateinit var prefManager: AppPreferences
    var rechargeFragment: RecordFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = AppPreferences(this)
        val userId = prefManager.getUserId()
        // A stored user id of 0 means nobody is signed in. The return stops onCreate before
        // binding is set or any request goes out.
        if (userId == 0) {
            startActivity(Intent(this, HowToEarnActivity::class.java))
            finish()
            return
        }
        binding = MainBinding(layoutInflater.inflate(R.layout.activity_main, null))
        setContentView(binding.root)
        binding.tabs.forEachIndexed { i, tab -> tab.setOnClickListener(TabClickListener(this, i)) }
        // The first tab opens only on a fresh start. After recreation the FragmentManager restores
        // the fragment that was shown.
        if (savedInstanceState == null) TabClickListener(this, 0).onClick(null)
        // Without internet the "no internet" screen is shown over the tabs until its Retry finds it back.
        val connectivity = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // getNetworkCapabilities gives null when there is no active network, and != true treats
        // that null as no internet.
        if (connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            startActivity(Intent(this, NetworkActivity::class.java))
        }

        // Both requests are sent on every onCreate that gets past the sign-in check, including
        // recreations.
        RetrofitClient.apiService.getAppVersion().enqueue(ApiResponseHandler(this, 0))
        RetrofitClient.apiService.getRefunds(hashMapOf<String, Any>("user_id" to userId))
            .enqueue(ApiResponseHandler(this, 1))
    }

    fun loadFragment(fragment: Fragment) {
        // replace swaps whatever fragment is in the container. The transaction is not added to the
        // back stack and commits asynchronously.
        supportFragmentManager.commit { replace(binding.flHomeFragmentContainer.id, fragment) }
    }

    /** Marks tab [tab] (1 Home, 2 Purchase, 3 Referral, 4 Record) as the chosen one. */
    fun earningModeCallback(tab: Int) {
        // With tab 2, only index 1 (Purchase) is selected and turns sb_blue_dark2. A tab of 0 or
        // above 4 leaves all four gray.
        binding.tabs.forEachIndexed { i, view ->
            view.isSelected = i == tab - 1
            view.setTextColor(ContextCompat.getColor(this, if (view.isSelected) R.color.sb_blue_dark2 else R.color.text_gray1))
        }
    }
}
