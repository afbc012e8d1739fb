/*
 * A record definition that adds only a factory to BaseDefinitionImpl: newRecordDefinition checks
 * the object store and class identifiers with ckParam before the private constructor hands both to
 * the superclass.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * Implementation of {@link com.fentanix.rm.bds.RecordDefinition}
 */

class RecordDefinitionImpl extends BaseDefinitionImpl
        implements RecordDefinition
{
    private RecordDefinitionImpl(String objectStoreIdent, String classIdent)
    {
        super(objectStoreIdent, classIdent);
    }

    static RecordDefinitionImpl newRecordDefinition(String objectStoreIdent,
            String classIdent)
    {
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
        BDSUtil.ckParam(classIdent, "classIdent");

        return new RecordDefinitionImpl(objectStoreIdent, classIdent);
    }
}
