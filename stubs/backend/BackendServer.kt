// Stand-in for the app's backend server (not available): serves ApiService's endpoints on 127.0.0.1 from an in-memory copy of data.json.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

object BackendServer {
    private class User(var id: Int = 0, var mobile: String = "", var token: String? = null, var tron_address: String? = null,
                       var is_upi_verified: Int = 0, var is_payment_verified: Int = 0, var earning_mode: Int = 0)
    private class Upi(var id: Int = 0, var user_id: Int = 0, var mobile: String = "", var upi_id: String = "",
                      var is_verified: Int = 0, var is_active: Int = 0, var created_at: String = "")
    private class Earning(var user_id: Int = 0, var upi_id: String = "", var days_ago: Int? = null, var date: String? = null,
                          var amount: String = "0", var success_rate: String = "0")
    private class Wallet(var id: Int = 0, var user_id: Int = 0, var type: String = "", var amount: String = "0",
                         var balance_after: String = "0", var utc_id: String? = null, var reference_id: String? = null,
                         var remark: String? = null, var days_ago: Int? = null, var date: String? = null, var time: String? = null)
    private class Refund(var id: String = "", var user_id: Int = 0, var refund_status: String = "pending",
                         var refund_amount: String? = null, var receiving_upi: String? = null, var receiving_bank_account: String? = null,
                         var ifsc_code: String? = null, var payment_utr: String? = null, var payer_upi: String? = null,
                         var refund_created_at: String? = null, var payment_received_at: String? = null,
                         var payment_screenshot_url: String? = null)
    private class Data(var users: MutableList<User> = ArrayList(), var upi_accounts: MutableList<Upi> = ArrayList(),
                       var earnings: MutableList<Earning> = ArrayList(), var wallet: MutableList<Wallet> = ArrayList(),
                       var refunds: MutableList<Refund> = ArrayList(), var settings: JsonObject = JsonObject(),
                       var app_version: JsonObject = JsonObject())

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val day = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val placeholderPng = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
    @Volatile private var server: MockWebServer? = null
    private var base = ""
    private var db = Data()
    private val files = HashMap<String, ByteArray>()

