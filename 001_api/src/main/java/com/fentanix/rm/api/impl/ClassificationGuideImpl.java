/*
 * Classification guide backed by a folder; construction passes the folder and the fixed value 800
 * to GuideContainerImpl.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationGuide;
import com.fentanix.wcm.api.Folder;

public class ClassificationGuideImpl extends GuideContainerImpl implements
		ClassificationGuide {

	/**
	 * Constructor for ClassificationGuideImpl.
	 * @param oFolder
	 */
	public ClassificationGuideImpl(Folder oFolder) {
		super(oFolder, 800);
	}
}
