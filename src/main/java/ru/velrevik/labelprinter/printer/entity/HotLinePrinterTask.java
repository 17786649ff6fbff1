package ru.velrevik.labelprinter.printer.entity;

import ru.velrevik.labelprinter.printer.LabelBuilder;

/**
 * A label for the hot line: the ingredient, when it was opened, when it is due and who opened it.
 */
public class HotLinePrinterTask extends PrinterTask {

    public HotLinePrinterTask(String ingredient, String made, String due, String employee, int count) {
        super(ingredient, made, due, employee, count);
    }

    @Override
    public void buildLabel(LabelBuilder builder) {
        drawLine(builder, 4.2f, 3.6f, ingredient);
        drawLine(builder, 9.0f, 2.6f, "Изг.: " + made);
        drawLine(builder, 13.5f, 2.6f, "Годен до: " + due);
        drawLine(builder, 18.2f, 2.6f, employee);
    }
}
