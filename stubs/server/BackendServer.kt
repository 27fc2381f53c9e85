// Backend replacement: the app's server (every net.service.RetrofitApi endpoint) as an in-memory HTTP server on 127.0.0.1.
package server

import app.util.RequestSigner
import c.q.n.N
import com.common.module.logic.bean.*
import com.common.module.logic.bean.Record
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlin.random.Random

class Fail(val code: Int, msg: String) : Exception(msg)

/** Settings: system properties server.<name>. */
fun setting(name: String, def: Long) = System.getProperty("server.$name")?.toLongOrNull() ?: def

private val now get() = System.currentTimeMillis() / 1000
private fun twoDecimals(d: Double) = "%.2f".format(d)
private fun day(t: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(t * 1000))
private val gson = Gson()
private val keys = listOf("item_a", "item_b", "item_c")

class User(val id: Int, val phone: String, val pwd: String, val code: String, val inviter: Int?) {
    val created = now
    var openid: String? = null
    var account: String? = null
    var gold = 0.0
    var red = 0.0
    var energy = setting("energy", 30).toInt()
    var pickAt = 0L
    var total = 0
    var correct = 0
    var serial = 0
    var best = 0
    var sinceVerify = 0
    var verify = false
    var bigCount = 0
    var passPending = 0
    var onlineAt = now
    var mission = 0
    val seen = HashSet<Int>()
    var questions = listOf<Q>()
    var today = ""
    var passToday = 0
    var wheelToday = 0
    var videos = 0
    var rightToday = 0
    var signed = false
    val nick get() = "用户" + phone.takeLast(4)

    fun roll() {
        if (today == day(now)) return
        today = day(now); passToday = 0; wheelToday = 0; videos = 0; rightToday = 0; signed = false
    }
}

class Q(val id: Int, val text: String, val items: List<String>, val right: Int, var done: Boolean = false)
class Tok(val uid: Int, val exp: Long, val refresh: String, val rexp: Long)
class Rec(val id: Int, val uid: Int, val unit: String) {
    var rewardType = -1
    var verified = false
    var accepted = false
    var amounts: Pair<Double, Double>? = null
}
class Assist(val sn: String, val uid: Int, val goods: Int, val coins: Double, val created: Long) { var got = 0.0 }
class Help(val sn: String, val uid: Int, val amount: Double, val time: Long)

class BackendServer {
    var port = 0
        private set
    private var http: HttpServer? = null
    private val users = LinkedHashMap<Int, User>()
    private val tokens = HashMap<String, Tok>()
    private val refreshes = HashMap<String, String>()
    private val captchas = HashMap<String, String>()
    private val sms = HashMap<String, Pair<String, String>>()
    private val recs = HashMap<Int, Rec>()
    private val withdraws = ArrayList<Record>()
    private val assists = LinkedHashMap<String, Assist>()
    private val helps = ArrayList<Help>()
    val impressions = ArrayList<String>()
    val reports = ArrayList<ReportRequestBean>()
    private val notices get() = listOf(System.getProperty("server.notice", "欢迎来到答题，答对题目领红包！"))
    private val goods = listOf("抽纸一提", "洗衣液一瓶", "大米一袋")
    private val options = listOf(TaskOption("答题任务", 1), TaskOption("视频任务", 2))
    private var seq = 0

