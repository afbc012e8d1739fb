// Stand-in for the repository client: the results of a session batch (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;

import com.fentanix.wcm.api.BatchResultItems;

/** A list of {@link BatchResultItemImpl}s, one per batched call, in call order. */
public class BatchResultItemsImpl extends ArrayList implements BatchResultItems {

    public BatchResultItemsImpl() {
        super();
    }
}
