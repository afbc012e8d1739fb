// Stand-in for the repository client: a list of publishing requests.
package com.fentanix.wcm.api;

public interface PublishRequests extends BaseObjects {
}
