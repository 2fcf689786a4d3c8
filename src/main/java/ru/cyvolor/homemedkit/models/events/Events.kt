/*
 * Describes the outcome of a code scan as one Response value, plus the single intake-screen event
 * that toggles the data-loss dialog.
 */
package ru.cyvolor.homemedkit.models.events

sealed interface Response {
    data object Default : Response
    data object Loading : Response
    data class Duplicate(val id: Long) : Response
    data class Success(val id: Long) : Response
    data object IncorrectCode : Response
    data object Error : Response
    data class NoNetwork(val code: String) : Response
}

sealed interface IntakeEvent {
    data class ShowDialogDataLoss(val flag: Boolean) : IntakeEvent
}
