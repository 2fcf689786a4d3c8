/*
 * Draws the top bar's back arrow as a callable object; whether a tap leaves the screen depends on
 * the adding and editing flags in the shared intake state.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.cyvolor.homemedkit.models.events.IntakeEvent
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

internal class NavigationIconButton(
    private val state: State<IntakeState>,
    private val model: IntakeViewModel,
    private val navigateBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Unsaved changes: ask before leaving instead of navigating back
        IconButton({
            // state.value is read when the tap happens, so the check uses the flags current at
            // that moment, not those from composition.
            if (state.value.adding || state.value.editing) model.onEvent(
                IntakeEvent.ShowDialogDataLoss(true)
            ) else navigateBack()
        }) {
            // A null content description gives the icon no accessibility label of its own.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, null)
        }
    }
}
