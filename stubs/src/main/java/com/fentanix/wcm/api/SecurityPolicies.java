// Stand-in for the repository client: a list of security policies.
package com.fentanix.wcm.api;

public interface SecurityPolicies extends BaseObjects {
}
