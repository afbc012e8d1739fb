// Stand-in for the repository client: a set of mime types (a filter of publications).
package com.fentanix.wcm.api;

public class MimeTypes {

    public MimeTypes() {
    }
}
