package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationGuide;
import com.fentanix.rm.api.GuideSection;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.wcm.api.Folder;

/**
 * A section of a classification guide: a folder (RM entity type 801) under the guide or under
 * another section. It carries the id of its guide in GuideID.
 */
public class GuideSectionImpl extends GuideContainerImpl implements GuideSection
{

	/**
	 * Constructor for GuideSectionImpl.
	 * @param oFolder
	 */
	public GuideSectionImpl(Folder oFolder)
	{
		// 801 makes the section take its name from Code and Topic.
		super(oFolder, 801);
	}

	/**
	 * Returns the classification guide the section belongs to (the guide named by GuideID).
	 */
	public ClassificationGuide getClassificationGuide() throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getClassificationGuide", null, 10000);
		// The cast assumes the inherited store RMos is an RMObjectStoreImpl. Any other store
		// implementation throws ClassCastException here, before the guide is looked up.
		ClassificationGuide loGuide = ((RMObjectStoreImpl) RMos).getClassificationGuide(this);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassificationGuide | loGuide : < {%1} >", loGuide, 10000);
		return loGuide;
	}
}
