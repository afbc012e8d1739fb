package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationGuide;
import com.fentanix.rm.api.GuideTopic;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.impl.BaseObjectImpl;
import com.fentanix.wcm.api.impl.DocumentImpl;

/**
 * A topic of a classification guide: a document (RM entity type 802) filed in the guide or in a
 * section. Its DocumentTitle is "code topic" and it carries the id of its guide in GuideID.
 */
public class GuideTopicImpl extends DocumentImpl implements GuideTopic
{
	private final static RMLogger moRMLogger = RMLogger.getLogger(GuideTopicImpl.class);

	// RM object type of guide topics
	protected int mRMObjectType = 802;

	/**
	 * Constructor to instantiate a GuideTopic over its document.
	 *
	 * @param oDoc
	 *            The underlying document.
	 */
	public GuideTopicImpl(final Document oDoc)
	{
		// The document must really be a BaseObjectImpl, or this cast throws ClassCastException.
		super((BaseObjectImpl) oDoc);
	}

	/**
	 * Returns the classification guide the topic belongs to (the guide named by GuideID).
	 */
	public ClassificationGuide getClassificationGuide() throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getClassificationGuide", null, 10000);
		ClassificationGuide loGuide = ((RMObjectStoreImpl) getRMObjectStore()).getClassificationGuide(this);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassificationGuide | loGuide : < {%1} >", loGuide, 10000);
		return loGuide;
	}

	/**
	 * Sets properties on the topic. A new Code or Topic renames it ("code topic" in DocumentTitle),
	 * which must stay unique among the entries of its container.
	 *
	 * @param aoProperties
	 *            the properties to set; null does nothing
	 */
	public void update(final Properties aoProperties) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] update | aoProperties : < {%1} >", aoProperties, 10000);
		if (aoProperties == null)
		{
			return;
		}
		try
		{
			Property loCodeProp = GuideContainerImpl.getProperty(aoProperties, "Code");
			Property loTopicProp = GuideContainerImpl.getProperty(aoProperties, "Topic");

			// When only one of Code and Topic changes, the other is read from the stored value.
			if (loCodeProp != null || loTopicProp != null)
			{
				// Each part takes the new value when it is given, else the stored one. Renaming
				// only the topic therefore keeps the current code in the new title.
				String lsCode = loCodeProp == null ? this.getPropertyStringValue("Code") : loCodeProp.getStringValue();
				String lsTopic = loTopicProp == null ? this.getPropertyStringValue("Topic") : loTopicProp.getStringValue();
				String lsNewName = GuideContainerImpl.formatName(lsCode, lsTopic);

				// the name must be unique in the container the topic is filed in, this topic aside
				Folders loContainers = this.getContainers();
				// A topic filed nowhere skips the uniqueness check. A topic filed in several
				// containers is checked against the first one only.
				if (loContainers != null && loContainers.size() > 0)
				{
					String lsContainerId = ((Folder) loContainers.get(0)).getId();
					// This topic's own id is passed so it does not clash with its current name. An
					// update that keeps the same Code and Topic therefore passes.
					if (GuideContainerImpl.isNameDuplicated(lsNewName, lsContainerId, this.getId(), getRMObjectStore()))
					{
						throw RMException.getRMException(6532, 40000, null, new Object[] { lsNewName });
					}
				}

				// Any DocumentTitle the caller supplied is dropped and rebuilt, so the title
				// always follows Code and Topic. The caller's Properties collection is changed in
				// place.
				Property loTitleProp = GuideContainerImpl.getProperty(aoProperties, "DocumentTitle");
				if (loTitleProp != null)
				{
					aoProperties.remove(loTitleProp);
				}
				loTitleProp = ObjectFactory.getProperty("DocumentTitle");
				loTitleProp.setValue(lsNewName);
				aoProperties.add(loTitleProp);
			}

			this.setProperties(aoProperties);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] update", null, 10000);
		}
		catch (RMException rmEx)
		{
			// RMExceptions, including the duplicate-name 6532, pass through unchanged. Every other
			// failure is wrapped in 6533 with its cause.
			throw rmEx;
		}
		catch (Exception genEx)
		{
			throw RMException.getRMException(6533, 40000, genEx, null);
		}
	}

	/**
	 * The file-plan store of the topic.
	 */
	private RMObjectStore getRMObjectStore()
	{
		// The store is rebuilt from the object store id and session on every call. Nothing is
		// cached between calls.
		return RMUtil._getRMObjectStore(ObjectFactory.getObjectStore(this.getObjectStoreId(), this.getSession()));
	}
}
