package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMObjects;

/**
 * A container whose whole hierarchy of children can be walked. RMObjectImpl checks for it before
 * it handles the children of a container (export, disposition); RMRecordContainerImpl implements it.
 */
interface HierarchyParent
{
    /**
     * Returns every child in the hierarchy below this container.
     *
     * @param abIncludeRecordwithRT
     *            true keeps the records that have a record type
     * @return RMObjects
     */
    RMObjects getAllChildsinHierarchy(boolean abIncludeRecordwithRT);

    /**
     * Returns the children in the hierarchy that inherit their disposition schedule from this
     * container.
     *
     * @return RMObjects
     */
    RMObjects getHierarchyChildsInheritingSchedule();
}
