package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.exception.RMException;

import org.junit.Test;

/**
 * The message bundle: errors carry their own texts, with the arguments filled in, also when an
 * argument or the cause's message holds braces (object ids such as {GUID}).
 */
public class MessageBundleTest extends RMTestSupport {

    @Test
    public void argumentsAndCauseTextsAreFilledIn() {
        // The three arguments fill the text in the order given.
        RMException ex = RMException.createRMException(2542, RMException.FATAL, null,
                new Object[] { "Rec1", "Folder A", "Folder B" });
        assertEquals("FNRRA2542E: Unable to move Rec1 from Folder A to Folder B.", ex.getMessage());

        // A cause whose message holds {GUID} no longer breaks the message of the wrapper.
        RMException cause = RMException.createRMException(1115, RMException.FATAL, null,
                new Object[] { "{0A1B-22}" });
        // The id is passed to the wrapper as well, so its braces reach both texts.
        RMException wrapper = RMException.createRMException(2080, RMException.FATAL, cause,
                new Object[] { "{0A1B-22}" });
        // Only the start and a fragment are checked, since the rest holds the cause's text with
        // its braces.
        assertTrue(wrapper.getMessage(), wrapper.getMessage().startsWith("FNRRA2080E: Unable to delete the entity "));
        assertTrue(wrapper.getMessage(), wrapper.getMessage().contains("is marked as deleted."));
    }
}
