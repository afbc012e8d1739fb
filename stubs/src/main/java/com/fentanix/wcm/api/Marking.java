// Stand-in for the repository client: a marking of a marking set.
package com.fentanix.wcm.api;

public interface Marking {

    String getMarkingValue();
}
