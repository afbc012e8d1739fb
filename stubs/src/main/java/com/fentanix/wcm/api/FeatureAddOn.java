// Stand-in for the repository client: a feature add-on that a store can install.
package com.fentanix.wcm.api;

public interface FeatureAddOn {
}
