// Stand-in for the repository client: any object of the engine API (it has properties).
package com.fentanix.api.core;

import com.fentanix.api.property.Properties;

/** Any object of the engine API. */
public interface EngineObject {
    Properties getProperties();
}
