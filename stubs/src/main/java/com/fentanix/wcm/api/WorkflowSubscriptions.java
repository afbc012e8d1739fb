// Stand-in for the repository client: a list of workflow subscriptions.
package com.fentanix.wcm.api;

public interface WorkflowSubscriptions extends BaseObjects {
}
