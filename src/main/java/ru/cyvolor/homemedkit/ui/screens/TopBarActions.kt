/*
 * Builds the trailing top-bar actions of the intake screen from the adding and editing flags in
 * the shared state. With neither flag set, the intake is only viewed and an overflow menu offers
 * edit and delete. Otherwise a single check button saves through add or edit.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

internal class TopBarActions(
    private val model: IntakeViewModel,
    private val state: State<IntakeState>,
    private val navigateBack: () -> Unit
) {
    @Composable
    operator fun RowScope.invoke() {
        if (!state.value.adding && !state.value.editing) {
            // Runs on each composition of view mode; force true drops focus left over from the
            // form fields.
            LocalFocusManager.current.clearFocus(true)
            // remember keeps the expanded flag across recompositions, but it resets once the view
            // branch leaves composition.
            val menuExpanded = remember { mutableStateOf(false) }
            IconButton({ menuExpanded.value = true }) {
                Icon(Icons.Outlined.MoreVert, null)
            }
            DropdownMenu(
                menuExpanded.value,
                {
                    menuExpanded.value = false
                }
            ) {
                // Edit leaves the menu open; only dismissal or delete sets menuExpanded back to
                // false.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.edit)) },
                    onClick = { model.tryEditIntake() }
                )
                // Delete closes the menu, deletes through the model and then navigates back at
                // once, with no dialog in between.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.delete)) },
                    onClick = {
                        menuExpanded.value = false
                        model.delete()
                        navigateBack()
                    }
                )
            }
        } else {
            // If both flags were set, adding wins and the button calls add.
            if (state.value.adding) {
                IconButton({
                    model.add()
                }) {
                    Icon(Icons.Outlined.Done, null)
                }
            } else {
                IconButton({
                    model.edit()
                }) {
                    Icon(Icons.Outlined.Done, null)
                }
            }
        }
    }
}
