// Stand-in for the repository client: a publishing request.
package com.fentanix.wcm.api;

public interface PublishRequest {
}
