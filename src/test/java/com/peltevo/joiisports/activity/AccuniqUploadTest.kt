/*
 * Drives the Accuniq screen's upload as a user would, through Compose semantics actions, against
 * the server the ServerSignIn rule starts with Ann signed in. upload fills the first editable node
 * with the code and then clicks the clickable node whose subtree holds the text "Upload". The
 * server account's Accuniq body records show what arrived, ShadowToast shows the notice, and the
 * shadow activity shows the result code. await gives the asynchronous server round trip time by
 * idling the main looper between checks.
 */
package com.peltevo.joiisports.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.peltevo.joiisports.ServerSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * A scanned Accuniq QR code sent from the Accuniq screen: once the server has taken it, the screen
 * says so and closes with RESULT_OK (CollectionBodyInfoActivity then shows the Accuniq data); a
 * code the server refuses leaves the screen open and says nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AccuniqUploadTest {
    /**
     * Before each test the server runs, Ann's session is stored and HostStart has run; sessionId
     * is what the refusal test ends.
     */
    @get:Rule
    val signIn = ServerSignIn.signedIn().hostStarted()

    /**
     * Collects every semantics node of each Compose root in pre-order, ancestors before
     * descendants, so first { } picks the outermost node that matches.
     */
    private fun nodes(view: View, into: MutableList<SemanticsNode>): MutableList<SemanticsNode> {
        if (view is RootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, into)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), into)
        return into
    }

    private fun collect(node: SemanticsNode, into: MutableList<SemanticsNode>) {
        into.add(node)
        node.children.forEach { collect(it, into) }
    }

    /**
     * Gathers the texts of a node and of all its descendants, so a clickable node matches even
     * when its label is held by a child node of the unmerged tree.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    /** Types the scanned code into the screen's field and presses Upload, as the user does. */
    private fun upload(screen: Activity, code: String) {
        ShadowLooper.idleMainLooper()
        // Setting the text through SetText replaces the field's content, as typing the scanned
        // code would.
        val field = nodes(screen.window.decorView, ArrayList()).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        // Lets the text change settle on the main looper before the button is looked up and
        // clicked.
        ShadowLooper.idleMainLooper()
        val button = nodes(screen.window.decorView, ArrayList())
            .first { SemanticsActions.OnClick in it.config && "Upload" in texts(it) }
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Up to 100 rounds, 50 ms apart (about 5 s); on timeout it returns quietly and the assertions
     * after it fail.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun anUploadTheServerTakesIsAnnouncedAndClosesTheScreen() {
        val screen = Robolectric.buildActivity(AccuniqActivity::class.java).setup().get()

        upload(screen, "ACCUNIQ;W=70.5;BMI=22.5")
        // The notice comes after the server's answer, so waiting for it also waits for the upload.
        await { ShadowToast.getTextOfLatestToast() != null }

        // Exactly one Accuniq record, equal to the code sent, must be on Ann's server account.
        assertEquals(listOf("ACCUNIQ;W=70.5;BMI=22.5"), signIn.account.bodyRecords("Accuniq").values.map { it.asString })
        assertEquals("Accuniq data saved", ShadowToast.getTextOfLatestToast())
        // the screen closes two seconds after the notice
        Thread.sleep(2200)
        // After sleeping past the delay, idling the looper lets the delayed close run.
        await { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun anUploadTheServerRefusesLeavesTheScreenOpen() {
        // Ending Ann's session on the server before the screen opens makes the server refuse the
        // upload.
        signIn.server.accounts().endSession(signIn.sessionId)
        val screen = Robolectric.buildActivity(AccuniqActivity::class.java).setup().get()

        upload(screen, "ACCUNIQ;W=70.5;BMI=22.5")
        // A condition that is never true runs all 100 rounds, giving a late answer time to arrive
        // before the assertions check that nothing happened.
        await { false }

        assertTrue(signIn.account.bodyRecords("Accuniq").isEmpty())
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
