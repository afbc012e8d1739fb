// Stand-in for the repository client: the values of a multi-valued property (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;

import com.fentanix.wcm.api.Values;

/** A list of {@link com.fentanix.wcm.api.Value}s. */
public class ValuesImpl extends ArrayList implements Values {

    public ValuesImpl() {
        super();
    }
}
