/*
 * Contract for drawing a text string at an x/y position with a given size.
 */
package ru.velrevik.labelprinter.printer

interface LabelBuilder {
    fun drawText(
        x: Float,
        y: Float,
        textSize: Float,
        text: String
    )

}
