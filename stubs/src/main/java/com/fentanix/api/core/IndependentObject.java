// Stand-in for the repository client: an engine object with its own identity (persisted on its own).
package com.fentanix.api.core;

/** An object with its own identity. */
public interface IndependentObject extends EngineObject {
}
