// Stand-in for the repository client: whether a checkin classifies the content automatically.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class AutoClassify {
    public static final AutoClassify DO_NOT_AUTO_CLASSIFY = new AutoClassify("DO_NOT_AUTO_CLASSIFY");

    private final String name;

    private AutoClassify(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
