// Stand-in for the repository client: a workflow definition document (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.WorkflowDefinition;

/** A workflow definition: a document of the WorkflowDefinition class. */
public class WorkflowDefinitionImpl extends DocumentImpl implements WorkflowDefinition {

    WorkflowDefinitionImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }
}
