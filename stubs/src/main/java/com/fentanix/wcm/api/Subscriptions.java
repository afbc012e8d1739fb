// Stand-in for the repository client: a list of subscriptions.
package com.fentanix.wcm.api;

public interface Subscriptions extends BaseObjects {
}
