/*
 * Renders the download images preference's label as a Compose Text loaded from a string resource.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

class DownloadImagesSummary(private val valueDelegate: MutableState<Boolean>) {
    /**
     * As operator invoke, this must be called from another composable, because stringResource
     * needs the composition's resources.
     */
    @Composable
    operator fun invoke() {
        val value by valueDelegate

        Text(text = stringResource(id = R.string.preference_download_images))
    }
}
