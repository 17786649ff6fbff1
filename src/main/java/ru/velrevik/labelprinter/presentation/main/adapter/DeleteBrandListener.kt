/*
 * Callback ChangeBrandAdapter calls after it has removed a user-added brand row.
 */
package ru.velrevik.labelprinter.presentation.main.adapter

import ru.velrevik.labelprinter.domain.dto.URLDto

interface DeleteBrandListener {
    fun onDeleteBrand(brand: URLDto)
}
