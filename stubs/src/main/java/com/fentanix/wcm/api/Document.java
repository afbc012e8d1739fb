// Stand-in for the repository client: a document (content elements, versions, filing).
package com.fentanix.wcm.api;

public interface Document extends ContainableObject, CreatableObject, ReadableMetadataObject, WriteableMetadataObject, ReadableSecurityObject {

    void applySecurityTemplate();

    void applySecurityTemplate(String asTemplateId);

    void checkin(boolean abAutoClassify);

    void checkin(boolean abAutoClassify, boolean abMajorVersion);

    void delete();

    void delete(boolean abAllVersions);

    void deleteContentElement(int aiElement);

    String extendLock(int aiTimeout);

    String extendLock(String asToken, int aiTimeout);

    String file(Folder aoFolder, boolean abUnique);

    String file(Folder aoFolder, boolean abUnique, String asContainmentName);

    String file(Folder aoFolder, boolean abUnique, boolean abSecurityParent);

    String file(Folder aoFolder, boolean abUnique, String asContainmentName, boolean abSecurityParent);

    int getAccessMask();

    Folders getContainers();

    String getContainersXML(String[] asNames);

    String[] getContainmentNames(Folder aoFolder);

    String[] getContainmentPaths();

    TransportInputStream getContent();

    TransportInputStream getContentElement(int aiElement);

    int[] getContentElementObjectTypes();

    int[] getContentElementSequenceNumbers();

    int getContentReferenceElementSequenceNumber();

    int getContentReferenceElementSequenceNumber(int aiIndex);

    String getContentReferenceLocation(int aiElement);

    String getContentReferenceMimeType(int aiElement);

    Links getHeadLinks(String[] asNames);

    String getHeadLinksXML(String[] asNames);

    String[] getLifeCycleStates();

    String getPermissionsXML();

    Documents getPublications(PublicationFilter aoFilter, MimeTypes aoMimeTypes, String[] asNames);

    Folder getSecurityParent();

    String getSecurityPolicyXML();

    Subscriptions getSubscriptions(String[] asNames);

    Links getTailLinks(String[] asNames);

    String getTailLinksXML(String[] asNames);

    Permissions getUserAccess();

    Permissions getUserAccess(String asUser);

    Permissions getUserAccess(String asUser, String asFilter);

    VersionSeries getVersionSeries();

    Documents getVersions(String[] asNames);

    String getVersionsXML(String[] asNames);

    WorkflowSubscriptions getWorkflowSubscriptions(int aiType);

    String getWorkflowSubscriptionsXML(int aiType, String[] asNames);

    String getWorkflowSubscriptionsXML(int aiType, boolean abAll, String[] asNames);

    boolean isLocked();

    String lock(int aiTimeout);

    Event raiseEvent(String asEventClass, Properties aoProperties);

    void setPermissions(Permissions aoPermissions);

    void setPermissions(Permissions aoPermissions, String asFilter);

    void setSecurityParent(Folder aoFolder);

    void unfile(Folder aoFolder);

    void unfile(Folder aoFolder, String asContainmentName);

    void unlock();

    void unlock(String asToken);
}
