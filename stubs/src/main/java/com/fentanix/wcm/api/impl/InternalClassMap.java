// Stand-in for the repository client: the object type of a base class name.
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.repo.ClassDef;
import standin.repo.Repository;
import standin.repo.Store;

/**
 * Maps the symbolic name of a base class to its object type code (1 Document, 2 Folder, 15
 * CustomObject, 25 ClassDefinition, else the base type the repository gives the top class of a
 * base type); -1 for any other class, whose superclass the caller then tries.
 */
public class InternalClassMap {

    public static int getObjectTypeForClassname(String asClassName) {
        if (asClassName == null) {
            return -1;
        }
        if ("Document".equalsIgnoreCase(asClassName)) {
            return WcmSupport.OBJECT_TYPE_DOCUMENT;
        }
        if ("Folder".equalsIgnoreCase(asClassName)) {
            return WcmSupport.OBJECT_TYPE_FOLDER;
        }
        if ("CustomObject".equalsIgnoreCase(asClassName)) {
            return WcmSupport.OBJECT_TYPE_CUSTOM_OBJECT;
        }
        if ("ClassDefinition".equalsIgnoreCase(asClassName) || "ClassDescription".equalsIgnoreCase(asClassName)) {
            return WcmSupport.OBJECT_TYPE_CLASS_DESCRIPTION;
        }
        Repository loRepository = Repository.get();
        List loStores = new ArrayList(loRepository.getStores());
        if (loRepository.getSystemStore() != null) {
            loStores.add(loRepository.getSystemStore());
        }
        for (Iterator loIt = loStores.iterator(); loIt.hasNext();) {
            ClassDef loClass = ((Store) loIt.next()).getClassDef(asClassName);
            if (loClass != null && loClass.getSymbolicName().equalsIgnoreCase(asClassName)) {
                ClassDef loSuper = loClass.getSuperclass();
                if (loSuper == null || loSuper.getBaseType() != loClass.getBaseType()) {
                    return loClass.getBaseType();
                }
                return -1;
            }
        }
        return -1;
    }
}
