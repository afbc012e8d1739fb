// Stand-in for the repository client: an object store of the engine API.
package com.fentanix.api.core;

import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;

/** An object store. */
public interface ObjectStore extends IndependentObject, RepositoryObject, InstantiatingScope {
    Connection getConnection();

    /** A reference to an object of the store by class and id (or folder path). */
    IndependentObject getObject(String classIdent, String objectIdent);

    Integer get_DefaultQueryTimeLimit();

    String get_DisplayName();

    Domain get_Domain();

    Integer get_FullTextRowDefault();

    Integer get_FullTextRowMax();

    Id get_Id();

    String get_Name();

    Id get_ObjectStoreId();

    void refresh(PropertyFilter filter);

    void refresh(String[] propertyNames);
}
