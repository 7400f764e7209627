/*
 * Checks how GuideAnswer.fromJson reads a grounded answer, an abstained answer with null lists,
 * and input that is not JSON.
 */
package com.qualevel.common.fabric.guide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.guide.data.GuideAnswer;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuideAnswerTest {

    @Test
    void aGroundedAnswerReadsItsResultsAndSourcesAndBadJsonBecomesAnInvalidResponse() {
        // The sources hold one title with a leading space, a duplicate and an empty one. The
        // expected summary shows titles are trimmed, duplicates and blanks dropped, and the
        // first-seen order kept.
        GuideAnswer answer = GuideAnswer.fromJson("{\"status\":\"grounded\",\"answer\":\"Use a Dusk Ball.\",\"confidence\":0.9,"
                + "\"results\":[{\"id\":\"r1\",\"title\":\"Balls\",\"uri\":\"wiki/balls\",\"excerpt\":\"Dusk\",\"score\":0.8}],"
                + "\"sources\":[{\"title\":\" Balls\"},{\"title\":\"Balls\"},{\"title\":\"\"},{\"title\":\"Night\"}]}");
        assertTrue(answer.hasGroundedAnswer());
        assertEquals("Balls", answer.results.get(0).title);
        assertEquals(0.8, answer.results.get(0).score);
        assertEquals("Sources: Balls • Night", answer.sourceSummary());

        // Null results and sources are expected to come back as an empty list and an empty
        // summary, so callers can read them without null checks.
        GuideAnswer abstained = GuideAnswer.fromJson("{\"status\":\"abstained\",\"answer\":\"?\",\"results\":null,\"sources\":null}");
        assertFalse(abstained.hasGroundedAnswer());
        assertEquals(List.of(), abstained.results);
        assertEquals("", abstained.sourceSummary());

        // Both an empty string and truncated JSON yield an answer object with errorCode
        // invalid_response rather than an exception.
        for (String bad : List.of("", "{not json")) {
            GuideAnswer error = GuideAnswer.fromJson(bad);
            assertEquals("invalid_response", error.errorCode);
            assertFalse(error.hasGroundedAnswer());
        }
    }
}
