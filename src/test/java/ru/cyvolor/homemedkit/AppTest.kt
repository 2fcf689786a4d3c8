/*
 * Runs the app under Robolectric against a lookup server process started for each test, whose port
 * becomes the lookup.url property that Network reads. Tests drive the UI by visible text and by
 * clickable order, and check results straight from the database.
 */
package ru.cyvolor.homemedkit

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.models.viewModels.ScannerViewModel

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var stub: Process
    private val drug = "4601DRUG"

    @Before
    fun startStub() {
        stub = ProcessBuilder("python3", "stubs/lookup.py", "0").start()
        // readLine blocks until the server prints its port as the first line of its output.
        System.setProperty("lookup.url", "http://127.0.0.1:" + stub.inputStream.bufferedReader().readLine())
    }

    @After
    fun stopStub() = stub.destroy()

    /**
     * Returns the first column of each row as text, one list entry per row.
     */
    private fun rows(sql: String, vararg args: Any) = HomeMeds.database.openHelper.readableDatabase.query(sql, args)
        .use { List(it.count) { _ -> it.moveToNext(); it.getString(0) } }

    private fun fetch(code: String) = runBlocking {
        // Waits for the first response past Default and Loading, which is the settled result of
        // this fetch.
        ScannerViewModel().run { fetch(rule.activity.filesDir, code); response.first { it != Response.Default && it != Response.Loading } }
    }

    private fun savedAmounts(): List<String> {
        // Waits until no node offers a set-text action, which on the intake screen follows a save
        // turning the fields read-only.
        rule.waitUntil { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
        return rows("SELECT amount FROM intakes")
    }

    private fun tap(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * The index follows the on-screen order of clickable nodes, so it depends on layout.
     */
    private fun tapButton(index: Int) = rule.onAllNodes(hasClickAction())[index].performClick()

    private fun openIntake() {
        // The code is wrapped as 01…91; scanOutcomes expects this form to resolve to the same
        // medicine as the bare code.
        rule.onNodeWithText("Code").performTextInput("01${drug}91")
        tap("Scan")
        rule.waitUntil(5000) { rule.onAllNodesWithText("Paracetamol").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun start() {
        println(rule.onRoot().printToString())
        rule.onNodeWithText("Scan").assertExists()
    }

    @Test
    fun scanSavesTheDrugWithItsImageAndOpensItsIntake() {
        openIntake()
        // Image fetch is on by default, so the image is downloaded into filesDir and its path is
        // stored as the icon.
        assertEquals(listOf("${rule.activity.filesDir}/drug.png"), rows("SELECT icon FROM medicines WHERE cis = ?", drug))
    }

    @Test
    fun scanOutcomes() {
        assertEquals(Response.IncorrectCode, fetch("4601NONE"))
        assertEquals(Response.Error, fetch("4601FAIL"))
        val bio = fetch("4601BIO") as Response.Success
        // commit writes synchronously, so the next fetch already sees image fetch off and stores
        // the icon name taken from the dosage form.
        Preferences.prefs.edit().putBoolean(Preferences.IMAGE_FETCH, false).commit()
        val saved = fetch(drug) as Response.Success
        assertEquals(listOf("capsules", "tablets"), rows("SELECT icon FROM medicines WHERE id IN (?, ?)", bio.id, saved.id))
        assertEquals(Response.Duplicate(saved.id), fetch("01${drug}91"))
        // waitFor makes sure the server is gone before fetching, so the lookup fails and NoNetwork
        // carries the code.
        stub.destroy()
        stub.waitFor()
        assertEquals(Response.NoNetwork("x"), fetch("x"))
    }

    @Test
    fun intakeIsAddedEditedAndDeleted() {
        openIntake()
        rule.onNodeWithText("Amount").performTextInput("1")
        // Leaving while adding is expected to raise the data-loss dialog; Stay keeps the screen
        // open.
        tapButton(0)
        tap("Stay")
        tapButton(1)
        assertEquals(listOf("1"), savedAmounts())
        tapButton(1)
        tap("Edit")
        rule.onNodeWithText("Amount").performTextReplacement("2")
        tapButton(1)
        assertEquals(listOf("2"), savedAmounts())
        tapButton(1)
        tap("Delete")
        rule.waitUntil { rows("SELECT amount FROM intakes").isEmpty() }
        rule.onNodeWithText("Scan").assertExists()
    }

    @Test
    fun leavingWhileAddingAsksFirst() {
        openIntake()
        tapButton(0)
        tap("Leave")
        rule.onNodeWithText("Scan").assertExists()
    }

    @Test
    fun settingsShowAndKeepTheirValues() {
        tap("Settings")
        listOf("Compact view", "Dynamic color", "Sorting").forEach { rule.onNodeWithText(it).assertExists() }
        tap("Download images")
        tap("App theme")
        // Recreation rebuilds the screen, so the checks read back what was saved in preferences.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Light").assertExists()
        assertEquals(false, Preferences.imageFetch)
    }
}
