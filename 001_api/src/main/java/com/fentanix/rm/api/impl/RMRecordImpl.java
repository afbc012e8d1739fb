/*
 * Presents a Document as a record: the constructor hands the Document to RMObjectImpl, and every
 * other method either casts thisBaseObject() back to Document and forwards its arguments and
 * result unchanged, or throws an RMException. The forwarded group covers security, permissions,
 * user access, locking, filing and containers, links, subscriptions, events, lifecycle names,
 * version and permission XML, and content element sequence numbers. The refused group covers
 * content access and references, versioning, checkout and checkin, publishing, class change,
 * containment renaming and deletion. The class holds no state of its own; every forwarded call
 * reaches whatever object the superclass keeps as its base.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMRecord;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.Event;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.MimeTypes;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PublicationFilter;
import com.fentanix.wcm.api.PublishRequest;
import com.fentanix.wcm.api.PublishTemplate;
import com.fentanix.wcm.api.PublishTemplates;
import com.fentanix.wcm.api.Subscriptions;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.VersionSeries;
import com.fentanix.wcm.api.WorkflowSubscriptions;

/**
 * provides the implementation of the RMRecord interface by delegating to the wrapped Document.
 * methods which are not supported for records throw an RMException.
 */
public class RMRecordImpl extends RMObjectImpl implements RMRecord {
  /**
   * The Document passed here becomes the base object; each forwarding method casts
   * thisBaseObject() back to Document, so anything else as the base would fail with a
   * ClassCastException on the first forwarded call.
   */
  public RMRecordImpl(Document aoDocument) {
    super(aoDocument);
  }

