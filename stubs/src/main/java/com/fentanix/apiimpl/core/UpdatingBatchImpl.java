// Stand-in for the repository client: a batch that applies the pending changes of its objects to the core, then saves.
package com.fentanix.apiimpl.core;

import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.PropertyFilter;

import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Repository;
import standin.repo.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A batch of objects. {@link #updateBatch()} first checks every object (existing, class known, no delete of
 * an object still referenced), then applies in phases: creations, property changes (with checkin,
 * permissions, ...), filings, raised events, deletions; then the repository is saved.
 *
 * <p>Referential integrity: an object cannot be deleted while an object that is not deleted in the same
 * batch references it through one of {@link #PREVENTING_PROPERTIES} (the documents of a record point at it
 * through RecordInformation); the batch then fails with E_OBJECT_REFERENCED and changes nothing.
 */
public class UpdatingBatchImpl implements UpdatingBatch {
    /** The object-valued properties whose references prevent deleting the referenced object. */
    public static final String[] PREVENTING_PROPERTIES = {"RecordInformation"};

    private final List objects = new ArrayList();

    public UpdatingBatchImpl(Domain domain, RefreshMode refreshMode) {
    }

    public void add(IndependentObject object, PropertyFilter filter) {
        if (!(object instanceof IndependentlyPersistableObjectImpl)) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "This object cannot be saved in a batch: " + object);
        }
        if (!containsSame(object)) {
            objects.add(object);
        }
    }

    private boolean containsSame(Object o) {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            if (it.next() == o) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPendingExecute() {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            if (((IndependentlyPersistableObjectImpl) it.next()).hasPending()) {
                return true;
            }
        }
        return false;
    }

    public void updateBatch() {
        synchronized (Repository.get()) {
            for (Iterator it = objects.iterator(); it.hasNext();) {
                ((IndependentlyPersistableObjectImpl) it.next()).validate();
            }
            checkDeletes();
            for (Iterator it = objects.iterator(); it.hasNext();) {
                ((IndependentlyPersistableObjectImpl) it.next()).create();
            }
            for (Iterator it = objects.iterator(); it.hasNext();) {
                ((IndependentlyPersistableObjectImpl) it.next()).writeProperties();
            }
            for (Iterator it = objects.iterator(); it.hasNext();) {
                ((IndependentlyPersistableObjectImpl) it.next()).file();
            }
            for (Iterator it = objects.iterator(); it.hasNext();) {
                ((IndependentlyPersistableObjectImpl) it.next()).raiseEvents();
            }
            for (Iterator it = objects.iterator(); it.hasNext();) {
                ((IndependentlyPersistableObjectImpl) it.next()).deleteNow();
            }
            objects.clear();
            Repository.get().save();
        }
    }

    /** Fails with E_OBJECT_REFERENCED when a deleted object is still referenced by a preventing property. */
    private void checkDeletes() {
        Set deleted = new HashSet();
        Map pendingById = new HashMap();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            IndependentlyPersistableObjectImpl o = (IndependentlyPersistableObjectImpl) it.next();
            if (o.isPendingDelete()) {
                deleted.add(o.idString().toUpperCase());
            }
            pendingById.put(o.idString().toUpperCase(), o);
        }
        if (deleted.isEmpty()) {
            return;
        }
        for (Iterator is = Repository.get().getStores().iterator(); is.hasNext();) {
            Store s = (Store) is.next();
            for (Iterator io = s.getObjects().iterator(); io.hasNext();) {
                RObject o = (RObject) io.next();
                String oid = o.getId().toUpperCase();
                if (deleted.contains(oid)) {
                    continue;
                }
                IndependentlyPersistableObjectImpl p = (IndependentlyPersistableObjectImpl) pendingById.get(oid);
                for (int i = 0; i < PREVENTING_PROPERTIES.length; i++) {
                    String name = PREVENTING_PROPERTIES[i];
                    Object[] pv = p == null ? null : p.pendingValue(name);
                    Object v = pv != null ? pv[1] : o.get(name);
                    String target = v == null ? null : Engine.idOf(v instanceof String ? new Ref((String) v) : v);
                    if (target != null && deleted.contains(target.toUpperCase())) {
                        throw Engine.error(ExceptionCode.E_OBJECT_REFERENCED, "Object " + target + " is referenced by "
                                + o.getClassDef().getSymbolicName() + " " + o.getId() + " (" + name + ").");
                    }
                }
            }
        }
    }
}
