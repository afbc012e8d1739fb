// Stand-in for the repository client: the domain of the repository (its object stores and domain-level objects) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.Iterator;
import java.util.List;

import com.fentanix.wcm.api.Domain;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Session;

import standin.repo.RObject;
import standin.repo.Repository;
import standin.repo.Store;

/**
 * The one domain. Its properties are those of the domain's object in the system store (for
 * example MarkingSets) when there is one, plus Id, Name and ObjectStores computed from the
 * repository.
 */
public class DomainImpl extends SnapshotObjectImpl implements Domain {

    DomainImpl(Session aoSession) {
        super(aoSession, systemStoreId());
    }

    private static String systemStoreId() {
        Store loSystem = WcmSupport.repository().getSystemStore();
        return loSystem == null ? null : loSystem.getId();
    }

    /** The domain's stored object, or null. */
    private RObject domainObject() {
        Repository loRepository = WcmSupport.repository();
        Store loSystem = loRepository.getSystemStore();
        if (loSystem == null) {
            return null;
        }
        RObject loDomain = loSystem.get(loRepository.getDomainId());
        if (loDomain == null && loSystem.getSelf() != null && loSystem.getSelf().isOfClass("Domain")) {
            loDomain = loSystem.getSelf();
        }
        return loDomain;
    }

    PropertiesImpl snapshot() {
        Repository loRepository = WcmSupport.repository();
        PropertiesImpl loProperties = new PropertiesImpl();
        put(loProperties, "Id", WcmSupport.TYPE_GUID, loRepository.getDomainId());
        put(loProperties, "Name", WcmSupport.TYPE_STRING, loRepository.getDomainName());
        ValuesImpl loStores = new ValuesImpl();
        for (Iterator loIt = loRepository.getStores().iterator(); loIt.hasNext();) {
            loStores.add(new ValueImpl(WcmSupport.TYPE_OBJECT, new ObjectStoreImpl(getSession(), ((Store) loIt.next()).getId())));
        }
        put(loProperties, "ObjectStores", WcmSupport.TYPE_OBJECT, loStores);
        RObject loDomain = domainObject();
        if (loDomain != null) {
            BaseObjectImpl loWrapped = new BaseObjectImpl(getSession(), loDomain.getStore().getId(), loDomain.getId());
            for (Iterator loIt = loWrapped.getProperties().iterator(); loIt.hasNext();) {
                Property loProperty = (Property) loIt.next();
                if (loProperties.get(loProperty.getName()) == null) {
                    loProperties.add(loProperty);
                }
            }
        }
        if (loProperties.get("MarkingSets") == null) {
            ValuesImpl loSets = new ValuesImpl();
            Store loSystem = loRepository.getSystemStore();
            if (loSystem != null) {
                for (Iterator loIt = loSystem.getObjects().iterator(); loIt.hasNext();) {
                    RObject loObject = (RObject) loIt.next();
                    if (loObject.isOfClass("MarkingSet")) {
                        loSets.add(new ValueImpl(WcmSupport.TYPE_OBJECT, WcmSupport.wrap(getSession(), loObject)));
                    }
                }
            }
            put(loProperties, "MarkingSets", WcmSupport.TYPE_OBJECT, loSets);
        }
        return loProperties;
    }

    public String getId() {
        return WcmSupport.repository().getDomainId();
    }

    public String getName() {
        return WcmSupport.repository().getDomainName();
    }

    public int getObjectType() {
        RObject loDomain = domainObject();
        return loDomain == null ? 0 : loDomain.getBaseType();
    }
}
