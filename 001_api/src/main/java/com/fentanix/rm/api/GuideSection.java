package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

/**
 * The Implementation Requirement: 
 * FileNet  shall provide an implementation of GuideSection that has four modifiable properties: 
 * sGuideSectionName / Classification CGPropertySectionName
 * sGuideSectionDescription / Classification CGPropertySectionDescription 
 * sGuideSectionObjectID / Classification CGPropertySectionGuideSectionObjectID 
 * sClassificationGuideObjectID / Classification CGPropertySectionClassificationGuideObjectID
 * The java.lang.String attribute sGuideSectionObjectID shall be this GuideSection's FileNet ID. 
 * The constructor assigns this value. 
 * The unmodifiable java.lang.String attribute sClassificationGuideObjectID shall be its ClassificationGuide's FileNet ID. 
 * The constructor assigns this value.
 */
public interface GuideSection extends GuideContainer
{

	/**
	 * Retrieves a Guide section's classification guide.
	 * @return ClassificationGuide classification guide for a GuideSection.
	 * @throws RMException
	 */
	public ClassificationGuide getClassificationGuide() throws RMException;

}
