package ru.velrevik.labelprinter.printer.entity;

import ru.velrevik.labelprinter.printer.LabelBuilder;

/**
 * A label for an ingredient put to defrost: when it was put, from when it may be used, when it is
 * due and who put it.
 */
public class DefrostPrinterTask extends PrinterTask {

    private final String usable;

    public DefrostPrinterTask(String ingredient, String made, String usable, String due, String employee, int count) {
        super(ingredient, made, due, employee, count);
        this.usable = usable;
    }

    @Override
    public void buildLabel(LabelBuilder builder) {
        drawLine(builder, 3.6f, 3.2f, ingredient);
        drawLine(builder, 7.4f, 2.6f, "Разм.: " + made);
        drawLine(builder, 11.2f, 2.6f, "Исп. с: " + usable);
        drawLine(builder, 15.0f, 2.6f, "Годен до: " + due);
        drawLine(builder, 18.8f, 2.6f, employee);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && equal(usable, ((DefrostPrinterTask) o).usable);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (usable == null ? 0 : usable.hashCode());
    }
}
