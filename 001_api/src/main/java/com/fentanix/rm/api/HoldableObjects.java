package com.fentanix.rm.api;

/**
 * <p>Interface describing a collection of HoldableObject .</p>
 */
public interface HoldableObjects extends RMObjects
{

}
