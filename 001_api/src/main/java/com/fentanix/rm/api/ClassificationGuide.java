package com.fentanix.rm.api;

/**
 * ClassificationGuide API for manipulating with classification/declassification guide objects.
 */
public interface ClassificationGuide extends GuideContainer //guide: co tinh huong dan
{
}
