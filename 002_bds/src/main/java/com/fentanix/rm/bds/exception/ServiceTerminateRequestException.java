/*
 * Unchecked exception with no fields, message or extra constructors.
 */
package com.fentanix.rm.bds.exception;

public class ServiceTerminateRequestException extends RuntimeException
{
}
