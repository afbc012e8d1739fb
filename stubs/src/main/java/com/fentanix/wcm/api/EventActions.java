// Stand-in for the repository client: a list of event actions.
package com.fentanix.wcm.api;

public interface EventActions extends BaseObjects {
}
