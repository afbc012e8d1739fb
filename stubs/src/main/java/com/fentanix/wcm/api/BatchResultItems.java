// Stand-in for the repository client: the results of a session batch, one per call.
package com.fentanix.wcm.api;

public interface BatchResultItems extends java.util.List {
}
