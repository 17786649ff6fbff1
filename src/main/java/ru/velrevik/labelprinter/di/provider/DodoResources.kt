package ru.velrevik.labelprinter.di.provider

/**
 * String lookup by resource id, kept behind an interface instead of a Context.
 */
interface DodoResources {

    /**
     * Return the string from resources.
     * @param id string resource id
     */
    fun getString(id: Int): String
}
