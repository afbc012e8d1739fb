// Stand-in for the repository client: a list of workflow definitions.
package com.fentanix.wcm.api;

public interface WorkflowDefinitions extends BaseObjects {
}
