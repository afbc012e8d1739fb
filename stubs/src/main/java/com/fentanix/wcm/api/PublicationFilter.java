// Stand-in for the repository client: a filter of publications of a document.
package com.fentanix.wcm.api;

public interface PublicationFilter {

    PublicationFilter singleSource = new PublicationFilter() {
    };
}
