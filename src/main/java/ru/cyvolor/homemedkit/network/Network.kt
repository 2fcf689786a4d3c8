/*
 * Fetches a medicine description as JSON from the lookup server and downloads its first image into
 * a given directory. The base URL is read on every call, so changing the property affects later
 * requests.
 */
package ru.cyvolor.homemedkit.network

import com.google.gson.Gson
import java.io.File
import java.net.URL
import java.net.URLEncoder

data class MedicineModel(
    val codeFounded: Boolean, val checkResult: Boolean, val code: String, val drugsData: DrugsData?, val bioData: BioData?
)
data class DrugsData(val prodDescLabel: String, val foiv: Foiv, val vidalData: VidalData?)
data class Foiv(val prodFormNormName: String, val prodPack1Size: Double, val prodPack1Ed: String)
data class VidalData(val images: List<String>?)
data class BioData(val productName: String, val productProperty: ProductProperty)
data class ProductProperty(val releaseForm: String?, val quantity: Double, val unit: String)

object Network {
    // The lookup.url system property points it elsewhere
    private val baseUrl get() = System.getProperty("lookup.url", "http://127.0.0.1:8765")

    fun getMedicine(code: String): MedicineModel = Gson().fromJson(
        URL("$baseUrl/medicine?code=${URLEncoder.encode(code, "UTF-8")}").readText(), MedicineModel::class.java
    )

    fun getImage(dir: File, images: List<String>?): String = images?.firstOrNull()?.let {
        // The image path is resolved against the base URL and saved under its last path segment; a
        // null or empty list yields an empty string.
        File(dir, it.substringAfterLast('/')).apply { writeBytes(URL(URL(baseUrl), it).readBytes()) }.path
    } ?: ""
}
