/*
 * Gives app-wide access to preferences, maps a dosage-form text to an icon name, and converts
 * lookup results into new Medicine rows whose cis and icon are still empty.
 */
package ru.cyvolor.homemedkit.helpers

import android.content.SharedPreferences
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.network.BioData
import ru.cyvolor.homemedkit.network.DrugsData

object Preferences {
    const val IMAGE_FETCH = "image_fetch"
    lateinit var prefs: SharedPreferences
    val imageFetch get() = prefs.getBoolean(IMAGE_FETCH, true)
}

object Types {
    private val icons = mapOf("табл" to "tablets", "капс" to "capsules", "раствор" to "liquid", "мазь" to "ointment")

    /**
     * The match is a case-insensitive substring test, tried in map order so the first hit wins:
     * "Капсулы" gives "capsules", and no match gives "unknown".
     */
    fun setIcon(form: String) = icons.entries.firstOrNull { form.contains(it.key, true) }?.value ?: "unknown"
}

fun DrugsData.toMedicine() =
    Medicine(productName = prodDescLabel, prodAmount = foiv.prodPack1Size, doseType = foiv.prodPack1Ed)

fun BioData.toBio() =
    Medicine(productName = productName, prodAmount = productProperty.quantity, doseType = productProperty.unit)
