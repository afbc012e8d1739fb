// Stand-in for the repository client: class descriptions read live from the class definitions of the core.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.InstantiatingScope;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.meta.MetadataCache;

import standin.repo.ClassDef;
import standin.repo.Repository;
import standin.repo.Store;

import java.util.Iterator;

/** Gives class descriptions of an object store, or of the domain (its system store, else the first store defining the class). */
public class MetadataCacheImpl implements MetadataCache {
    public static final MetadataCacheImpl DEFAULT = new MetadataCacheImpl();

    public ClassDescription getClassDescription(InstantiatingScope scope, String classIdent) {
        if (scope instanceof ObjectStoreImpl) {
            ObjectStoreImpl os = (ObjectStoreImpl) scope;
            ClassDef cd = os.store().getClassDef(classIdent);
            if (cd == null) {
                throw Engine.error(ExceptionCode.E_BAD_CLASSID, "Class " + classIdent + " in object store " + os.get_Name());
            }
            return new ClassDescriptionImpl(os, cd, os);
        }
        if (scope instanceof DomainImpl) {
            DomainImpl d = (DomainImpl) scope;
            Repository r = Engine.repo();
            Store sys = r.getSystemStore();
            if (sys != null && sys.getClassDef(classIdent) != null) {
                return new ClassDescriptionImpl(new ObjectStoreImpl(sys.getId(), d), sys.getClassDef(classIdent), d);
            }
            for (Iterator it = r.getStores().iterator(); it.hasNext();) {
                Store s = (Store) it.next();
                if (s.getClassDef(classIdent) != null) {
                    return new ClassDescriptionImpl(new ObjectStoreImpl(s.getId(), d), s.getClassDef(classIdent), d);
                }
            }
            throw Engine.error(ExceptionCode.E_BAD_CLASSID, "Class " + classIdent + " in domain " + d.get_Name());
        }
        throw Engine.error(ExceptionCode.E_BAD_VALUE, "Not a scope of this API: " + scope);
    }
}
