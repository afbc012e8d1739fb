// Stand-in for the repository client: a list of documents.
package com.fentanix.wcm.api;

public interface Documents extends BaseObjects {
}