    /** Starts the server on 127.0.0.1 (port 0 = a free port) once, and returns its base URL. */
    @Synchronized
    fun start(port: Int = 0): String {
        if (server != null) return base
        reset()
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@BackendServer) {
                try {
                    handle(request)
                } catch (e: Exception) {
                    reply(400, mapOf("status" to false, "message" to "Invalid request"))
                }
            }
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        base = "http://127.0.0.1:${s.port}/"
        return base
    }

    fun stop() {
        val s = server
        server = null
        s?.shutdown()
    }

    /** Puts the data back to the seed in data.json; days_ago rows are dated relative to today. */
    @Synchronized
    fun reset() {
        db = gson.fromJson(seedText(), Data::class.java)
        val today = LocalDate.now()
        db.earnings.forEach { e -> e.days_ago?.let { e.date = today.minusDays(it.toLong()).format(day) } }
        db.wallet.forEach { w -> w.days_ago?.let { w.date = today.minusDays(it.toLong()).format(day) } }
        files.clear()
    }

    @Synchronized
    fun tronAddress(userId: Int): String? = db.users.firstOrNull { it.id == userId }?.tron_address

    private fun seedText(): String {
        System.getProperty("fensafen.backendData")?.let { return File(it).readText() }
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            val f = File(dir, "stubs/backend/data.json")
            if (f.isFile) return f.readText()
            dir = dir.parentFile
        }
        return BackendServer::class.java.getResourceAsStream("/backend/data.json")?.use { String(it.readBytes()) }
            ?: throw IllegalStateException("stubs/backend/data.json not found")
    }

    private fun reply(code: Int, body: Any): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun ok(vararg pairs: Pair<String, Any?>) = reply(200, linkedMapOf("status" to true, *pairs))

    private fun fail(message: String) = reply(200, mapOf("status" to false, "message" to message))

    private fun url(path: String?) = path?.let { if (it.startsWith("http")) it else base + it }

    private fun money(v: Double) = String.format(java.util.Locale.US, "%.2f", v)

    private fun handle(req: RecordedRequest): MockResponse {
        val path = req.requestUrl?.encodedPath?.trimStart('/') ?: ""
        if (req.method == "GET") {
            return when {
                path == "api/app-settings" -> settings()
                path == "api/app-version" -> ok(*db.app_version.entrySet().map { it.key to it.value }.toTypedArray())
                path.startsWith("files/") -> file(path)
                else -> reply(404, mapOf("status" to false, "message" to "Not found"))
            }
        }
        if (req.method != "POST") return reply(405, mapOf("status" to false, "message" to "Method not allowed"))
        if (path == "api/refunds/upload-proof") return uploadProof(req)
        val body = JsonParser.parseString(req.body.readUtf8().ifBlank { "{}" }).asJsonObject
        if (path == "api/user/send-otp") {
            return if (isMobile(str(body, "mobile"))) ok("message" to "OTP sent") else fail("Invalid mobile number")
        }
        if (path == "api/user/verify-otp") return verifyUser(body)
        val user = db.users.firstOrNull { it.id == int(body, "user_id") } ?: return fail("User not found")
        return when (path) {
            "api/earning-balance" -> earningBalance(user)
            "api/wallet-balance" -> ok("balance" to money(balance(user)), "tron_address" to user.tron_address)
            "api/earning-mode" -> ok("earning_mode" to user.earning_mode)
            "api/earning-mode/update" -> updateMode(user, int(body, "earning_mode"))
            "api/wallet-history" -> walletHistory(user, str(body, "from_date"), str(body, "to_date"))
            "api/upi-list" -> ok("data" to db.upi_accounts.filter { it.user_id == user.id }, "message" to null)
            "api/earnings" -> earnings(user, str(body, "upi_id"), str(body, "from_date"), str(body, "to_date"))
            "api/upi/verify-otp" -> verifyUpi(user, str(body, "mobile"), str(body, "otp"), str(body, "firebaseToken"))
            "api/refunds" -> ok("data" to db.refunds.filter { it.user_id == user.id }
                .sortedByDescending { it.refund_created_at }.map { refundJson(it) })
            "api/payment-status" -> {
                if (db.wallet.any { it.user_id == user.id && it.type == "CREDIT" }) user.is_payment_verified = 1
                ok("is_payment_verified" to user.is_payment_verified)
            }
            else -> reply(404, mapOf("status" to false, "message" to "Not found"))
        }
    }

    private fun str(o: JsonObject, key: String): String? = o.get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun int(o: JsonObject, key: String): Int? = str(o, key)?.toDoubleOrNull()?.toInt()

    private fun isMobile(m: String?) = m != null && m.matches(Regex("[6-9][0-9]{9}"))

    private fun inRange(date: String?, from: String?, to: String?) =
        date != null && (from.isNullOrBlank() || date >= from) && (to.isNullOrBlank() || date <= to)

    private fun balance(user: User) = db.wallet.filter { it.user_id == user.id }
        .sumOf { (it.amount.toDoubleOrNull() ?: 0.0) * if (it.type == "DEBIT") -1 else 1 }

    private fun settings(): MockResponse {
        val s = db.settings.deepCopy()
        s.addProperty("transfer_qr", url(s.get("transfer_qr")?.asString))
        return ok(*s.entrySet().map { it.key to it.value as JsonElement? }.toTypedArray())
    }

    private fun earningBalance(user: User): MockResponse {
        val today = LocalDate.now()
        fun total(from: LocalDate?) = money(db.earnings.filter { it.user_id == user.id }
            .filter { from == null || inRange(it.date, from.format(day), today.format(day)) }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 })
        return ok("today_earning" to total(today), "weekly_total" to total(today.minusDays(6)), "total_earning" to total(null))
    }

    private fun updateMode(user: User, mode: Int?): MockResponse {
        if (mode != 0 && mode != 1) return fail("Invalid earning mode")
        if (mode == 1 && db.upi_accounts.none { it.user_id == user.id && it.is_active == 1 }) {
            return fail("Please add and activate a UPI account first")
        }
        user.earning_mode = mode
        return ok("message" to if (mode == 1) "You are online" else "You are offline", "earning_mode" to mode)
    }

    private fun walletHistory(user: User, from: String?, to: String?): MockResponse {
        val groups = db.wallet.filter { it.user_id == user.id && inRange(it.date, from, to) }
            .sortedWith(compareByDescending<Wallet> { it.date }.thenByDescending { it.time }.thenByDescending { it.id })
            .groupBy { it.date!! }
            .map { (date, rows) ->
                mapOf("date" to date, "transactions" to rows.map {
                    mapOf("type" to it.type, "amount" to it.amount, "balance_after" to it.balance_after, "remark" to it.remark,
                        "reference_id" to it.reference_id, "utc_id" to it.utc_id, "created_at" to "${it.date} ${it.time ?: "00:00:00"}")
                })
            }
        return ok("data" to groups)
    }

    private fun earnings(user: User, upi: String?, from: String?, to: String?): MockResponse {
        val all = upi.isNullOrBlank() || upi.equals("all", ignoreCase = true)
        val data = db.earnings.filter { it.user_id == user.id && (all || it.upi_id == upi) && inRange(it.date, from, to) }
            .groupBy { it.date!! }.toSortedMap(reverseOrder())
            .map { (date, rows) ->
                mapOf("payout_date" to date, "total_amount" to money(rows.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }),
                    "avg_success_rate" to money(rows.map { it.success_rate.toDoubleOrNull() ?: 0.0 }.average()))
            }
        return ok("data" to data)
    }

    private fun verifyUpi(user: User, mobile: String?, otp: String?, token: String?): MockResponse {
        if (!isMobile(mobile)) return fail("Invalid mobile number")
        if (otp == null || !otp.matches(Regex("[0-9]{6}"))) return fail("Invalid OTP")
        if (token.isNullOrBlank()) return fail("Verification token missing")
        if (db.upi_accounts.any { it.user_id == user.id && it.mobile == mobile }) return fail("This UPI account is already linked")
        db.upi_accounts.add(Upi((db.upi_accounts.maxOfOrNull { it.id } ?: 0) + 1, user.id, mobile!!, "$mobile@mbk", 1, 1,
            LocalDateTime.now().format(stamp)))
        user.is_upi_verified = 1
        return ok("message" to "UPI account verified")
    }

    private fun verifyUser(body: JsonObject): MockResponse {
        val mobile = str(body, "mobile")
        if (!isMobile(mobile)) return fail("Invalid mobile number")
        if (str(body, "firebaseToken").isNullOrBlank()) return fail("Verification token missing")
        var user = db.users.firstOrNull { it.mobile == mobile }
        val isNew = user == null
        if (user == null) {
            val id = (db.users.maxOfOrNull { it.id } ?: 0) + 1
            user = User(id, mobile!!, "token-user-$id", "TNewUser${id}TronAddressForTests".padEnd(34, 'x'))
            db.users.add(user)
        }
        return ok("message" to if (isNew) "Account created" else "Login successful", "token" to user.token,
            "user_id" to user.id, "is_new_user" to if (isNew) 1 else 0, "is_upi_verified" to user.is_upi_verified,
            "is_payment_verified" to user.is_payment_verified, "earning_mode" to user.earning_mode,
            "tron_address" to user.tron_address)
    }

    /** An uploaded file as stored; a file that the seed data names and that has no stored bytes is the placeholder image. */
    private fun file(path: String): MockResponse {
        val seeded = db.refunds.any { it.payment_screenshot_url == path } || gson.toJson(db.settings).contains("\"$path\"")
        val bytes = files[path] ?: placeholderPng.takeIf { seeded }
            ?: return reply(404, mapOf("status" to false, "message" to "Not found"))
        val type = java.net.URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream"
        return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
    }

    private fun refundJson(r: Refund) = gson.toJsonTree(r).asJsonObject.apply {
        remove("user_id")
        addProperty("payment_screenshot_url", url(r.payment_screenshot_url))
    }

    private fun uploadProof(req: RecordedRequest): MockResponse {
        val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: return fail("Multipart body expected")
        var refundId: String? = null
        var image: ByteArray? = null
        var ext = "jpg"
        MultipartReader(req.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                val bytes = part.body.readByteArray()
                when (Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)) {
                    "refund_id" -> refundId = String(bytes).trim()
                    else -> if (disposition.contains("filename=")) {
                        image = bytes
                        Regex("filename=\"[^\"]*\\.([A-Za-z0-9]+)\"").find(disposition)?.let { ext = it.groupValues[1] }
                    }
                }
            }
        }
        val refund = db.refunds.firstOrNull { it.id == refundId } ?: return fail("Refund not found")
        if (image == null || image!!.isEmpty()) return fail("Screenshot missing")
        if (refund.refund_status != "pending") return fail("Proof already uploaded")
        val name = "files/proof_${refund.id}_${System.currentTimeMillis()}.$ext"
        files[name] = image!!
        refund.payment_screenshot_url = name
        refund.refund_status = "proof_uploaded"
        return ok("message" to "Proof uploaded successfully")
    }
}
