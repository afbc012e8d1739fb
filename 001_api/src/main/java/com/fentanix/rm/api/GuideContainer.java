package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

/**
 * Folder that holds guide sections and guide topics; add, list, delete and update calls all report
 * failure as RMException.
 */
public interface GuideContainer extends Folder
{
	
	/**
	 * @param properties
	 * @param permissions
	 * @throws RMException
	 * @return GuideSection
	 */
	public GuideSection addGuideSection( final String guideSectionName, final String guideDescription,
										 final Properties properties, final Permissions permissions ) throws RMException;

	/**
	 * This method returns a Collection of GuideSections within the GuideSectionContainer.
	 * The user is responsible for destroying the Referentialcontainmentrelationship. 
	 * @return Collection of GuideSections
	 * @throws RMException
	 */
	public GuideSections getGuideSections() throws RMException;
	
	/**
	 * This method returns a Collection of GuideSections within the GuideSectionContainer.
	 * The user is responsible for destroying the Referentialcontainmentrelationship.
	 * @param asPropertyFilter
	 * @return Collection of GuideSections
	 * @throws RMException
	 */
	public GuideSections getGuideSections( final String[] asPropertyFilter ) throws RMException;

	/**
	 * returns XML document, following RMService-xsd for GuideSections
	 * @param asPropertyFilter
	 * @return String xml or null
	 * @throws RMException
	 */
	public String getGuideSectionsXML( final String[] asPropertyFilter ) throws RMException;
	
	/**
	 * @param Name
	 * @param aoEntrySecurity
	 * @param aoEntryTemplate
	 * @throws RMException
	 */
	public GuideTopic addGuideTopic( final String Name, final String Format,
									 final Properties aoEntryTemplate, final Permissions aoEntrySecurity ) throws RMException;
	
	/**
	 * This method returns a Collection of GuideTopic within the GuideTopicContainer.
	 * The user is responsible for destroying the Referentialcontainmentrelationship. 
	 * @return Collection of GuideTopic
	 * @throws RMException
	 */
	public GuideTopics getGuideTopics() throws RMException;
	
	/**
	 * Same result as getGuideTopics() with only the properties named in asPropertyFilter fetched;
	 * the caller is responsible for destroying the containment relationships, as with the
	 * no-argument form.
	 */
	public GuideTopics getGuideTopics( final String[] asPropertyFilter ) throws RMException;
	
	/**
	 * returns XML document, following RMService-xsd for GuideTopics
	 * @param asPropertyFilter
	 * @return String xml or null
	 * @throws RMException
	 */
	public String getGuideTopicsXML( final String[] asPropertyFilter ) throws RMException;
	
	/**
	 * Deletes a ClassificationGuideItem (GuideTopic or GuideSection) and all child objects contained within the item.
	 * @throws RMException
	 */
	public void delete() throws RMException;
	
	/**
	 * @param aoEntryTemplate
	 */
	public void update( final Properties aoEntryTemplate ) throws RMException;
	
}