    fun start(port: Int = 0): BackendServer {
        System.setProperty("java.awt.headless", "true")
        // the app's key part of the request encryption, as the client sets it
        if (System.getProperty("quz.ac") == null) System.setProperty("quz.ac", "oc95hi")
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        this.port = http!!.address.port
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    inner class Ctx(val ex: HttpExchange, val body: String) {
        val token = ex.requestHeaders.getFirst("Authorization") ?: ""
        var msg = "success"

        fun <T> req(c: Class<T>): T = gson.fromJson(body, c) ?: throw Fail(400, "参数错误")

        fun optUser() = tokens[token]?.takeIf { it.exp >= now }?.let { users[it.uid] }

        fun user(): User {
            val t = tokens[token] ?: throw Fail(40001, "登录失效，请重新登录")
            if (t.exp < now) throw Fail(40002, "token已过期")
            return users[t.uid]!!.also { it.roll() }
        }

        /** Request sealed by c.q.n.N (key from the caller's token). */
        fun <T> dec(c: Class<T>): T = ut(token) { N.d(req(EncryptDataRequestBean::class.java).encryptData) }.decoder(c)

        fun enc(d: Any) = EncryptDataResponseBean(ut(token) { N.e(URLEncoder.encode(gson.toJson(d), "utf-8")) }!!)
    }

    private fun <T> ut(t: String, f: () -> T): T = synchronized(N) {
        val old = System.getProperty("quz.ut")
        System.setProperty("quz.ut", t)
        try { f() } finally { if (old == null) System.clearProperty("quz.ut") else System.setProperty("quz.ut", old) }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = ex.requestURI.query ?: ""
        val out = if (path.startsWith("cover/")) {
            ex.responseHeaders.add("Content-Type", "image/png")
            cover(notices[path.substringAfter('/').toInt()])
        } else if (path.startsWith("page/")) {
            ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // Every page, privacy and agreement included, is just its name over the query text or
            // over a notice's text.
            val text = if (path == "page/notice") notices[query.substringAfter("id=").toInt()] else query
            "<html><meta charset=\"utf-8\"><body><h3>${path.substringAfter('/')}</h3>$text</body></html>"
        } else {
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            val c = Ctx(ex, body)
            gson.toJson(try {
                val h = routes[path] ?: throw Fail(404, "not found: $path")
                val d = synchronized(this) { h(c) }
                BaseBean(200, c.msg, d)
            } catch (f: Fail) {
                BaseBean(f.code, f.message!!, null)
            } catch (e: Exception) {
                BaseBean(400, e.toString(), null)
            })
        }
        val bytes = if (out is ByteArray) out else out.toString().toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun page(name: String) = "http://127.0.0.1:$port/page/$name"

    private fun checkCapt(key: String?, code: String?) {
        if (captchas.remove(key)?.equals(code, true) != true) throw Fail(400, "图形验证码错误")
    }

    private fun checkPhone(p: String?) {
        if (p == null || !p.matches(Regex("^1[3-9][0-9]{9}$"))) throw Fail(400, "手机号格式错误")
    }

    private fun byCode(c: String) = users.values.find { it.code == c }

    private fun hash(u: String, p: String) = RequestSigner.hash(p + u)

    private fun newUser(phone: String, pwd: String, inviter: Int?): User {
        val code = generateSequence { RequestSigner.randomString(6).uppercase() }.first { byCode(it) == null }
        val u = User(users.size + 1, phone, hash(phone, pwd), code, inviter)
        users[u.id] = u
        val g = u.id % goods.size
        val a = Assist("AS" + RequestSigner.randomString(12).uppercase(), u.id, g, 1000.0 * (g + 1), now)
        assists[a.sn] = a
        helps += Help(a.sn, u.id, 0.0, now)
        return u
    }

    private fun issue(u: User): UserInfoResponseBean {
        val t = RequestSigner.randomString()
        val r = RequestSigner.randomString()
        val tok = Tok(u.id, now + setting("tokenTtl", 86400), r, now + setting("refreshTtl", 30 * 86400))
        tokens[t] = tok
        refreshes[r] = t
        return UserInfoResponseBean(
            UserInfoResponseBean.UserInfo(u.id, u.phone, u.nick, u.code, "", if (u.openid != null) 1 else 0),
            UserInfoResponseBean.TokenInfo(t, tok.exp.toString(), r, tok.rexp.toString())
        )
    }

    private fun prop(u: User) = Property(twoDecimals(u.gold), twoDecimals(u.red), u.energy.toString())

    private fun achieve(u: User) = Achieve(
        u.total, u.correct, u.serial, "${if (u.total == 0) 0 else u.correct * 100 / u.total}%", u.best,
        u.videos, setting("videoTarget", 5).toInt()
    )

    private fun passMax() = setting("passMax", 50).toInt()
    private fun bigNum() = setting("bigNum", 20).toInt()
    private fun onlineRemain(u: User) = maxOf(0L, u.onlineAt + setting("onlineInterval", 300) - now).toInt()

    private fun newQuestions(u: User) {
        u.questions = List(setting("batch", 10).toInt()) {
            val a = Random.nextInt(1, 50)
            val b = Random.nextInt(1, 50)
            val op = Random.nextInt(3)
            val v = when (op) { 0 -> a + b; 1 -> a - b; else -> a * b }
            val items = (listOf(v) + generateSequence { v + Random.nextInt(-10, 11) }.filter { it != v }.distinct().take(2)).shuffled()
            Q(++seq, "$a ${"+-×"[op]} $b = ?", items.map { it.toString() }, items.indexOf(v))
        }
    }

    private fun rec(u: User, id: Int?) = recs[id]?.takeIf { it.uid == u.id } ?: throw Fail(400, "记录不存在")

    /** Gold and red packet of a verified ad reward, fixed at first look. */
    private fun amounts(r: Rec) = r.amounts ?: when (r.rewardType) {
        7, 8, 19 -> 0.0 to 0.0
        4 -> Random.nextInt(200, 500).toDouble() to Random.nextInt(50, 100) / 100.0
        else -> Random.nextInt(20, 100).toDouble() to Random.nextInt(1, 30) / 100.0
    }.also { r.amounts = it }

    private fun assistStatus(a: Assist) = when {
        a.got >= a.coins -> 1
        now - a.created > setting("assistDays", 7) * 86400 -> 2
        else -> 0
    }

    private fun record(h: Help): RecordBean {
        val a = assists[h.sn]!!
        val u = users[h.uid]!!
        return RecordBean(
            h.sn, twoDecimals(h.amount), h.time.toInt(),
            RecordAssist(a.sn, a.goods + 1, 1, a.goods + 1, goods[a.goods], "", "件", goods[a.goods], "", "default", 1),
            RecordUser(u.id, u.nick, u.code, "")
        )
    }

    private fun coin(u: User, key: String): Coin {
        val unit = if (key == "gold") 10000.0 else 1.0
        val frozen = withdraws.filter { it.userId == u.id && it.coinKey == key && it.status == 0 }.sumOf { it.coinAmount.toDouble() }
        val items = listOf(0.3, 1.0, 5.0, 10.0).map { CoinItem(twoDecimals(it), twoDecimals(it * unit)) }
        return Coin(key, if (key == "gold") "金币" else "红包", "0.00", (1 / unit).toBigDecimal().toPlainString(),
            twoDecimals(if (key == "gold") u.gold else u.red), twoDecimals(frozen), ArrayList(items))
    }

    private fun login(r: UserLoginRequestBean): UserInfoResponseBean {
        checkCapt(r.captKey, r.captCode)
        val u = users.values.find { it.phone == r.phone && it.pwd == hash(r.phone, r.password) } ?: throw Fail(400, "账号或密码错误")
        return issue(u)
    }

    private fun register(r: RegisterRequestBean): UserInfoResponseBean {
        checkPhone(r.phone)
        if (r.password.length < 6) throw Fail(400, "密码至少6位")
        if (sms.remove(r.smsKey) != (r.phone to r.smsCode)) throw Fail(400, "短信验证码错误")
        if (users.values.any { it.phone == r.phone }) throw Fail(400, "该手机号已注册")
        // The WeChat auth code is stored as the openid exactly as given. WeChat's own OAuth
        // exchanges such a code for an openid, so the same user keeps one openid across fresh
        // codes; here each distinct code stands for a different account.
        val openid = r.authCode?.ifBlank { null }
        if (openid != null && users.values.any { it.openid == openid }) throw Fail(400, "该微信已绑定其他账号")
        val invite = r.inviteCode?.ifBlank { null }
        val inviter = invite?.let { byCode(it) ?: throw Fail(401, "邀请码错误") }
        if (inviter == null && setting("inviteRequired", 0) == 1L) throw Fail(401, "请输入邀请码")
        val u = newUser(r.phone, r.password, inviter?.id)
        u.openid = openid
        return issue(u)
    }

    private fun wechatLogin(r: WechatLoginRequest): UserInfoResponseBean {
        // Here too the auth code is the openid, unexchanged, so a login with a code not seen
        // before never finds an existing account.
        val openid = r.authCode.ifBlank { throw Fail(400, "微信授权失败") }
        users.values.find { it.openid == openid }?.let { return issue(it) }
        if (r.inviteCode.isBlank()) {
            if (setting("inviteRequired", 0) == 1L) throw Fail(401, "请输入邀请码")
        } else {
            val inviter = byCode(r.inviteCode) ?: throw Fail(401, "邀请码错误")
            return issue(newUser("", "", inviter.id).also { it.openid = openid })
        }
        throw Fail(403, "请完善个人信息")
    }

    private fun answer(c: Ctx): AnswerResponseBean {
        val u = c.user()
        val r = c.dec(AnswerRequestBean::class.java)
        if (u.verify) throw Fail(40003, "请完成人机验证")
        if (u.energy <= 0) throw Fail(40004, "能量不足")
        val q = u.questions.find { it.id == r.questionId } ?: throw Fail(400, "题目不存在")
        if (q.done) throw Fail(400, "该题已作答")
        q.done = true
        u.energy--
        u.total++
        if (++u.sinceVerify >= setting("verifyEvery", 50)) u.verify = true
        val right = r.answer == keys[q.right]
        if (right) {
            u.correct++; u.rightToday++; u.bigCount++
            u.best = maxOf(u.best, ++u.serial)
            if (u.passToday + u.passPending < passMax()) u.passPending++
        } else u.serial = 0
        return AnswerResponseBean(
            achieve(u), right, keys[q.right], if (right) AnswerCorrect.code else "",
            AnswerResponseBean.PassRedPacket(if (right && u.passPending > 0) 1 else 0, u.passToday, passMax())
        )
    }

    private fun adUnit(c: Ctx): EncryptDataResponseBean {
        val u = c.user()
        val r = c.dec(AdUnitRequestBean::class.java)
        if (r.adUnitType !in setOf(1, 2, 3, 5, 10) || r.pageCode.isBlank()) throw Fail(400, "广告类型错误")
        val adn = System.getProperty("server.adn", AdPlatform.Gromore.platform)
        val appId = System.getProperty("server.adAppId", "${adn}_app")
        // The unit id is built from the network, type and page code, not an id registered with an
        // ad network. With noFill set to 1 the id is empty, and every ad load here fails on an
        // empty id.
        val rec = Rec(++seq, u.id, if (setting("noFill", 0) == 1L) "" else "${adn}_${r.adUnitType}_${r.pageCode}")
        recs[rec.id] = rec
        return c.enc(AdUnitResponseBean(rec.unit, rec.id, "uid=${u.id}&record=${rec.id}", appId, RequestSigner.hash(appId).take(16), adn))
    }

    private fun verify(c: Ctx): EncryptDataResponseBean {
        val u = c.user()
        val r = c.dec(RewardVerifyRequestBean::class.java)
        val rec = rec(u, r.recordId)
        if (rec.verified) throw Fail(400, "奖励已验证")
        r.ecpmAmount.toDoubleOrNull() ?: throw Fail(400, "ecpm错误")
        if (ut(c.token) { N.s(r.ecpmAmount, r.adn, r.transId, r.recordId) } != r.sign) throw Fail(400, "签名错误")
        r.assistSn?.let { sn ->
            val a = assists[sn]?.takeIf { assistStatus(it) == 0 } ?: throw Fail(400, "助力已结束")
            val amt = minOf(a.coins - a.got, Random.nextInt(10, 100).toDouble())
            a.got += amt
            helps += Help(sn, u.id, amt, now)
        }
        rec.verified = true
        rec.rewardType = r.rewardType
        u.videos++
        return c.enc(mapOf("record_id" to rec.id, "reward_type" to rec.rewardType))
    }

    private fun accept(c: Ctx): RewardAcceptResponseBean {
        val u = c.user()
        val rec = rec(u, c.dec(RewardAcceptRequestEncodeBean::class.java).recordId)
        if (!rec.verified) throw Fail(400, "奖励未到账")
        if (rec.accepted) throw Fail(400, "奖励已领取")
        rec.accepted = true
        val (g, r) = amounts(rec)
        u.gold += g
        u.red += r
        when (rec.rewardType) {
            1, 2 -> if (u.passPending > 0) { u.passPending--; u.passToday++ }
            3 -> u.onlineAt = now
            4 -> u.bigCount = 0
            5 -> u.wheelToday++
            8 -> u.energy += setting("energy", 30).toInt()
        }
        c.msg = "领取成功"
        return RewardAcceptResponseBean(prop(u), achieve(u))
    }

    private fun impression(c: Ctx): Any? {
        val r = c.req(EncryptDataRequest3::class.java)
        val id = r.encryptId.lowercase()
        val h = { s: String -> RequestSigner.hash(s) }
        val sha = RequestSigner.hash(id, false)
        val key = h("${h(id)}&&${h(id.filterIndexed { i, _ -> i % 3 == 0 })}&&$sha").lowercase()
        val plain = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(javax.crypto.Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(sha.takeLast(16).uppercase().toByteArray()))
            String(doFinal(Base64.getDecoder().decode(r.encryptData)))
        }
        val info = gson.fromJson(URLDecoder.decode(plain, "utf-8"), AdvCounting::class.java)
        impressions += "${c.optUser()?.id}: ${info.atadInfo}"
        return null
    }

    private fun dailyTasks(u: User): DailyTaskResponseBean {
        val (qa, vi) = if (u.mission == 2) 5 to 6 else 10 to 3
        fun task(t: String, x: Int, y: Int) = Task(t, "${minOf(x, y)}/$y", minOf(100, x * 100 / y))
        return DailyTaskResponseBean(listOf(task("今日答对${qa}题", u.rightToday, qa), task("观看${vi}个视频", u.videos, vi), task("每日签到", if (u.signed) 1 else 0, 1)))
    }

    private fun transfer(c: Ctx): TransferResponseBean {
        val u = c.user()
        val r = c.req(TransferRequestBean::class.java)
        val t = byCode(r.userCode) ?: throw Fail(400, "用户不存在")
        if (t === u) throw Fail(400, "不能转给自己")
        if (r.amount <= 0) throw Fail(400, "数量错误")
        if (r.amount > u.gold) throw Fail(400, "金币不足")
        when (r.action) {
            1 -> {}
            2 -> { u.gold -= r.amount; t.gold += r.amount; c.msg = "赠送成功" }
            else -> throw Fail(400, "操作错误")
        }
        return TransferResponseBean(t.code, t.nick, "金币", r.amount)
    }

    private fun apply(c: Ctx): ApplyResponseBean {
        val u = c.user()
        val r = c.req(ApplyRequestBean::class.java)
        if (r.realName.isNullOrBlank() || r.alipayAccount.isNullOrBlank()) throw Fail(400, "请填写提现信息")
        val gold = when (r.coinKey) { "gold" -> true; "red_packet" -> false; else -> throw Fail(400, "币种错误") }
        val amt = r.coinAmount.toDoubleOrNull()?.takeIf { it > 0 } ?: throw Fail(400, "金额错误")
        if (amt > (if (gold) u.gold else u.red) + 1e-9) throw Fail(400, "余额不足")
        if (gold) u.gold -= amt else u.red -= amt
        u.account = r.alipayAccount
        // No route ever moves a withdrawal past status 0 (审核中) or pays it, so its amount stays in
        // the frozen total that coin reports.
        val rec = Record(withdraws.size + 1, u.id, r.coinKey, twoDecimals(amt), twoDecimals(if (gold) amt / 10000 else amt), "0.00",
            r.realName, r.alipayAccount, 0, "", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
            if (gold) "金币" else "红包", "审核中")
        withdraws += rec
        return ApplyResponseBean(rec.id)
    }

    private fun assistRecords(c: Ctx): AssistRecordingResponseBean {
        val u = c.user()
        val r = c.req(AssistRecordingRequestBean::class.java)
        val all = helps.filter { if (r.type == 0) assists[it.sn]!!.uid == u.id else it.uid == u.id }.reversed()
        val ofDay = all.filter { r.daytime.isNullOrBlank() || day(it.time) == r.daytime }
        val page = ofDay.drop((maxOf(r.page, 1) - 1) * r.size).take(maxOf(r.size, 0))
        return AssistRecordingResponseBean(all.size, ofDay.size, page.map { record(it) })
    }

    private fun assistDetail(c: Ctx): AssistRecordDetailResponseBean {
        val u = c.user()
        val r = c.req(AssistRecordDetailRequestBean::class.java)
        val a = assists[r.assistSn] ?: throw Fail(400, "助力不存在")
        val hs = helps.filter { it.sn == a.sn && it.amount > 0 }
        val mine = hs.lastOrNull { it.uid == u.id }
        val pct = (a.got * 100 / a.coins).toInt()
        return AssistRecordDetailResponseBean(
            hs.size, hs.count { day(it.time) == day(now) },
            AssistRecordActivityBean(
                a.sn, twoDecimals(a.coins / 100), twoDecimals(a.coins), twoDecimals(a.coins / 100), twoDecimals(a.got), "gold", assistStatus(a), pct.toString(),
                twoDecimals(a.coins), twoDecimals(a.coins - a.got), "金币",
                HelpAssistBean(a.sn, twoDecimals(mine?.amount ?: 0.0), ((mine?.amount ?: 0.0) * 100 / a.coins).toInt())
            )
        )
    }

    private val routes: Map<String, Ctx.() -> Any?> = mapOf(
        "api/user/captcha" to {
            val code = (1..4).joinToString("") { Random.nextInt(10).toString() }
            val key = RequestSigner.randomString(16)
            captchas[key] = code
            ImgCodeResponseBean(key, captcha(code))
        },
        "api/user/sms_code" to {
            val r = req(SmsCodeRequestBean::class.java)
            checkPhone(r.phone)
            checkCapt(r.captKey, r.captCode)
            val key = RequestSigner.randomString(16)
            val code = Random.nextInt(100000, 1000000).toString()
            sms[key] = r.phone to code
            // The code is only printed to standard output; no text message is sent, so the caller
            // reads it from the server's log.
            println("[SMS] ${r.phone}: 验证码 $code")
            SmsCodeResponseBean(key)
        },
        "api/user/register" to { register(req(RegisterRequestBean::class.java)) },
        "api/user/login" to { login(req(UserLoginRequestBean::class.java)) },
        "api/user/wechat_login" to { wechatLogin(req(WechatLoginRequest::class.java)) },
        "api/user/bind_wechat" to {
            val u = user()
            // The auth code becomes the openid without any exchange with WeChat.
            val code = req(BindWechatRequest::class.java).authCode.ifBlank { throw Fail(400, "微信授权失败") }
            if (users.values.any { it.openid == code && it !== u }) throw Fail(400, "该微信已绑定其他账号")
            u.openid = code
            msg = "绑定成功"
            null
        },
        "api/user/refresh_token" to {
            val t = refreshes.remove(req(RefreshTokenRequestBean::class.java).refreshToken)?.let { tokens.remove(it) }
            if (t == null || t.rexp < now) throw Fail(40001, "登录失效，请重新登录")
            issue(users[t.uid]!!)
        },
        "api/user/verification" to {
            val u = user()
            val r = req(VerificationRequestBean::class.java)
            checkCapt(r.captKey, r.captCode)
            u.verify = false
            u.sinceVerify = 0
            null
        },
        "api/app/privacy" to {
            PrivacyResponseBean("隐私政策", page("privacy"), "用户协议", page("agreement"), "常见问题", page("faq"))
        },
        "api/app/release" to {
            val v = setting("version", ex.requestHeaders.getFirst("App-Version")?.toLongOrNull() ?: 1).toInt()
            NewReleaseResponseBean("答题", "1.0.$v", v, page("download"), "修复已知问题", setting("forceUpdate", 0).toInt())
        },
        "api/user/init" to {
            val u = user()
            UserInitResponseBean(
                achieve(u), prop(u), recs.values.filter { it.uid == u.id }.maxOfOrNull { it.id } ?: 0, 1,
                UserInitResponseBean.BigRedPacket(if (u.bigCount >= bigNum()) 1 else 0, u.bigCount, bigNum()),
                MissionInfo(if (u.mission == 0) 1 else 0, options, page("mission"))
            )
        },
        "api/question/list" to {
            val u = user()
            if (u.questions.all { it.done }) newQuestions(u)
            QuestionListResponseBean(u.questions.filter { !it.done }.map {
                QuestionListResponseBean.Questions(it.id, it.text, 1, "", it.items[0], it.items[1], it.items[2], "")
            })
        },
        "api/question/answer" to { enc(answer(this)) },
        "api/home/pick" to {
            val u = user()
            if (u.energy <= 0) {
                val wait = u.pickAt + setting("pickInterval", 600) - now
                if (wait > 0) throw Fail(400, "能量恢复中，请${wait}秒后再来")
                u.energy = setting("energy", 30).toInt()
                u.pickAt = now
            }
            PickResponseBean(u.energy, "能量", prop(u))
        },
        "api/home/notices" to {
            val u = user()
            val i = notices.indices.firstOrNull { it !in u.seen }
            i?.let { u.seen += it }
            NoticeMessageResponseBean(i?.let { NoticeMessageResponseBean.Notice(1, notices[it], "http://127.0.0.1:$port/cover/$it", page("notice?id=$it")) })
        },
        "api/reward/power" to {
            val u = user()
            val t = req(RewardPowerRequestBean::class.java).type
            fun on(name: String) = t == "all" || t == name
            RewardPowerResponseBean(
                if (on("pass_red_packet")) RewardPowerResponseBean.PassRedPacket(if (u.passPending > 0) 1 else 0, u.passToday, passMax()) else null,
                if (on("line_red_packet")) RewardPowerResponseBean.LineRedPacket(if (onlineRemain(u) == 0) 1 else 0, onlineRemain(u)) else null,
                if (on("big_red_packet")) RewardPowerResponseBean.BigRedPacket(if (u.bigCount >= bigNum()) 1 else 0, u.bigCount, bigNum()) else null,
                if (on("circle_red_packet")) setting("wheelMax", 5).toInt().let {
                    RewardPowerResponseBean.CircleRedPacket(if (u.wheelToday < it) 1 else 0, u.wheelToday, it)
                } else null
            )
        },
        "api/ad/unit" to { adUnit(this) },
        "api/reward/verify" to { verify(this) },
        "api/reward/detail" to {
            val u = user()
            val r = req(RewardRequestBean::class.java)
            val rec = rec(u, r.recordId)
            if (rec.unit != r.adUnitId) throw Fail(400, "广告位不匹配")
            val (g, p) = if (rec.verified) amounts(rec) else 0.0 to 0.0
            RewardResponseBean(r.adUnitId, twoDecimals(g), "金币", twoDecimals(p), "红包", if (rec.verified && !rec.accepted) 1 else 0, prop(u))
        },
        "api/reward/accept" to { accept(this) },
        "api/ad/impression" to { impression(this) },
        "api/ad/error_report" to {
            val r = req(ReportRequestBean::class.java)
            reports += r
            println("[AD ERROR] ${optUser()?.id} ${r.errType} ${r.errCode} ${r.errMsg} ${r.errTrace}")
            null
        },
        "api/task/sign" to {
            val u = user()
            if (u.signed) throw Fail(400, "今日已签到")
            u.signed = true
            u.gold += setting("signGold", 100)
            msg = "签到成功"
            null
        },
        "api/task/daily" to { dailyTasks(user()) },
        "api/task/mission_type" to {
            val u = user()
            val v = req(MissionTypeRequest::class.java).taskValue
            if (options.none { it.value == v }) throw Fail(400, "任务类型错误")
            u.mission = v
            null
        },
        "api/withdraw/coins" to {
            val u = user()
            CoinsResponseBean(ArrayList(when (req(CoinsRequestBean::class.java).type) {
                2 -> listOf(coin(u, "gold"))
                3 -> listOf(coin(u, "red_packet"))
                else -> listOf(coin(u, "gold"), coin(u, "red_packet"))
            }))
        },
        "api/withdraw/apply" to { apply(this) },
        "api/withdraw/records" to {
            val u = user()
            val r = req(RecordRequestBean::class.java)
            RecordResponseBean(withdraws.filter { it.userId == u.id }.reversed().drop((maxOf(r.page, 1) - 1) * r.size).take(maxOf(r.size, 0)))
        },
        "api/gift/transfer" to { transfer(this) },
        "api/team/statistics" to {
            val u = user()
            val direct = users.values.filter { it.inviter == u.id }
            val team = direct.size + users.values.count { v -> direct.any { it.id == v.inviter } }
            StatisticsResponseBean(listOf(
                Statistic("直推人数", direct.size.toString()),
                Statistic("团队人数", team.toString()),
                Statistic("今日新增", direct.count { day(it.created) == day(now) }.toString())
            ))
        },
        "api/user/profile" to {
            val u = user()
            ProfileResponseBean(
                ProfileUserInfo(u.id, u.phone.replaceRange(3, 7, "****"), u.nick, u.code, "", u.account),
                prop(u), Share(page("invite?code=${u.code}"))
            )
        },
        "api/assist/records" to { assistRecords(this) },
        "api/assist/detail" to { assistDetail(this) },
    )
}

private val segments = intArrayOf(0, 0, 14, 3, 11, 0, 3, 12, 11, 12, 3, 12, 0, 21, 14, 3, 0, 12, 3, 12, 0, 0, 3, 12, 0, 10, 14, 3)
private val digits = intArrayOf(0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F)

/** JPEG data URI with the digits drawn as seven-segment figures (needs no font). */
fun captcha(code: String): String {
    val img = BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color(240, 240, 240)
    g.fillRect(0, 0, 100, 40)
    code.forEachIndexed { i, ch ->
        g.color = Color(Random.nextInt(130), Random.nextInt(130), Random.nextInt(130))
        val x = 10 + i * 22
        val y = 5 + Random.nextInt(8)
        for (s in 0 until 7) if (digits[ch - '0'] shr s and 1 == 1) {
            g.fillRect(x + segments[s * 4], y + segments[s * 4 + 1], segments[s * 4 + 2], segments[s * 4 + 3])
        }
    }
    g.color = Color.GRAY
    repeat(4) { g.drawLine(Random.nextInt(100), Random.nextInt(40), Random.nextInt(100), Random.nextInt(40)) }
    g.dispose()
    val out = ByteArrayOutputStream()
    ImageIO.write(img, "jpg", out)
    return "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(out.toByteArray())
}

private val coverFont by lazy {
    // the CJK font of Robolectric's native runtime, where it is on the class path
    BackendServer::class.java.getResourceAsStream("/fonts/DroidSansFallback.ttf")?.use { Font.createFont(Font.TRUETYPE_FONT, it) }
        ?: Font(Font.SANS_SERIF, Font.PLAIN, 1)
}

/** PNG cover of a notice: its text, wrapped, on a plain card. */
fun cover(text: String): ByteArray {
    val img = BufferedImage(300, 160, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color(255, 236, 200)
    g.fillRect(0, 0, 300, 160)
    g.color = Color(170, 20, 20)
    g.font = coverFont.deriveFont(Font.BOLD, 22f)
    var y = 40
    var line = ""
    for (ch in text + "\n") {
        if (ch == '\n' || g.fontMetrics.stringWidth(line + ch) > 270) {
            g.drawString(line, 15, y)
            y += g.fontMetrics.height
            line = ""
        }
        if (ch != '\n') line += ch
    }
    g.dispose()
    val out = ByteArrayOutputStream()
    ImageIO.write(img, "png", out)
    return out.toByteArray()
}

fun main(args: Array<String>) {
    val s = BackendServer().start(args.firstOrNull()?.toInt() ?: 8787)
    println("Backend replacement on http://127.0.0.1:${s.port}/")
}
