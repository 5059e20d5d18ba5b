/*
 * An immutable pair of a style id and its display name; MainActivity uses it to list that style's
 * forms, with the name as the title.
 */
package app.model;

/**
 * The style chosen on the style screen: id 1 is WTF, 2 is ITF (the forms' styleId).
 */
public class MotionSelection {

    private final int id;
    private final String name;

    public MotionSelection(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
