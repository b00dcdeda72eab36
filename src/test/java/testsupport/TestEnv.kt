package testsupport

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import backend.BackendServer
import com.milerel.fensafen.network.RetrofitClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

object TestEnv {
    private var url: String? = null

    /**
     * Starts the backend stand-in once per JVM, resets its data to the seed and points RetrofitClient at it; the
     * device's network has internet, as on a connected phone.
     */
    fun startBackend(): String {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val u = url ?: BackendServer.start(0).also { url = it }
        BackendServer.reset()
        RetrofitClient.baseUrl = u
        return u
    }

    /** Stores the signed-in user as the app does where encrypted storage is unavailable. */
    fun signIn(context: Context, userId: Int) {
        val edit = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("user_id", userId)
        BackendServer.tronAddress(userId)?.let { edit.putString("tron_address", it) }
        edit.commit()
    }

    /** Idles the main looper until cond holds or timeoutMs passes. */
    fun waitUntil(timeoutMs: Long = 15000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }
}
