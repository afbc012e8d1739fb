// Stand-in for the repository client: a link object (Head, Tail) of the engine API.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.Link;

/** A link. */
public class LinkImpl extends IndependentlyPersistableObjectImpl implements Link {

    public LinkImpl(ObjectStoreImpl os, String id, String classIdent) {
        super(os, id, classIdent, false);
    }
}
