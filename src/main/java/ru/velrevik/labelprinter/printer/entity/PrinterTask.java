package ru.velrevik.labelprinter.printer.entity;

import ru.velrevik.labelprinter.printer.LabelBuilder;

/**
 * One label to print count times: the ingredient, when it was made, when it is due and who made
 * it. Tasks are equal when their class and texts are equal, whatever their counts, so an equal task
 * can be merged into a queued one with incrementCount.
 */
public abstract class PrinterTask {

    /**
     * Left margin and the width that text may take on the 30 mm label, in millimetres.
     */
    private static final float MARGIN = 1f;
    private static final float TEXT_WIDTH = 28f;
    /**
     * Average glyph advance of the label font as a share of its size.
     */
    private static final float GLYPH_WIDTH = 0.55f;

    protected final String ingredient;
    protected final String made;
    protected final String due;
    protected final String employee;
    private int count;

    PrinterTask(String ingredient, String made, String due, String employee, int count) {
        this.ingredient = ingredient;
        this.made = made;
        this.due = due;
        this.employee = employee;
        this.count = count;
    }

    /**
     * Lays the texts out on the 30 x 20 mm label; sizes and positions are in millimetres.
     */
    public abstract void buildLabel(LabelBuilder builder);

    public int getCount() {
        return count;
    }

    public String getIngredient() {
        return ingredient;
    }

    /**
     * Adds n labels to this task and returns it.
     */
    public PrinterTask incrementCount(int n) {
        count += n;
        return this;
    }

    /**
     * Draws one line at baseline y, its size lowered from maxSize until the text fits the width.
     */
    static void drawLine(LabelBuilder builder, float y, float maxSize, String text) {
        float size = Math.min(maxSize, TEXT_WIDTH / (GLYPH_WIDTH * Math.max(1, text.length())));
        builder.drawText(MARGIN, y, size, text);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrinterTask that = (PrinterTask) o;
        return equal(ingredient, that.ingredient) && equal(made, that.made)
                && equal(due, that.due) && equal(employee, that.employee);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{getClass(), ingredient, made, due, employee});
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + ingredient + ", made " + made + ", due " + due
                + ", " + employee + ", count " + count + "}";
    }
}