  /**
   * Each refusal passes the same two codes and a null third argument to getRMException, plus an
   * array of the method name and "RMRecordImpl", so the thrown exception names the refused call;
   * the method throws what the factory returns and never completes normally.
   */
  public void changeLifeCycleState(int aoLifeCycleState) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"changeLifeCycleState", "RMRecordImpl"});
  }

  /**
   * Reading the lifecycle state names is forwarded even though changeLifeCycleState and
   * canDemoteLifeCycleState throw, so callers can list states through this wrapper but cannot move
   * between them.
   */
  public String[] getLifeCycleStates() {
    return ((Document) thisBaseObject()).getLifeCycleStates();
  }

  public boolean canDemoteLifeCycleState() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"canDemoteLifeCycleState", "RMRecordImpl"});
  }

  /**
   * Both content reads throw, while content element sequence numbers and deleteContentElement
   * further down are forwarded to the Document.
   */
  public TransportInputStream getContent() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getContent", "RMRecordImpl"});
  }

  public TransportInputStream getContentElement(int aiContentElement, boolean abFlag) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentElement", "RMRecordImpl"});
  }

  /**
   * This overload puts the same name in the exception as the two-argument form, so the exception
   * does not say which overload was called.
   */
  public TransportInputStream getContentElement(int aiContentElement) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentElement", "RMRecordImpl"});
  }

  public void setContent(TransportInputStream aoTransportInputStream, boolean abFlag, boolean abFlag1) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"setContent","RMRecordImpl"});
  }

  /**
   * delete(boolean) further down throws the same way, so this class offers no call that deletes
   * the record.
   */
  public void delete() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"delete","RMRecordImpl"});
  }

  /**
   * The version XML comes from the Document with the property names passed on unchanged, whereas
   * all three getVersions overloads below throw.
   */
  public String getVersionsXML(String[] asArrpropNames) {
    return ((Document)thisBaseObject()).getVersionsXML(asArrpropNames);
  }

  public String getPermissionsXML() {
    return ((Document)thisBaseObject()).getPermissionsXML();
  }

  /**
   * All publication methods from here through republish throw; overloads with a
   * PropertyDescriptions or a String[] argument report the same method name.
   */
  public Documents getPublications(PublicationFilter aoPublicationFilter, MimeTypes aoMimeTypes, PropertyDescriptions aoPropertyDescriptions) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublications","RMRecordImpl"});
  }

  public Documents getPublications(PublicationFilter aoPublicationfilter, MimeTypes aoMimeTypes, String[] asArrProp) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublications","RMRecordImpl"});
  }

  public String getPublicationsXML(PublicationFilter aoPublicationFilter, MimeTypes aoMimeTypes, PropertyDescriptions aoPropertyDescriptions) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublicationsXML","RMRecordImpl"});
  }

  public String getPublicationsXML(PublicationFilter aoPublicationFilter, MimeTypes aoMimeTypes, String[] asProps) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublicationsXML","RMRecordImpl"});
  }

  public PublishTemplates getPublishTemplates(MimeTypes aoMimeTypes, PropertyDescriptions aoPropertyDescriptions) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublishTemplates","RMRecordImpl"});
  }

  public PublishTemplates getPublishTemplates(MimeTypes aoMimeTypes, String[] asArrProp) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublishTemplates","RMRecordImpl"});
  }

  public String getPublishTemplatesXML(MimeTypes aoMimeTypes, PropertyDescriptions aoPropertyDescriptions) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublishTemplatesXML","RMRecordImpl"});
  }

  public String getPublishTemplatesXML(MimeTypes aoMimeTypes, String[] asArrProp) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getPublishTemplatesXML","RMRecordImpl"});
  }

  public boolean isDependent() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"isDependent","RMRecordImpl"});
  }

  public boolean isPublication() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"isPublication","RMRecordImpl"});
  }

  public PublishRequest publish(PublishTemplate aoPublishTemplate, String asPublishOptions) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"publish","RMRecordImpl"});
  }

  public PublishRequest republish(Document aoDocument, String asPublishOptions) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"republish","RMRecordImpl"});
  }

  /**
   * The content reference setter and the location, MIME type and filename getters all throw,
   * whether or not a content element index is given.
   */
  public void setContentReference(String asLocation, String asMimeType, int aiContentElement) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"setContentReference","RMRecordImpl"});
  }

  public String getContentReferenceLocation() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentReferenceLocation","RMRecordImpl"});
  }

  public String getContentReferenceLocation(int aiContentElement) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentReferenceLocation","RMRecordImpl"});
  }

  public String getContentReferenceMimeType() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentReferenceMimeType","RMRecordImpl"});
  }

  public String getContentReferenceMimeType(int aiContentElement) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentReferenceMimeType","RMRecordImpl"});
  }

  public String getFilename() {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getFilename","RMRecordImpl"});
  }

  public String getFilename(int aiContentElement) {
      throw RMException.getRMException(1116, 40000, null, new Object[]{"getFilename","RMRecordImpl"});
  }

  /**
   * The three getUserAccess overloads differ only in how many arguments they forward; the Document
   * chooses the collection and user scope.
   */
  public Permissions getUserAccess() {
    return ( (Document)thisBaseObject()).getUserAccess();
  }

  public Permissions getUserAccess(String asCollectionType) {
    return ( (Document)thisBaseObject()).getUserAccess(asCollectionType);
  }

  /**
   * Version series access is refused, along with demoteVersion, promoteVersion, freeze and
   * getReservation below.
   */
  public VersionSeries getVersionSeries() {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"getVersionSeries","RMRecordImpl"});
  }

  /**
   * Changing the record's class is refused whatever properties and permissions are supplied.
   */
  public void changeClass(String asStringId, Properties aoProperties, Permissions aoPermissions) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"changeClass","RMRecordImpl"});
  }

  public int[] getContentElementObjectTypes() {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"getContentElementObjectTypes","RMRecordImpl"});
  }

  /**
   * Head and tail links, and their XML forms further down, are read straight from the Document
   * with the given property names.
   */
  public Links getHeadLinks(String[] asPropNames) {
    return ( (Document)thisBaseObject()).getHeadLinks(asPropNames);
  }

  public Links getTailLinks(String[] asPropNames) {
    return ( (Document)thisBaseObject()).getTailLinks(asPropNames);
  }

  public String getSecurityPolicyXML() {
    return ( (Document)thisBaseObject()).getSecurityPolicyXML();
  }

  /**
   * Both applySecurityTemplate overloads pass straight through and return nothing, so any failure
   * comes from the Document call.
   */
  public void applySecurityTemplate(String asApplyStateId) {
    ( (Document)thisBaseObject()).applySecurityTemplate(asApplyStateId);
  }

  public void applySecurityTemplate() {
    ( (Document)thisBaseObject()).applySecurityTemplate();
  }

  public Subscriptions getSubscriptions(String[] asPropNames) {
    return ( (Document)thisBaseObject()).getSubscriptions(asPropNames);
  }

  /**
   * The lock string from the Document is returned unchanged; the unlock and extendLock overloads
   * that take a token string forward it the same way.
   */
  public String lock(int aiTimeout) {
    return ( (Document)thisBaseObject()).lock(aiTimeout);
  }

  public Permissions getUserAccess(String asCollectionType, String asUserId) {
    return ( (Document)thisBaseObject()).getUserAccess(asCollectionType, asUserId);
  }

  public Folder getSecurityParent() {
    return ( (Document)thisBaseObject()).getSecurityParent();
  }

  /**
   * Containment names can be read here, but both setContainmentName overloads below throw.
   */
  public String[] getContainmentNames(Folder aoFolder) {
    return ( (Document)thisBaseObject()).getContainmentNames(aoFolder);
  }

  public void setContainmentName(Folder aoFolder, String asContainmentName, String asTargetContainmentName) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"setContainmentName","RMRecordImpl"});
  }

  public void setContainmentName(Folder aoFolder, String asContainmentName) {
    throw RMException.getRMException(1116, 40000, null, new Object[]{"setContainmentName","RMRecordImpl"});
  }

  public String[] getContainmentPaths() {
    return ( (Document)thisBaseObject()).getContainmentPaths();
  }

  /**
   * Unfiling is forwarded, with or without a target containment name.
   */
  public void unfile(Folder aoFolder) {
    ( (Document)thisBaseObject()).unfile(aoFolder);
  }

  public void unfile(Folder aoFolder, String asTargetContainmentName) {
    ( (Document)thisBaseObject()).unfile(aoFolder, asTargetContainmentName);
  }

  /**
   * Each file overload returns the Document's string result as is; the uniqueness flag,
   * containment name and security-parent flag are passed through without checks.
   */
  public String file(Folder aoFolder, boolean abResolveUniqueness) {
    return ( (Document)thisBaseObject()).file(aoFolder, abResolveUniqueness);
  }

  public String file(Folder aoFolder, boolean abResolveUniqueness, boolean abSecurityParent) {
    return ( (Document)thisBaseObject()).file(aoFolder, abResolveUniqueness, abSecurityParent);
  }

  public String file(Folder aoFolder, boolean abResolveUniqueness, String asContainmentName) {
    return ( (Document)thisBaseObject()).file(aoFolder, abResolveUniqueness, asContainmentName);
  }

  public String file(Folder aoFolder, boolean abResolveUniqueness, String containmentName, boolean asSecurityParent) {
    return ( (Document)thisBaseObject()).file(aoFolder, abResolveUniqueness, containmentName, asSecurityParent);
  }

  /**
   * Unlike the other forwarding methods, this one unwraps its argument: it passes
   * aoFolder.thisBaseObject() cast to Folder, not aoFolder itself. A null aoFolder therefore
   * throws NullPointerException here, before the Document is reached.
   */
  public void setSecurityParent(Folder aoFolder) {
    ( (Document)thisBaseObject()).setSecurityParent((Folder) aoFolder.thisBaseObject());
  }

  public String getContainersXML(String[] asArrProperties) {
    return ( (Document)thisBaseObject()).getContainersXML(asArrProperties);
  }

  public Folders getContainers() {
    return ( (Document)thisBaseObject()).getContainers();
  }

  public void demoteVersion() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[] {"demoteVersion", "RMRecordImpl"});
  }

  public void promoteVersion() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[] {"promoteVersion", "RMRecordImpl"});
  }

  public void freeze() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"freeze", "RMRecordImpl"});
  }

  /**
   * The reservation lookup, the getVersions overloads, checkin, checkout and cancelCheckout all
   * throw the same way.
   */
  public Document getReservation() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"getReservation", "RMRecordImpl"});
  }

  public Documents getVersions() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"getVersions", "RMRecordImpl"});
  }

  public Documents getVersions(String[] asArrProps) {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"getVersions", "RMRecordImpl"});
  }

  public Documents getVersions(PropertyDescriptions aoPropertyDescriptions) {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"getVersions", "RMRecordImpl"});
  }

  /**
   * Both checkin overloads report "checkin", so the auto-classify and minor-version flags make no
   * difference to the exception.
   */
  public void checkin(boolean abAutoClassify) {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"checkin", "RMRecordImpl"});
  }

  public void checkin(boolean abAutoClassify, boolean abMinorVersion) {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"checkin", "RMRecordImpl"});
  }

  public Document checkout() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"checkout", "RMRecordImpl"});
  }

  public Document checkout(int aiCheckoutFlags) {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"checkout", "RMRecordImpl"});
  }

  public void cancelCheckout() {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"cancelCheckout", "RMRecordImpl"});
  }

  /**
   * The isolated region number, the all-subscriptions flag and the property names are forwarded
   * unchanged to the Document's workflow subscription methods.
   */
  public WorkflowSubscriptions getWorkflowSubscriptions(int aiIsolatedRegion) {
    return ( (Document)thisBaseObject()).getWorkflowSubscriptions(aiIsolatedRegion);
  }

  public String getWorkflowSubscriptionsXML(int aiIsolatedRegion, boolean abGetAllSubscriptions, String[] asArrpropNames) {
    return ( (Document)thisBaseObject()).getWorkflowSubscriptionsXML(aiIsolatedRegion,
        abGetAllSubscriptions, asArrpropNames);
  }

  public String getWorkflowSubscriptionsXML(int aiIsolatedRegion, String[] asArrProp) {
    return ( (Document)thisBaseObject()).getWorkflowSubscriptionsXML(aiIsolatedRegion,
        asArrProp);
  }

  /**
   * Both setPermissions overloads write through to the Document; the collection-type form passes
   * its string unchanged.
   */
  public void setPermissions(Permissions aoPermissions) {
    ( (Document)thisBaseObject()).setPermissions(aoPermissions);
  }

  public void setPermissions(Permissions aoPermissions, String asCollectionType) {
    ( (Document)thisBaseObject()).setPermissions(aoPermissions, asCollectionType);
  }

  /**
   * Unlike every other refusal in this class, this one passes null instead of the name array, so
   * the exception carries no method or class name. The one-argument overload below is not refused.
   */
  public void setProperties(Properties aoProperties, boolean abFlag) {
    throw RMException.getRMException(1116, 40000, null, null);
  }

  /**
   * This goes to RMObjectImpl's implementation, not straight to the Document, so whatever the
   * superclass does before or instead of forwarding applies to records too.
   */
  @Override
  public void setProperties(Properties aoProperties) {
    super.setProperties(aoProperties);
  }

  public Permissions getPermissions() {
    return ( (Document)thisBaseObject()).getPermissions();
  }

  public Permissions getPermissions(String asCollectionType) {
    return ( (Document)thisBaseObject()).getPermissions(asCollectionType);
  }

  /**
   * Both unlock overloads forward; isLocked and the extendLock overloads below return the
   * Document's values unchanged.
   */
  public void unlock(String token) {
    ( (Document)thisBaseObject()).unlock(token);
  }

  public void unlock() {
    ( (Document)thisBaseObject()).unlock();
  }

  public boolean isLocked() {
    return ( (Document)thisBaseObject()).isLocked();
  }

  public String extendLock(int aiTimeout) {
    return ( (Document)thisBaseObject()).extendLock(aiTimeout);
  }

  public String extendLock(String asLockToken, int aiTimeout) {
    return ( (Document)thisBaseObject()).extendLock(asLockToken, aiTimeout);
  }

  /**
   * The event name and properties go to the Document, and the Event it returns is handed back
   * without wrapping.
   */
  public Event raiseEvent(String asString, Properties aoProperties) {
    return ( (Document)thisBaseObject()).raiseEvent(asString, aoProperties);
  }

  /**
   * The hidden flag is ignored; the call always throws, as delete() does.
   */
  public void delete(boolean abIsHidden) {
      throw RMException.getRMException(1116, 40000, null,
                                       new Object[]{"delete", "RMRecordImpl"});
  }

  public String getTailLinksXML(String[] asArrProps) {
    return ( (Document)thisBaseObject()).getTailLinksXML(asArrProps);
  }

  public String getHeadLinksXML(String[] asArrProps) {
    return ( (Document)thisBaseObject()).getHeadLinksXML(asArrProps);
  }

  /**
   * The access mask int is returned exactly as the Document reports it.
   */
  public int getAccessMask() {
    return ( (Document)thisBaseObject()).getAccessMask();
  }

  /**
   * Removing a content element is forwarded, although setContent and setContentReference throw, so
   * this class can remove content elements but not add them.
   */
  public void deleteContentElement(int licontentElement) {
    ( (Document)thisBaseObject()).deleteContentElement(licontentElement);
  }

  public int[] getContentElementSequenceNumbers() {
    return ( (Document)thisBaseObject()).getContentElementSequenceNumbers();
  }

  /**
   * Reference element sequence numbers come from the Document, while the reference location and
   * MIME type getters above throw.
   */
  public int getContentReferenceElementSequenceNumber() {
    return ( (Document)thisBaseObject()).getContentReferenceElementSequenceNumber();
  }

  public int getContentReferenceElementSequenceNumber(int licontentElement) {
    return ( (Document)thisBaseObject()).getContentReferenceElementSequenceNumber(licontentElement);
  }

}
