// Stand-in for the repository client: a search over object stores (XML requests, rowset results).
package com.fentanix.wcm.api;

public interface Search {

    /** Runs the query of a request XML and returns the XML rowset. */
    String executeXML(String asRequestXml);

    ChoiceLists getChoiceLists(ObjectStores aoStores, String asFilter, SearchPropInfo[] aoProps);

    ClassDescriptions getClassDescriptions(ObjectStores aoStores, String asFilter);

    ClassDescriptions getClassDescriptions(ObjectStores aoStores, String asFilter, int[] aiTypes);

    SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asFilter, SearchClassInfo[] aoClasses);

    SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asFilter, SearchPropInfo[] aoProps);

    SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asFilter, int[] aiTypes);

    SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asFilter, int aiType, SearchClassInfo[] aoClasses);

    /** Runs the query of a request XML and returns the objects (of the one object type). */
    BaseObjects singleObjectTypeExecute(String asRequestXml, int aiType);

    /** Runs the query of a request XML and returns the objects as object-set XML. */
    String singleObjectTypeExecuteXML(String asRequestXml, int aiType);
}
