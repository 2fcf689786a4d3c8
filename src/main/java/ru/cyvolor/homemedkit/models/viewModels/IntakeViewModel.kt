/*
 * Keeps the intake screen's state in one StateFlow. Init loads the medicine on the IO dispatcher,
 * the setters copy typed text into state, and add, edit and delete write to the intakes table. Add
 * and edit share one save path.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.models.events.IntakeEvent
import ru.cyvolor.homemedkit.models.states.IntakeState

class IntakeViewModel(private val medicineId: Long) : ViewModel() {

    private val dao = HomeMeds.database.intakeDAO()

    private val _state = MutableStateFlow(IntakeState())
    val state = _state.asStateFlow()

    val intervalTitle = R.string.interval

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val medicine = HomeMeds.database.medicineDAO().getById(medicineId)
            _state.update { it.copy(medicine = medicine) }
        }
    }

    fun amount(value: String) = _state.update { it.copy(amount = value) }
    fun interval(value: String) = _state.update { it.copy(interval = value) }
    fun period(value: String) = _state.update { it.copy(period = value) }

    fun onEvent(event: IntakeEvent) = when (event) {
        is IntakeEvent.ShowDialogDataLoss -> _state.update { it.copy(showDialogDataLoss = event.flag) }
    }

    fun tryEditIntake() = _state.update { it.copy(editing = true) }

    fun add() = save()

    fun edit() = save()

    private fun save() = viewModelScope.launch(Dispatchers.IO) {
        // The first save carries intakeId 0, so Room generates a row; the returned id is kept in
        // state, so later saves replace that same row instead of adding another.
        val id = dao.save(_state.value.run { Intake(intakeId, medicineId, amount, interval, period) })
        _state.update { it.copy(intakeId = id, adding = false, editing = false) }
    }

    /**
     * Deletes the row saved last; while intakeId is still 0, no row matches.
     */
    fun delete() = viewModelScope.launch(Dispatchers.IO) { dao.delete(_state.value.intakeId) }
}
