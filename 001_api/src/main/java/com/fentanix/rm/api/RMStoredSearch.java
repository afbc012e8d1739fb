package com.fentanix.rm.api;

import com.fentanix.wcm.api.StoredSearch;

/**
 *  A stored search definition.
 */
public interface RMStoredSearch extends StoredSearch,RMObject
{
}
