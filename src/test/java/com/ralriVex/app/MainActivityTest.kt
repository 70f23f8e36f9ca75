/*
 * Robolectric tests that launch the real activity and drive its Compose UI by visible text. They
 * cover the start-up layout, the agreement dialog across tab changes, tab colours and content, and
 * the time-splitting function. Every test starts from a fresh launch in start, so each one first
 * meets the agreement dialog and must accept it before reaching anything beneath. The empty
 * compose rule finds the hierarchy that the launched activity sets up.
 */
package com.ralriVex.app

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.ZonedDateTime

/**
 * Native graphics mode makes Robolectric actually draw the window, which the screenshot in the
 * start-up test reads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    // Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity.
    @Before
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The !! fails setup with an exception if the package has no launcher activity.
        scenario = ActivityScenario.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    private fun color(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the node's text layout. The colour passed to
        // Text ends up in that layout's style, which is how tab colours are read.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts[0].layoutInput.style.color
    }

    @Test
    fun startShowsCountdownAndTabs() {
        listOf("知识", "祝福", "灯谜", "我的").forEach { rule.onNodeWithText(it).assertExists() }
        // There are two matches because the countdown title and the tab label share this text.
        rule.onAllNodesWithText("倒计时").assertCountEquals(2)
        // This holds only once the fixed target has passed, because calculateTimeLeft then clamps
        // every part to 0.
        rule.onNodeWithText("0 天 0 时 0 分 0 秒").assertExists()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
            // Idling the main looper delivers the PixelCopy result before the bitmap is written.
            // The write needs an existing target directory under the working directory.
            shadowOf(Looper.getMainLooper()).idle()
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun agreementClosesAndShowsAgainFromWode() {
        rule.onNodeWithText("用户协议与隐私政策").assertExists()
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("用户协议与隐私政策").assertDoesNotExist()
        rule.onNodeWithText("知识").performClick()
        rule.onNodeWithText("同意").assertDoesNotExist()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("用户协议与隐私政策").performClick()
        // Clicking the link flips isDialogVisible, which moves ShowDialogExample to the other
        // branch's call site with fresh state. The dialog returns, and its title plus the link
        // make two nodes.
        rule.onAllNodesWithText("用户协议与隐私政策").assertCountEquals(2)
    }

    @Test
    fun tabsShowTheirContentInRed() {
        rule.onNodeWithText("同意").performClick()
        rule.onNodeWithText("知识").performClick()
        rule.onNodeWithText("贴春联").assertExists()
        assertEquals(Color.Red, color("知识"))
        assertEquals(Color.Black, color("倒计时"))
        rule.onNodeWithText("祝福").performClick()
        rule.onNodeWithText("新年快乐，万事如意！").assertExists()
        rule.onNodeWithText("灯谜").performClick()
        rule.onNodeWithText("谜底：告").assertDoesNotExist()
        rule.onNodeWithText("一口咬掉牛尾巴（打一字）").performClick()
        rule.onNodeWithText("谜底：告").assertExists()
    }

    @Test
    fun calculateTimeLeftSplitsTheTimeAndStopsAtZero() {
        val left = mutableListOf<String>()
        val set: (String) -> Unit = { left += it }
        // The extra half second keeps the whole-second part at 93810 despite the time that passes
        // before calculateTimeLeft reads the clock. 93810 s splits into 1 day, 2 hours, 3 minutes
        // and 30 seconds.
        calculateTimeLeft(ZonedDateTime.now().plusDays(1).plusHours(2).plusMinutes(3).plusSeconds(30).plusNanos(500_000_000), set, set, set, set)
        assertEquals(listOf("1", "2", "3", "30"), left)
        left.clear()
        calculateTimeLeft(ZonedDateTime.now().minusSeconds(5), set, set, set, set)
        // A past target gives a negative duration, which is clamped so all four parts are 0.
        assertEquals(listOf("0", "0", "0", "0"), left)
    }
}
