/*
 * Callback a row tap in ChangeBrandAdapter uses to report the chosen brand.
 */
package ru.velrevik.labelprinter.presentation.main.adapter

import ru.velrevik.labelprinter.domain.dto.URLDto

interface ChangeBrandListener {
    fun onChangeBrand(brand: URLDto)
}
