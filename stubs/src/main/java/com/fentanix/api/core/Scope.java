// Stand-in for the repository client: a scope in which classes are described (domain or object store).
package com.fentanix.api.core;

/** A metadata scope. */
public interface Scope {
}
