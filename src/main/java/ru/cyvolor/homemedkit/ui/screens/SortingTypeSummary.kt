/*
 * Renders the sorting type preference's label as a Compose Text loaded from a string resource.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

/**
 * The String state is passed in once at construction, and calling the instance from composable
 * code emits the label.
 */
class SortingTypeSummary(private val valueDelegate: MutableState<String>) {
    @Composable
    operator fun invoke() {
        val value by valueDelegate

        Text(text = stringResource(id = R.string.preference_sorting_type))
    }
}
