// Stand-in for the repository client: the description of a class of an object store.
package com.fentanix.api.meta;

import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectReference;
import com.fentanix.api.core.Scope;
import com.fentanix.api.util.Id;

/** A class description. */
public interface ClassDescription extends IndependentObject {
    ObjectReference getObjectReference();

    Scope getScope();

    String get_DisplayName();

    Id get_Id();

    String get_Name();

    /** Property descriptions defined only on subclasses of this class. */
    PropertyDescriptionList get_ProperSubclassPropertyDescriptions();

    PropertyDescriptionList get_PropertyDescriptions();

    ClassDescription get_SuperclassDescription();

    String get_SymbolicName();
}
