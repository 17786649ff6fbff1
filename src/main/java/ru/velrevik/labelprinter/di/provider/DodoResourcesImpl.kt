package ru.velrevik.labelprinter.di.provider

import android.content.Context

/**
 * Reads strings from the given Context's resources.
 */
class DodoResourcesImpl(private val context: Context) : DodoResources {

    override fun getString(id: Int): String = context.getString(id)
}
