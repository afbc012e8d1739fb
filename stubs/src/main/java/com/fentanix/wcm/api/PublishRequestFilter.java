// Stand-in for the repository client: a filter of publishing requests.
package com.fentanix.wcm.api;

public interface PublishRequestFilter {
}
