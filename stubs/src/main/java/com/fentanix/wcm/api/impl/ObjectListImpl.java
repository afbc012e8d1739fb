// Stand-in for the repository client: a list of objects (every typed object list of the object API) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;

import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.CustomObjects;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.Domains;
import com.fentanix.wcm.api.EventActions;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PublishRequests;
import com.fentanix.wcm.api.PublishTemplates;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.ReadableMetadataObjects;
import com.fentanix.wcm.api.SearchPropertyDescriptions;
import com.fentanix.wcm.api.SecurityPolicies;
import com.fentanix.wcm.api.StoredSearches;
import com.fentanix.wcm.api.StyleTemplates;
import com.fentanix.wcm.api.Subscriptions;
import com.fentanix.wcm.api.WorkflowDefinitions;
import com.fentanix.wcm.api.WorkflowSubscriptions;

/**
 * One list class for every object list of the object API, so a result can be cast to the list
 * type the caller expects. filterByProperty/findByProperty compare with operator 1 (equals) or 2
 * (not equals); objects without the property do not match.
 */
public class ObjectListImpl extends ArrayList implements BaseObjects, ChoiceLists, ClassDescriptions, CustomObjects,
        Documents, Domains, EventActions, Folders, Links, ObjectStores, PropertyDescriptions, PublishRequests,
        PublishTemplates, SearchPropertyDescriptions, SecurityPolicies, StoredSearches, StyleTemplates, Subscriptions,
        WorkflowDefinitions, WorkflowSubscriptions {

    public ObjectListImpl() {
        super();
    }

    public ReadableMetadataObjects filterByProperty(String asName, int aiOperator, boolean abValue) {
        return filter(asName, aiOperator, Boolean.valueOf(abValue), false);
    }

    public ReadableMetadataObjects filterByProperty(String asName, int aiOperator, int aiValue) {
        return filter(asName, aiOperator, Integer.valueOf(aiValue), false);
    }

    public ReadableMetadataObjects filterByProperty(String asName, int aiOperator, String asValue) {
        return filter(asName, aiOperator, asValue, false);
    }

    public ReadableMetadataObject findByProperty(String asName, int aiOperator, String asValue) {
        ObjectListImpl loFound = filter(asName, aiOperator, asValue, true);
        return loFound.isEmpty() ? null : (ReadableMetadataObject) loFound.get(0);
    }

    public ReadableMetadataObject findByProperty(String asName, int aiOperator, int aiValue) {
        ObjectListImpl loFound = filter(asName, aiOperator, Integer.valueOf(aiValue), true);
        return loFound.isEmpty() ? null : (ReadableMetadataObject) loFound.get(0);
    }

    private ObjectListImpl filter(String asName, int aiOperator, Object aoValue, boolean abFirstOnly) {
        ObjectListImpl loResult = new ObjectListImpl();
        for (Iterator loIt = iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            if (!(loItem instanceof ReadableMetadataObject)) {
                continue;
            }
            Object loValue;
            try {
                loValue = ((ReadableMetadataObject) loItem).getPropertyValue(asName);
            } catch (PropertyNotFoundException e) {
                continue;
            }
            boolean lbEqual = WcmSupport.sameValue(loValue, aoValue);
            if ((aiOperator == 2) ? !lbEqual : lbEqual) {
                loResult.add(loItem);
                if (abFirstOnly) {
                    break;
                }
            }
        }
        return loResult;
    }
}
