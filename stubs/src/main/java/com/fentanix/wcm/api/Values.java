// Stand-in for the repository client: a list of values of a multi-valued property.
package com.fentanix.wcm.api;

public interface Values extends java.util.List {
}
