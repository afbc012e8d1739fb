// Stand-in for the repository client: the network of domains reached by a session.
package com.fentanix.wcm.api;

public interface EntireNetwork {

    Domains getDomains();
}
