// Stand-in for the repository client: a folder (sub-folders and filed objects).
package com.fentanix.wcm.api;

public interface Folder extends ContainableObject, CreatableObject, ReadableMetadataObject, WriteableMetadataObject, ReadableSecurityObject {

    Folder addSubFolder(String asName, String asClassId, Properties aoProperties, Permissions aoPermissions);

    void applySecurityTemplate(String asTemplateId);

    void delete();

    String extendLock(int aiTimeout);

    String extendLock(String asToken, int aiTimeout);

    int getAccessMask();

    BaseObjects getContainees();

    BaseObjects getContainees(int[] aiTypes);

    BaseObjects getContainees(int[] aiTypes, String[] asNames);

    BaseObjects getContainees(int[] aiTypes, String[] asNames, boolean abAll);

    String getContaineesXML(int[] aiTypes, String[] asNames);

    String getContaineesXML(int[] aiTypes, String[] asNames, boolean abAll);

    Links getHeadLinks(String[] asNames);

    String getHeadLinksXML(String[] asNames);

    Folder getParentFolder();

    String getParentFolderXML();

    String getPermissionsXML();

    Subscriptions getSubscriptions(String[] asNames);

    Links getTailLinks(String[] asNames);

    String getTailLinksXML(String[] asNames);

    Permissions getUserAccess();

    Permissions getUserAccess(String asUser);

    Permissions getUserAccess(String asUser, String asFilter);

    WorkflowSubscriptions getWorkflowSubscriptions(int aiType);

    String getWorkflowSubscriptionsXML(int aiType, String[] asNames);

    String getWorkflowSubscriptionsXML(int aiType, boolean abAll, String[] asNames);

    boolean isLocked();

    String lock(int aiTimeout);

    void move(Folder aoNewParent);

    Event raiseEvent(String asEventClass, Properties aoProperties);

    void setPermissions(Permissions aoPermissions);

    void setPermissions(Permissions aoPermissions, String asFilter);

    void unlock();

    void unlock(String asToken);
}
