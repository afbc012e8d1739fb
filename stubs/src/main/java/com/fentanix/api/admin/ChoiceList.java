// Stand-in for the repository client: a choice list (its entries are the ChoiceValues property).
package com.fentanix.api.admin;

import com.fentanix.api.core.IndependentObject;

/** A choice list. */
public interface ChoiceList extends IndependentObject {
}
