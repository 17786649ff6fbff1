/*
 * Defines exactly two language constants, RU and EN, in that order.
 */
package ru.velrevik.labelprinter.domain.model

enum class Language {
    RU, EN
}
