package com.fentanix.rm.api;

/**
 * <p>A Hold object in a collection.</p>
 *
 * This can be a Custom Object, as subClassType
 *  - dynamic Hold will be of subclass Custom: 70
 *  - normal Hold will be of subclass Custom: 71
 * 
 */
public interface Holds extends RMCustomObjects
{

}
