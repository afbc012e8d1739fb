// Stand-in for the repository client: a list of style templates.
package com.fentanix.wcm.api;

public interface StyleTemplates extends BaseObjects {
}
