// Stand-in for the repository client: a document of the engine API.
package com.fentanix.api.core;

import com.fentanix.api.action.Update;
import com.fentanix.api.admin.StorageArea;
import com.fentanix.api.collection.AccessPermissionList;
import com.fentanix.api.collection.ContentElementList;
import com.fentanix.api.constants.AutoClassify;
import com.fentanix.api.constants.CheckinType;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;

/** A document; changes are pending until an UpdatingBatch holding it runs. */
public interface Document extends IndependentObject, RepositoryObject {
    void addPendingAction(Update action);

    void checkin(AutoClassify autoClassify, CheckinType checkinType);

    void delete();

    void fetchProperties(PropertyFilter filter);

    ContentElementList get_ContentElements();

    Id get_Id();

    StorageArea get_StorageArea();

    void set_Permissions(AccessPermissionList permissions);

    void takeFederatedOwnership();
}
