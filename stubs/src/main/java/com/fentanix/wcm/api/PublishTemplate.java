// Stand-in for the repository client: a publishing template.
package com.fentanix.wcm.api;

public interface PublishTemplate {
}
