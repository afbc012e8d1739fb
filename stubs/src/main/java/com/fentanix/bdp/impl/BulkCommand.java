// Stand-in for the repository client: one command of the local bulk data provider, with what it needs to run.
package com.fentanix.bdp.impl;

import java.util.HashMap;
import java.util.Vector;

import com.fentanix.bdp.Command;

import standin.repo.RObject;

/** A Get, Select, Insert, Update or Delete command; an executed Insert keeps the object it made. */
final class BulkCommand implements Command {
    static final int GET = 1;
    static final int SELECT = 2;
    static final int INSERT = 3;
    static final int UPDATE = 4;
    static final int DELETE = 5;

    final int miKind;
    final BulkContext moContext;
    String msStoreIdent;
    String msClassName;
    String msObjectIdent;
    String msCollection;
    Vector moPropertyNames;
    String msSql;
    int miPageSize;
    HashMap moProperties;
    HashMap moAttributes;
    Vector moIds;

    /** The object an executed Insert made. */
    RObject moCreated;

    private HashMap moMetaData;

    BulkCommand(int aiKind, BulkContext aoContext) {
        miKind = aiKind;
        moContext = aoContext;
    }

    public void setMetaData(HashMap aoMetaData) {
        moMetaData = aoMetaData;
    }

    public HashMap getMetaData() {
        return moMetaData;
    }

    String getKindName() {
        switch (miKind) {
        case GET:
            return "Get";
        case SELECT:
            return "Select";
        case INSERT:
            return "Insert";
        case UPDATE:
            return "Update";
        default:
            return "Delete";
        }
    }
}
