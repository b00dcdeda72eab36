// The app's start (run by `mvn -Pstart test`): runs the backend stand-in on 127.0.0.1, launches the launcher activity in
// Robolectric against it, prints the texts on the screen and, where native graphics exists, saves target/screen.png.
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.milerel.fensafen.MainActivity
import com.milerel.fensafen.network.RetrofitClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/**
 * w360dp-h640dp at xhdpi (2x) gives a 720 x 1280 px screen, which is the size of the saved PNG.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        // The start.port system property picks the port; 0 lets the server choose a free one.
        RetrofitClient.baseUrl = BackendServer.start(Integer.getInteger("start.port", 0))
        // The device's network has internet, as on a connected phone.
        val connectivity = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        println("Backend stand-in: ${RetrofitClient.baseUrl}")
        // -Dstart.user=N starts as user N already signed in (as after a signup); 0 (default) is a fresh install.
        val user = Integer.getInteger("start.user", 0)
        // Writes the same prefs keys that the app stores after a signup, so MainActivity starts as
        // that user.
        if (user != 0) {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            val edit = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("user_id", user)
            BackendServer.tronAddress(user)?.let { edit.putString("tron_address", it) }
            edit.commit()
        }
        // MainActivity may start another screen at once. Only one such hop is followed, by
        // building the started class with the same Intent.
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        shadowOf(activity).nextStartedActivity?.let { next ->
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            settle()
        }
        println("Screen: ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView, "  ")
        // Only native graphics mode renders real pixels, so in any other mode the capture is
        // skipped.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val root = activity.window.decorView
            // Bitmap.createBitmap throws on a zero width or height, so the size is raised to at
            // least 1 px when the view has not been laid out.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The relative path resolves against the working directory, so the target folder must
            // already exist.
            val file = File("target/screen.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved ${file.absolutePath}")
        }
        // Shuts the MockWebServer down, releasing its port.
        BackendServer.stop()
    }

    /**
     * Gives background network replies about 2 s (100 × 20 ms) to post back, idling the looper
     * after each sleep.
     */
    private fun settle() {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun printTexts(view: View, indent: String) {
        // GONE and INVISIBLE views are skipped together with all their children. The indent never
        // grows, so the output is a flat list.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
