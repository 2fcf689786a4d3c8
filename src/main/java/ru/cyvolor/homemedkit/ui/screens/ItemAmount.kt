/*
 * Wraps the amount row of a lazy list in a callable object that passes the intake state, the
 * medicine's product amount and dose type, and the model's amount handler to Amount.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

internal class ItemAmount(
    private val medicine: Medicine,
    private val model: IntakeViewModel,
    private val state: State<IntakeState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading state.value here recomposes the row whenever the intake state changes.
        Amount(state.value, medicine.prodAmount, medicine.doseType, model::amount)
    }
}
