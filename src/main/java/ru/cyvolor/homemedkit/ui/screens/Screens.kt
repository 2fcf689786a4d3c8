// ScannerScreen: the camera is a device and is not here; a typed code stands in for the scanned one.
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.models.events.*
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.*

@Composable
fun App() = MaterialTheme {
    // rememberSaveable keeps both choices across activity recreation; an open medicine takes
    // precedence over settings.
    var medicineId by rememberSaveable { mutableStateOf<Long?>(null) }
    var settings by rememberSaveable { mutableStateOf(false) }
    // Copied into a val so the null check smart-casts; a delegated property cannot be smart-cast.
    val id = medicineId
    when {
        id != null -> IntakeScreen(id) { medicineId = null }
        settings -> SettingsScreen { settings = false }
        else -> ScannerScreen({ medicineId = it }) { settings = true }
    }
}

@Composable
fun ScannerScreen(openIntake: (Long) -> Unit, openSettings: () -> Unit) = Column(Modifier.padding(16.dp)) {
    val model: ScannerViewModel = viewModel()
    // Collected on the main dispatcher; each new Response recomposes the status text and restarts
    // the effect below.
    val response by model.response.collectAsState(Dispatchers.Main)
    val dir = LocalContext.current.filesDir
    var code by rememberSaveable { mutableStateOf("") }
    // Success and Duplicate both carry a medicine id and lead to the same intake screen; any other
    // response gives null and nothing happens.
    LaunchedEffect(response) {
        ((response as? Response.Success)?.id ?: (response as? Response.Duplicate)?.id)?.let {
            openIntake(it)
            model.setDefault()
        }
    }
    OutlinedTextField(code, { code = it }, label = { Text(stringResource(R.string.code)) })
    TextButton({ model.fetch(dir, code) }) { Text(stringResource(R.string.scan)) }
    TextButton(openSettings) { Text(stringResource(R.string.settings)) }
    // Default, Success and Duplicate show no text; NoNetwork puts the code that failed into its
    // message.
    Text(
        when (val it = response) {
            Response.Loading -> stringResource(R.string.loading)
            Response.IncorrectCode -> stringResource(R.string.incorrect_code)
            Response.Error -> stringResource(R.string.error)
            is Response.NoNetwork -> stringResource(R.string.no_network, it.code)
            else -> ""
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntakeScreen(medicineId: Long, navigateBack: () -> Unit) {
    // remember has no key, so the model is built once per entry into this screen and keeps the
    // first medicineId it got.
    val model = remember { IntakeViewModel(medicineId) }
    val state = model.state.collectAsState(Dispatchers.Main)
    // Nothing is drawn until init has loaded the medicine; the early return also skips the dialog
    // below.
    val medicine = state.value.medicine ?: return
    Column {
        TopAppBar(
            {},
            navigationIcon = { NavigationIconButton(state, model, navigateBack)() },
            actions = { with(TopBarActions(model, state, navigateBack)) { invoke() } }
        )
        LazyColumn {
            item { with(ItemTitle(medicine)) { invoke() } }
            item { with(ItemAmount(medicine, model, state)) { invoke() } }
            item { with(ItemInterval(model, state)) { invoke() } }
            item { with(ItemPeriod(model, state)) { invoke() } }
        }
    }
    // Dismissing the dialog or choosing Stay only hides it; Leave hides it and then navigates
    // back.
    val stay = { model.onEvent(IntakeEvent.ShowDialogDataLoss(false)) }
    if (state.value.showDialogDataLoss) AlertDialog(
        stay,
        {
            TextButton({
                stay()
                navigateBack()
            }) { Text(stringResource(R.string.leave)) }
        },
        dismissButton = { TextButton(stay) { Text(stringResource(R.string.stay)) } },
        title = { Text(stringResource(R.string.data_loss)) }
    )
}

@Composable
fun Title(productName: String) =
    Text(productName, Modifier.padding(16.dp))

@Composable
fun Amount(state: IntakeState, prodAmount: Double, doseType: String, onValueChange: (String) -> Unit) =
    Field(state, state.amount, R.string.amount, onValueChange, stringResource(R.string.in_pack, prodAmount, doseType))

@Composable
fun Interval(state: IntakeState, title: Int, onValueChange: (String) -> Unit) =
    Field(state, state.interval, title, onValueChange)

@Composable
fun Period(state: IntakeState, onValueChange: (String) -> Unit) =
    Field(state, state.period, R.string.period, onValueChange)

@Composable
private fun Field(state: IntakeState, value: String, label: Int, onValueChange: (String) -> Unit, hint: String? = null) =
    OutlinedTextField(
        value,
        onValueChange,
        Modifier.fillMaxWidth().padding(16.dp, 4.dp),
        readOnly = !state.adding && !state.editing,
        label = { Text(stringResource(label)) },
        supportingText = hint?.let { { Text(it) } }
    )

@Composable
fun SettingsScreen(navigateBack: () -> Unit) = Column {
    BackHandler(onBack = navigateBack)
    val themes = stringArrayResource(R.array.app_themes)
    val sortingTypes = stringArrayResource(R.array.sorting_types)
    // Each setting shows its stored value or its default, and a tap moves it on by next: lists
    // cycle, booleans flip.
    Setting("app_theme", themes[0], themes::after) { AppThemeSummary(it)() }
    Setting("compact_view", false, Boolean::not) { CompactViewSummary(it)() }
    // Uses the same key that Preferences.imageFetch reads, so toggling here changes what
    // imageFetch returns.
    Setting(Preferences.IMAGE_FETCH, Preferences.imageFetch, Boolean::not) { DownloadImagesSummary(it)() }
    Setting("dynamic_color", true, Boolean::not) { DynamicColorSummary(it)() }
    Setting("sorting_type", sortingTypes[0], sortingTypes::after) { SortingTypeSummary(it)() }
}

/**
 * Wraps around: in a three-item array the last value gives index 0, and a value not found gives
 * indexOf -1, so the first item.
 */
private fun Array<String>.after(value: String) = this[(indexOf(value) + 1) % size]

@Suppress("UNCHECKED_CAST")
@Composable
private fun <T> Setting(key: String, default: T, next: (T) -> T, summary: @Composable (MutableState<T>) -> Unit) {
    // Stored values are read untyped and cast to T, and a missing key falls back to default. The
    // cast is unchecked, so the default's type must agree with what was stored under the key.
    val state = remember { mutableStateOf(Preferences.prefs.all[key] as T? ?: default) }
    Row(Modifier.fillMaxWidth().clickable {
        // The new value is written at once; apply saves it asynchronously, Booleans as booleans
        // and every other type as its string.
        state.value = next(state.value)
        with(Preferences.prefs.edit()) {
            when (val value = state.value) {
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
            apply()
        }
    }.padding(16.dp)) {
        // The summary gets the live state, so it can show the current value.
        Column(Modifier.weight(1f)) { summary(state) }
        when (val value = state.value) {
            is Boolean -> Switch(value, null)
            else -> Text(value.toString())
        }
    }
}
