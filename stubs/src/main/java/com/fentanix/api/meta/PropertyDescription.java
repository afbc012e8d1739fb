// Stand-in for the repository client: the description of one property of a class.
package com.fentanix.api.meta;

import com.fentanix.api.core.EngineObject;

/** A property description (its properties hold DisplayName, DataType, Cardinality, ...). */
public interface PropertyDescription extends EngineObject {
    String get_SymbolicName();
}
