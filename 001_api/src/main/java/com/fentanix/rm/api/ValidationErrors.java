package com.fentanix.rm.api;

import com.fentanix.wcm.api.CustomObjects;

/**
 * Collection of validation errors.
 */
public interface ValidationErrors extends CustomObjects
{
}
