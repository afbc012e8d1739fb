// Stand-in for the repository client: a document of the engine API (versions, content, permissions, filing target).
package com.fentanix.apiimpl.core;

import com.fentanix.api.admin.StorageArea;
import com.fentanix.api.collection.AccessPermissionList;
import com.fentanix.api.collection.ContentElementList;
import com.fentanix.api.constants.AutoClassify;
import com.fentanix.api.constants.CheckinType;
import com.fentanix.api.core.Document;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Subscribable;
import com.fentanix.api.property.PropertyFilter;

import standin.repo.Content;
import standin.repo.RObject;
import standin.repo.Ref;

import java.util.List;

/**
 * A document. A checkin makes it a released major version: MajorVersionNumber (one more than before),
 * MinorVersionNumber 0, VersionStatus 1 (released), IsCurrentVersion true, IsReserved false. A new or
 * checked-in document without a version series is its own series (VersionSeries references itself).
 */
public class DocumentImpl extends IndependentlyPersistableObjectImpl implements Document, Subscribable {
    private boolean pendingCheckin;
    private boolean pendingFederated;
    private List pendingPermissions;
    private boolean wasNew;

    public DocumentImpl(ObjectStoreImpl os, String id, String classIdent, boolean isNew) {
        super(os, id, classIdent, isNew);
    }

    public void checkin(AutoClassify autoClassify, CheckinType checkinType) {
        pendingCheckin = true;
    }

    /** Takes ownership of the content for the repository; kept as the flag property FederatedOwnershipTaken. */
    public void takeFederatedOwnership() {
        pendingFederated = true;
    }

    public void set_Permissions(AccessPermissionList permissions) {
        pendingPermissions = permissions;
    }

    /** Checks that the document exists (every property is read live, so nothing is cached). */
    public void fetchProperties(PropertyFilter filter) {
        require();
    }

    public ContentElementList get_ContentElements() {
        ContentElementListImpl list = new ContentElementListImpl();
        List content = require().getContent();
        for (int i = 0; i < content.size(); i++) {
            list.add(new ContentTransferImpl((Content) content.get(i), i));
        }
        return list;
    }

    /** The storage area the document references (property StorageArea), or null. */
    public StorageArea get_StorageArea() {
        Object v = require().get("StorageArea");
        if (v == null) {
            return null;
        }
        EngineObject eo = Engine.resolve(Engine.idOf(v instanceof String ? new Ref((String) v) : v), os);
        return eo instanceof StorageArea ? (StorageArea) eo : null;
    }

    protected boolean hasOwnPending() {
        return pendingCheckin || pendingFederated || pendingPermissions != null;
    }

    protected void created() {
        wasNew = true;
    }

    protected void writeOwn(RObject o) {
        if (wasNew || pendingCheckin) {
            if (o.get("VersionSeries") == null) {
                o.set("VersionSeries", o.ref());
            }
            if (o.get("IsCurrentVersion") == null) {
                o.set("IsCurrentVersion", Boolean.TRUE);
            }
        }
        wasNew = false;
        if (pendingCheckin) {
            Object major = o.get("MajorVersionNumber");
            int next = major instanceof Number ? ((Number) major).intValue() + 1 : 1;
            o.set("MajorVersionNumber", Integer.valueOf(next));
            o.set("MinorVersionNumber", Integer.valueOf(0));
            o.set("VersionStatus", Integer.valueOf(1));
            o.set("IsCurrentVersion", Boolean.TRUE);
            o.set("IsReserved", Boolean.FALSE);
            pendingCheckin = false;
        }
        if (pendingFederated) {
            o.set("FederatedOwnershipTaken", Boolean.TRUE);
            pendingFederated = false;
        }
        if (pendingPermissions != null) {
            AccessPermissionImpl.store(o, pendingPermissions);
            pendingPermissions = null;
        }
    }
}
