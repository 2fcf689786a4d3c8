/*
 * Wraps the interval row of a lazy list in a callable object that feeds Interval from the shared
 * intake state and the model.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

internal class ItemInterval(
    private val model: IntakeViewModel,
    private val state: State<IntakeState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The model supplies both the interval title and, by bound reference, the handler Interval
        // calls back.
        Interval(state.value, model.intervalTitle, model::interval)
    }
}
