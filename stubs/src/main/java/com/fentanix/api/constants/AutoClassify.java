// Stand-in for the repository client: whether a checkin classifies the content automatically.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class AutoClassify {
    public static final AutoClassify DO_NOT_AUTO_CLASSIFY = new AutoClassify(0, "DO_NOT_AUTO_CLASSIFY");

    private final int value;
    private final String name;

    private AutoClassify(int value, String name) {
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
