// Stand-in for the repository client: the network a session reaches (the one domain) (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Domains;
import com.fentanix.wcm.api.EntireNetwork;
import com.fentanix.wcm.api.Session;

/** The network: one domain. */
public class EntireNetworkImpl implements EntireNetwork {

    private final Session moSession;

    public EntireNetworkImpl(Session aoSession) {
        moSession = aoSession;
    }

    public Domains getDomains() {
        ObjectListImpl loDomains = new ObjectListImpl();
        loDomains.add(new DomainImpl(moSession));
        return loDomains;
    }
}
