// Stand-in for the repository client: the cardinality of a property (single or list).
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class Cardinality {
    public static final Cardinality SINGLE = new Cardinality(0, "SINGLE");
    public static final Cardinality LIST = new Cardinality(2, "LIST");

    private final int value;
    private final String name;

    private Cardinality(int value, String name) {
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
