// Stand-in for the repository client: a stored search (a document whose content is the search XML).
package com.fentanix.wcm.api;

public interface StoredSearch extends Document {

    void delete();

    BaseObjects execute(String asExecuteDataXml);

    String executeXML(String asExecuteDataXml);

    ChoiceLists getChoiceLists(SearchPropInfo[] aoProps);

    ChoiceLists getChoiceLists(String[] asNames);

    String getChoiceListsXML(SearchPropInfo[] aoProps);

    String getChoiceListsXML(String[] asNames);

    TransportInputStream getContentElement(int aiElement);

    SearchPropertyDescriptions getContentPropertyDescriptions(SearchPropInfo[] aoProps);

    SearchPropertyDescriptions getContentPropertyDescriptions(String[] asNames);

    TransportInputStream getUIContent();

    void setContent(TransportInputStream aoContent, boolean abKeepCheckedOut, boolean abCheckin);
}
