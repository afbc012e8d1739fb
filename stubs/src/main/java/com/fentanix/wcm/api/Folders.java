// Stand-in for the repository client: a list of folders.
package com.fentanix.wcm.api;

public interface Folders extends BaseObjects {
}
