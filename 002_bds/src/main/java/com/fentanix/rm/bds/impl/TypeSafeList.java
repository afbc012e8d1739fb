package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A java.util.List that holds only elements of one type. The definition objects hand these
 * lists out live, so callers fill them directly; any element that is not an instance of the
 * element type (null included) is refused with a BDSException WRONG_ELEMENT_TYPE, and the list
 * is left unchanged.
 */

class TypeSafeList extends ArrayList
{
    /**
     * ArrayList is Serializable, so the id is fixed to keep serialized lists readable.
     */
    static final long serialVersionUID = 4930214485729177630L;

    /**
     * The class every element must be an instance of.
     */
    private Class elementType;

    TypeSafeList(Class elementType)
    {
        // The element type is required: every check below calls isInstance on it.
        BDSUtil.ckParam(elementType, "elementType");
        this.elementType = elementType;
    }

    public boolean add(Object element)
    {
        // Each adding path of ArrayList is overridden so that nothing enters unchecked.
        ckElement(element);
        return super.add(element);
    }

    public void add(int index, Object element)
    {
        ckElement(element);
        super.add(index, element);
    }

    public boolean addAll(Collection elements)
    {
        // Every element is checked before any is added, so a refused collection adds nothing.
        ckElements(elements);
        return super.addAll(elements);
    }

    public boolean addAll(int index, Collection elements)
    {
        ckElements(elements);
        return super.addAll(index, elements);
    }

    public Object set(int index, Object element)
    {
        // The old element is replaced only after the new one passes the check.
        ckElement(element);
        return super.set(index, element);
    }

    /**
     * Throws WRONG_ELEMENT_TYPE unless the element is an instance of the element type.
     */
    private void ckElement(Object element)
    {
        // isInstance(null) is false, so null is always refused, whatever the element type.
        if (!elementType.isInstance(element))
        {
            String foundType = (null == element) ? "null" : element.getClass().getName();
            throw new BDSException(ErrorCode.WRONG_ELEMENT_TYPE, elementType.getName(), foundType);
        }
    }

    private void ckElements(Collection elements)
    {
        // A null collection is checked here before any element is examined.
        BDSUtil.ckParam(elements, "elements");
        for (Iterator it = elements.iterator(); it.hasNext(); )
        {
            ckElement(it.next());
        }
    }
}
