// Stand-in for the repository client: an object store (objects, classes, searches, import/export).
package com.fentanix.wcm.api;

import java.util.Vector;

public interface ObjectStore extends BaseObject, ReadableMetadataObject {

    ContainableObject createAndFileObject(String asClass, Properties aoProperties, Permissions aoPermissions, Folder aoFolder);

    CreatableObject createObject(String asClass, Properties aoProperties, Permissions aoPermissions);

    CreatableObject createObject(String asClass, Properties aoProperties, Permissions aoPermissions, String asId);

    String exportObjects(String asRequestXml, int aiFlags);

    Documents getCheckoutList();

    Documents getCheckoutList(String[] asNames);

    String getCheckoutListXML(String[] asNames);

    ChoiceLists getChoiceLists(Vector aoIds, int aiFlags);

    String getChoiceListsXML(Vector aoIds, int aiFlags);

    ClassDescriptions getClassDescriptions(int[] aiTypes);

    ClassDescriptions getClassDescriptions(ClassDescriptions aoClasses, boolean abSubclasses);

    ClassDescriptions getClassDescriptions(ClassDescriptions aoClasses, boolean abSubclasses, String[] asNames);

    String getClassDescriptionsXML(ClassDescriptions aoClasses, boolean abSubclasses);

    String getClassDescriptionsXML(int[] aiTypes, boolean abSubclasses);

    String[] getClassifierMimeTypes();

    EventActions getEventActions();

    EventActions getEventActions(String[] asNames);

    /** By type (0 any, 1 document, 2 folder by id or path, 15 custom object, 25 class description, ...) and id. */
    GettableObject getObject(int aiType, String asIdOrPath);

    PropertyDescriptions getPropertyDescriptions(ClassDescriptions aoClasses);

    PropertyDescriptions getPropertyDescriptions(ClassDescriptions aoClasses, boolean abAll);

    PropertyDescriptions getPropertyDescriptions(int[] aiTypes, boolean abAll);

    String getPropertyDescriptionsXML(ClassDescriptions aoClasses);

    String getPropertyDescriptionsXML(ClassDescriptions aoClasses, boolean abAll);

    PublishRequests getPublishRequests(PublishRequestFilter aoFilter);

    PublishRequests getPublishRequests(PublishRequestFilter aoFilter, String asOrder, int aiMax);

    Folder getRootFolder();

    SecurityPolicies getSecurityPolicies();

    SecurityPolicies getSecurityPolicies(ClassDescription aoClass, boolean abSubclasses);

    String getSecurityPoliciesXML();

    String getSecurityPoliciesXML(ClassDescription aoClass, boolean abSubclasses);

    StoredSearches getStoredSearches(int[] aiTypes, String[] asNames);

    String getStoredSearchesXML(int[] aiTypes, String[] asNames);

    String[][] getStringLookupLists(String asName);

    StyleTemplates getStyleTemplates();

    String getTopFoldersXML(String[] asNames);

    WorkflowDefinitions getWorkflowDefinitions();

    WorkflowDefinitions getWorkflowDefinitions(String[] asNames);

    BaseObject importBaseObject(int aiType, String asXml, int aiFlags);

    String importObjects(String asXml, int aiFlags);

    String installFeatureAddOn(FeatureAddOn aoAddOn);

    boolean supports(int aiFeature);
}
