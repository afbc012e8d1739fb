// Stand-in for the repository client: a list of domains.
package com.fentanix.wcm.api;

public interface Domains extends BaseObjects {
}
