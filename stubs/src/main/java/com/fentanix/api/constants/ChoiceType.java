// Stand-in for the repository client: the kind of a choice-list entry (2 and 3 are group nodes).
package com.fentanix.api.constants;

/** The kind of a choice-list entry: an integer or a string value (the stand-in's lists have no group nodes). */
public final class ChoiceType {

    public static final ChoiceType INTEGER = new ChoiceType(0, "INTEGER");
    public static final ChoiceType STRING = new ChoiceType(1, "STRING");

    private final int value;
    private final String name;

    private ChoiceType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
