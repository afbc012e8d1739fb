package com.fentanix.rm.api;

import com.fentanix.wcm.api.Documents;

/**
 * Interface describing a collection of GuideTopics.
 */
public interface GuideTopics extends Documents
{

}
