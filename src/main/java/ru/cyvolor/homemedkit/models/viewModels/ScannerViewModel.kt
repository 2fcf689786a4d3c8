/*
 * Scans a code, decides whether it names an already saved, new or unknown medicine, and reports
 * the outcome through a single state flow. fetch first looks for a match among the stored CIS
 * values and only then queries the network. On success it builds and saves a medicine and emits
 * its new id. Error and incorrect-code states fall back to Default after a pause, and setDefault
 * lets the UI reset the state itself.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.helpers.Types
import ru.cyvolor.homemedkit.helpers.toBio
import ru.cyvolor.homemedkit.helpers.toMedicine
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.network.Network

class ScannerViewModel : ViewModel() {

    private val dao = HomeMeds.database.medicineDAO()

    /**
     * Starts as Default. Each fetch emits Loading first, then one outcome state.
     */
    private val _response: MutableStateFlow<Response> = MutableStateFlow(Response.Default)
    val response: StateFlow<Response> = _response.asStateFlow()

    fun fetch(dir: File, code: String): Job = viewModelScope.launch(Dispatchers.IO) {
        _response.emit(Response.Loading)
        // A stored CIS contained in the scanned code means the medicine is already saved
        dao.getAllCis().filter { it.isNotBlank() }.firstOrNull { code.contains(it) }?.let {
            _response.emit(Response.Duplicate(dao.getIdByCis(it)))
            return@launch
        }
        try {
            // drugsData is checked before bioData, so the drug path wins if both are present. cis
            // is set from the code returned by the network.
            Network.getMedicine(code).apply {
                if (codeFounded && checkResult) {
                    if (drugsData != null) {
                        val medicine = drugsData.toMedicine().copy(
                            cis = this.code,
                            icon = if (Preferences.imageFetch) Network.getImage(dir, drugsData.vidalData?.images)
                            else Types.setIcon(drugsData.foiv.prodFormNormName)
                        )

                        val id = dao.add(medicine)
                        _response.emit(Response.Success(id))
                    } else if (bioData != null) {
                        val medicine = bioData.toBio().copy(
                            cis = this.code,
                            icon = Types.setIcon(bioData.productProperty.releaseForm ?: "")
                        )

                        val id = dao.add(medicine)
                        _response.emit(Response.Success(id))
                    } else {
                        // The 2500 ms delay keeps the message visible before the state returns to
                        // Default.
                        _response.emit(Response.IncorrectCode)
                        delay(2500)
                        _response.emit(Response.Default)
                    }
                } else {
                    _response.emit(Response.Error)
                    delay(2500)
                    _response.emit(Response.Default)
                }
            }
        } catch (e: Throwable) {
            _response.emit(Response.NoNetwork(code))
        }
    }

    fun setDefault(): Job = viewModelScope.launch {
        _response.emit(Response.Default)
    }
}
