/*
 * Renders the compact medicine view preference's label as a Compose Text loaded from a string
 * resource.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

/**
 * The Boolean state is supplied at construction and kept privately, while the label is resolved
 * afresh on each composition.
 */
class CompactViewSummary(private val valueDelegate: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        val value by valueDelegate

        Text(text = stringResource(id = R.string.preference_med_compact_view))
    }
}
