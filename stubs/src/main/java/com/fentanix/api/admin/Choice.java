// Stand-in for the repository client: one entry of a choice list.
package com.fentanix.api.admin;

import com.fentanix.api.constants.ChoiceType;
import com.fentanix.api.core.EngineObject;

/** A choice-list entry. */
public interface Choice extends EngineObject {
    Integer get_ChoiceIntegerValue();

    String get_ChoiceStringValue();

    ChoiceType get_ChoiceType();

    String get_DisplayName();
}
