/*
 * Runs screens that other screens open, each against the account and server the signIn rule
 * provides, and checks what they show as well as what they leave in the server, content provider
 * or preferences. Notices reach the app in two steps: a notice is added to the account, then a
 * push is handed to FirebaseMessagingService. Tests then wait with await until the message rows
 * appear. View-based screens are read through texts and find. The Compose-based SportsArt screen
 * is driven through its semantics tree by nodes, collect and bind.
 */
package com.peltevo.joiisports.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.peltevo.healthcenter.enums.api.EventType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.ServerSignIn
import com.peltevo.joiisports.customwebview.WebViewActivity
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.FirebaseMessagingService
import com.peltevo.joiisports5.pojo.MainMenuItemType
import com.peltevo.joiisports5.data.Message.repository.MessageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The screens other screens host: the messages page, the health articles, the star comment preview, the SportsArt binding. */
@RunWith(RobolectricTestRunner::class)
class HostsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The rule's account, server and session id are what the tests seed and inspect.
     */
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()

    /**
     * Polls done up to 100 times, idling the main looper before each check and sleeping 50 ms
     * after a miss, which gives background work about 5 seconds. If done is still false after
     * that, the test fails with "timed out".
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    /**
     * Collects the text of every TextView under view, depth first in child order; callers take [0]
     * as a row's first text.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A notice the server keeps for Ann, announced by a push as the server sends it. */
    private fun pushNotice(id: Long, event: EventType, sender: String, time: Long, variable1: String? = null) {
        // The notice body lives on the account. The push below carries only the sender as alert
        // and the id as badgeNumber, so variable1, such as the medal name, can reach the page only
        // from the account's notices.
        signIn.account.notices.add(JsonObject().apply {
            addProperty("notifyUserId", id)
            addProperty("eventTypeId", event.code)
            addProperty("sender", sender)
            addProperty("eventTimeLong", time)
            addProperty("variable1", variable1)
            addProperty("isRead", false)
        })
        // setupService creates the service and runs its onCreate before the message is delivered.
        Robolectric.setupService(FirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("message", "{\"type\":\"androidNotification\",\"alert\":\"$sender\",\"badgeNumber\":$id}").build())
    }

    @Test
    fun theMessagesPageSaysWhatThePushedNoticesTellNewestFirstAndMarksThemRead() {
        pushNotice(1, EventType.MEDAL_GET, "JoiiSports", 1_000L, "{\"objClassId\":3,\"objName\":\"Marathon\"}")
        pushNotice(2, EventType.FRD_REQUEST_GET, "Bea", 2_000L)
        // Each push adds one message row, so a count of two means both notices were stored.
        await { app.contentResolver.query(MessageRepository.MESSAGE_URI, null, null, null, null)!!.use { it.count } == 2 }

        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val list = screen.requireViewById<ListView>(R.id.lv_messages)
        // Bea's notice has the later eventTimeLong (2,000 against 1,000), so it comes first.
        assertEquals(listOf("Bea sent you a friend request.", "You won the medal Marathon."),
            (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list))[0] })
        // is_read is stored as text, so once the page has been shown every row must read the
        // string "true".
        app.contentResolver.query(MessageRepository.MESSAGE_URI, arrayOf("is_read"), null, null, null)!!.use {
            while (it.moveToNext()) assertEquals("true", it.getString(0))
        }
    }

    /** Job: once the messages page is read, the personal page's Message row and the app icon lose their badge; a new push badges them again. */
    @Test
    fun readingTheMessagesClearsTheBadgeUntilTheNextPush() {
        // The controller is kept so the main screen can be paused and resumed around each push and
        // around the messages page.
        val controller = Robolectric.buildActivity(MainWithDynamicTabActivity::class.java).setup()
        val main = controller.get()
        main.requireViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = MainMenuItemType.ID_MAIN_TAB_PERSONAL.value
        ShadowLooper.idleMainLooper()
        val list = main.requireViewById<ListView>(R.id.personal_others_list)
        val message = app.getString(R.string.home_main_tab_10)
        fun messageRow() = (list.adapter.getView(0, null, list) as TextView).text.toString()
        // Reads the newest badge broadcast; -1 means that broadcast had no badge_count extra.
        fun iconBadge() = shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }.getIntExtra("badge_count", -1)
        // Ids 1, 2 and 3 are pushed in turn and each adds one row, so waiting for a row count
        // equal to the id waits for this push alone.
        fun pushWhileAway(id: Long, sender: String) {
            controller.pause()
            pushNotice(id, EventType.FRD_REQUEST_GET, sender, id * 1_000L)
            await { app.contentResolver.query(MessageRepository.MESSAGE_URI, null, null, null, null)!!.use { it.count } == id.toInt() }
            // The checks that follow run after resume and a drained looper, so they see what the
            // screen shows on return.
            controller.resume()
            ShadowLooper.idleMainLooper()
        }
        pushWhileAway(1, "Bea")
        pushWhileAway(2, "Cy")
        // While notices are unread, the row wraps the plain Message label in the
        // personal_item_badge format.
        assertEquals(app.getString(R.string.personal_item_badge, message), messageRow())
        assertEquals(2, iconBadge())

        // The intent started by the click is replayed into a real MessageActivity while the main
        // screen is paused, as if the user had opened the page and come back.
        shadowOf(list).performItemClick(0)
        val opened = shadowOf(main).nextStartedActivity
        controller.pause()
        Robolectric.buildActivity(MessageActivity::class.java, opened).setup().get().finish()
        controller.resume()
        ShadowLooper.idleMainLooper()
        assertEquals(message, messageRow())
        assertEquals(0, iconBadge())

        // A third push badges both again, and the icon now shows 3.
        pushWhileAway(3, "Dan")
        assertEquals(app.getString(R.string.personal_item_badge, message), messageRow())
        assertEquals(3, iconBadge())
    }

    @Test
    fun theArticlesPageShowsWhatTheServerPublishesAndLikesOne() {
        // publishArticle returns the article's JSON, whose likers array is read below after the
        // like is sent.
        val older = signIn.server.publishArticle("Sleep well", "https://health.sportsapp.example/a/1", "http://img.example/1.jpg")
        signIn.server.publishArticle("Walk more", "https://health.sportsapp.example/a/2", "http://img.example/2.jpg")

        val screen = Robolectric.buildActivity(HealthKnowledgeActivity::class.java).setup().get()
        val articles = screen.requireViewById<RecyclerView>(R.id.rv_health_article)
        // Waiting for holder 1 as well as the count makes sure both rows are laid out before their
        // texts are read.
        await { articles.adapter!!.itemCount == 2 && articles.findViewHolderForAdapterPosition(1) != null }
        // Published first, "Sleep well" is listed last, so the page lists newest first.
        assertEquals(listOf("Walk more", "Sleep well"),
            (0 until 2).map { texts(articles.findViewHolderForAdapterPosition(it)!!.itemView)[0] })

        // Position 1 is the older article, so its likers must gain exactly the signed-in user's
        // uuid.
        articles.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<CheckBox>(R.id.cb_like).performClick()
        await { older.getAsJsonArray("likers").size() == 1 }
        assertEquals(signIn.account.userInfo.get("userUuid"), older.getAsJsonArray("likers")[0])
    }

    @Test
    fun anArticlesPageGivesTheMicrophoneToItsOwnSiteAndNotToAnother() {
        signIn.server.publishArticle("Breathe", "https://health.sportsapp.example/a/3", "http://img.example/3.jpg")
        val screen = Robolectric.buildActivity(HealthKnowledgeActivity::class.java).setup().get()
        val articles = screen.requireViewById<RecyclerView>(R.id.rv_health_article)
        await { articles.findViewHolderForAdapterPosition(0) != null }
        // Tapping the article starts WebViewActivity. The started intent is then built into that
        // activity so its chrome client can be read.
        articles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, ServerSignIn.startedPage()).setup().get()
        val chrome = shadowOf(page.requireViewById<WebView>(R.id.webview)).webChromeClient
        // Feeds one audio-capture request from origin to the chrome client and reports whether
        // grant or deny was called; an empty string means neither ran before onPermissionRequest
        // returned.
        fun answer(origin: String): String {
            var answer = ""
            chrome.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
                override fun grant(resources: Array<String>) { answer = "granted" }
                override fun deny() { answer = "denied" }
            })
            return answer
        }
        assertEquals("granted", answer("https://health.sportsapp.example"))
        assertEquals("granted", answer("https://www.voicepartner.example"))
        assertEquals("denied", answer("https://myvoicepartner.example"))
    }

    /**
     * Returns the first view, depth first, that is a TextView whose text equals text exactly, or
     * null if none is.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theStarCommentScreenShowsTheSentCommentAndCloses() {
        // The comment extra is the only input, and the screen must show it alongside the "Your
        // rating" label.
        val screen = Robolectric.buildActivity(StarCommentActivity::class.java,
            Intent(app, StarCommentActivity::class.java).putExtra("comment", "Great run!")).setup().get()

        val shown = texts(screen.window.decorView)
        assertTrue(shown.containsAll(listOf("Your rating", "Great run!")))
        find(screen.window.decorView, "Close")!!.performClick()
        assertTrue(screen.isFinishing)
    }

    /**
     * Collects semantics nodes from every Compose root in the view tree, depth first; the unmerged
     * tree keeps child texts as separate nodes.
     */
    private fun nodes(view: View, into: MutableList<SemanticsNode> = ArrayList()): MutableList<SemanticsNode> {
        if (view is RootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, into)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), into)
        return into
    }

    private fun collect(node: SemanticsNode, into: MutableList<SemanticsNode>) {
        into.add(node)
        node.children.forEach { collect(it, into) }
    }

    /**
     * Types mac into the first node that accepts SetText and clicks Bind, then waits for the alert
     * dialog that reports the outcome.
     */
    private fun bind(mac: String): Activity {
        val screen = Robolectric.buildActivity(SportsArtActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        nodes(screen.window.decorView).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(mac))
        ShadowLooper.idleMainLooper()
        // A node matches when it has OnClick and carries the text Bind itself, or when any of its
        // children carries that text; && binds tighter than ||.
        nodes(screen.window.decorView).first {
            SemanticsActions.OnClick in it.config &&
                it.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { t -> t.text == "Bind" } ||
                it.children.any { c -> c.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { t -> t.text == "Bind" } }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // The result dialog is polled for, because it need not appear within one looper pass.
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        return screen
    }

    @Test
    fun bindingASportsArtMachineIsKeptByTheServerAndRemembered() {
        val screen = bind("00:11:22:33:44:55")

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Saved.", shadowOf(dialog).message.toString())
        // Confirming the dialog must close the screen with RESULT_OK. The server must then keep a
        // SportsArt body record keyed by the MAC, and the preferences must hold the same MAC.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(signIn.account.bodyRecords("SportsArt").containsKey("00:11:22:33:44:55"))
        assertEquals("00:11:22:33:44:55", UserPreferences.getInstance(app).getSportsArtMac())
    }

    @Test
    fun aBindingTheServerRefusesClosesCancelledAndRemembersNothing() {
        // The session is ended before binding, so the server refuses the save.
        signIn.server.accounts().endSession(signIn.sessionId)
        val screen = bind("00:11:22:33:44:55")

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.toString().startsWith("Could not save"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // After the refusal, the screen returns RESULT_CANCELED, and neither the server nor the
        // preferences keep the MAC.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(signIn.account.bodyRecords("SportsArt").isEmpty())
        assertNull(UserPreferences.getInstance(app).getSportsArtMac())
    }
}
