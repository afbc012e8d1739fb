// Stand-in for the repository client: a list of publishing templates.
package com.fentanix.wcm.api;

public interface PublishTemplates extends BaseObjects {
}
