// Stand-in for the repository client: a workflow definition document.
package com.fentanix.wcm.api;

public interface WorkflowDefinition extends Document {
}
