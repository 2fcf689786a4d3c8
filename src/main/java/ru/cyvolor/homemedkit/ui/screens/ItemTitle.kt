/*
 * Wraps the title row of a lazy list in a callable object that shows the medicine's product name
 * through Title.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.cyvolor.homemedkit.data.dto.Medicine

internal class ItemTitle(
    private val medicine: Medicine
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Title(medicine.productName)
    }
}
