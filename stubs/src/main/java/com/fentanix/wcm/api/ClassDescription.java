// Stand-in for the repository client: the description of a class of a store.
package com.fentanix.wcm.api;

public interface ClassDescription extends BaseObject, ReadableMetadataObject {

    Permissions getDefaultPermissions();

    PropertyDescriptions getPropertyDescriptions();

    PropertyDescriptions getPropertyDescriptions(boolean abAll);

    PropertyDescriptions getPropertyDescriptions(String[] asNames);

    String getPropertyDescriptionsXML(String[] asNames);

    String getPropertyDescriptionsXML(Object aoFilter, boolean abAll);

    boolean isSubclassOf(String asClassIdOrName);
}
