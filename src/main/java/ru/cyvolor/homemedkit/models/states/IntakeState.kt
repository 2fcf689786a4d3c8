/*
 * Immutable UI state of the intake screen; it starts in adding mode with empty fields and no
 * medicine loaded yet.
 */
package ru.cyvolor.homemedkit.models.states

import ru.cyvolor.homemedkit.data.dto.Medicine

data class IntakeState(
    val medicine: Medicine? = null,
    val intakeId: Long = 0,
    val adding: Boolean = true,
    val editing: Boolean = false,
    val amount: String = "",
    val interval: String = "",
    val period: String = "",
    val showDialogDataLoss: Boolean = false
)
