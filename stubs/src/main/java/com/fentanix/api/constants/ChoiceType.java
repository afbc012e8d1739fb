// Stand-in for the repository client: the kind of a choice-list entry (2 and 3 are group nodes).
package com.fentanix.api.constants;

/** The kind of a choice-list entry; the stand-in keeps no choice lists, so no entries exist. */
public final class ChoiceType {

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
