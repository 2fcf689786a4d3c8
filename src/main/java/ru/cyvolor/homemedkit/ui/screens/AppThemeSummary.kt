/*
 * Renders the app theme preference's label as a Compose Text loaded from a string resource.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

class AppThemeSummary(private val valueDelegate: MutableState<String>) {
    /**
     * Because this is operator invoke, composable code renders it by calling an instance like a
     * function.
     */
    @Composable
    operator fun invoke() {
        val value by valueDelegate

        Text(text = stringResource(id = R.string.preference_app_theme))
    }
}
