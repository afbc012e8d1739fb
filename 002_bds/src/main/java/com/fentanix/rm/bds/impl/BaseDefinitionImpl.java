/*
 * Shared state for a definition: object store and class identifiers fixed at construction, three
 * typed lists for property values, permission values and container references, and an optional id.
 * The getters return the live lists, so callers fill a definition by adding to them. setId accepts
 * only strings that GUID.isValidGuidString approves and stores them upper-cased.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.BaseDefinition;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSUtil;

import java.util.List;

abstract class BaseDefinitionImpl
	implements BaseDefinition
{
    // Instance variables
	private String objectStoreIdent;
    private String classIdent;
    private TypeSafeList propertyValues;
    private TypeSafeList permissionValues;
    private TypeSafeList containers;
    private String id;

    protected BaseDefinitionImpl(String objectStoreIdent, String classIdent)
	{
		// Both identifiers pass through BDSUtil.ckParam before any field is assigned.
		BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
		BDSUtil.ckParam(classIdent, "classIdent");
		
		this.objectStoreIdent = objectStoreIdent;
		this.classIdent = classIdent;
		// Each list is built with the implementation class it is meant to hold.
		this.propertyValues = new TypeSafeList(PropertyValueImpl.class);
		this.permissionValues = new TypeSafeList(PermissionValueImpl.class);
		this.containers = new TypeSafeList(ContainerReferenceImpl.class);
		
		return;
	}

    /**
     * @see com.fentanix.rm.bds.BaseDefinition#getObjectStoreIdent()
     */
	public String getObjectStoreIdent()
	{
	    return this.objectStoreIdent;
	}

    /**
     * @see com.fentanix.rm.bds.BaseDefinition#getClassIdent()
     */
	public String getClassIdent()
	{
	    return this.classIdent;
	}

    /**
     * @see com.fentanix.rm.bds.BaseDefinition#getPropertyValues()
     */
	public List getPropertyValues()
	{
	    // Returns the internal list itself, so a caller's additions change this definition.
	    return this.propertyValues;
	}

    /**
     * @see com.fentanix.rm.bds.BaseDefinition#getPermissionValues()
     */
	public List getPermissionValues()
	{
	    return this.permissionValues;
	}

    /**
     * @see com.fentanix.rm.bds.BaseDefinition#getContainers()
     */
	public List getContainers()
	{
	    return this.containers;
	}
    
    /**
     * @see com.fentanix.rm.bds.BaseDefinition#getId()
     */
	public String getId()
	{
        // Null until setId succeeds.
        return this.id;
    }

    /**
     * @see com.fentanix.rm.bds.BaseDefinition#setId(java.lang.String)
     */
	public void setId(String id)
	{
        if (GUID.isValidGuidString(id))
        {
            // Upper-casing means ids that differ only in letter case are stored the same way;
            // "ab…" is kept as "AB…".
            this.id = id.toUpperCase();
        }
        else
        {
            // A rejected id leaves any earlier id in place.
            throw new BDSException(ErrorCode.INVALID_PARAMETER, "id");
        }
    }
}
