// Stand-in for the repository client: a scope that can hold objects (domain or object store).
package com.fentanix.api.core;

/** A scope that holds objects. */
public interface InstantiatingScope extends Scope {
}
