package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Properties;

/**
 * The Implementation Requirement: 
 * FileNet  shall provide an implementation of GuideTopic that has four modifiable properties: 
 * sGuideTopicName / Classification CGPropertyTopicName
 * sGuideTopicFormat / Classification CGPropertyTopicFormat 
 * sGuideTopicObjectID / Classification CGPropertyTopicGuideSectionObjectID 
 * sClassificationGuideObjectID / Classification CGPropertyTopicClassificationGuideObjectID
 * The java.lang.String attribute sGuideTopicObjectID shall be this GuideTopic's FileNet ID. 
 * The constructor assigns this value. 
 * The unmodifiable java.lang.String attribute sClassificationGuideID shall be its ClassificationGuide's FileNet object ID. 
 * The constructor assigns this value.
 */
public interface GuideTopic extends Document
{

	/**
	 * Retrieves a Guide topic's classification guide.
	 * @return ClassificationGuide classification guide for a GuideTopic.
	 * @throws RMException
	 */
	public ClassificationGuide getClassificationGuide() throws RMException;
	
	/**
	 * Set properties on document.
	 * @param aoProperties
	 * @throws RMException
	 */
	public void update( final Properties aoProperties ) throws RMException;

}
