// Stand-in for the repository client: the result of one call made in a session batch.
package com.fentanix.wcm.api;

public interface BatchResultItem {

    boolean isException();

    /** The call's return value, or the exception it raised. */
    Object getResult();
}
