/*
 * Wraps the period row of a lazy list in a callable object that forwards intake state to Period.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

internal class ItemPeriod(
    private val model: IntakeViewModel,
    private val state: State<IntakeState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // model::period is a bound reference, so Period calls back into this model instance.
        Period(state.value, model::period)
    }
}
