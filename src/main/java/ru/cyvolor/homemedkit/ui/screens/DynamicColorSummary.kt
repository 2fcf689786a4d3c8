/*
 * Renders the dynamic color preference's label as a Compose Text loaded from a string resource.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

class DynamicColorSummary(private val valueDelegate: MutableState<Boolean>) {
    /**
     * Called like a function on an instance from composable code, and the string resource resolves
     * to the current locale.
     */
    @Composable
    operator fun invoke() {
        val value by valueDelegate

        Text(text = stringResource(id = R.string.preference_dynamic_color))
    }
}
