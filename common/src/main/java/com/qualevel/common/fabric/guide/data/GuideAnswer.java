/*
 * Holds a guide backend answer parsed from JSON with Gson, along with helpers for a
 * grounded-answer check and a footer line. Fields start with empty defaults and status defaults to
 * error, so an answer built by error() never counts as grounded.
 */
package com.qualevel.common.fabric.guide.data;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * Structured JSON response returned by the guide backend.
 */
public final class GuideAnswer {
    private static final Gson GSON = new Gson();

    public String requestId = "";
    public String status = "error";
    public String answer = "";
    public String errorCode = "";
    public String errorMessage = "";
    public double confidence;
    public boolean abstained;
    public boolean needsHuman;
    public String indexVersion = "";
    public String model = "";
    public long latencyMs;
    public List<SearchResult> results = Collections.emptyList();
    public List<Source> sources = Collections.emptyList();

    /**
     * Parses a JSON payload into a typed answer model.
     *
     * <p>Parsing failures degrade into a normal {@code invalid_response} answer instead of throwing.</p>
     */
    public static GuideAnswer fromJson(String json) {
        try {
            // Gson returns null for empty input, which the next check handles, while malformed
            // JSON throws and lands in the catch.
            GuideAnswer parsed = GSON.fromJson(json, GuideAnswer.class);
            if (parsed == null) {
                return error("invalid_response", "The server returned an empty answer.");
            }
            // Lists the JSON set to null are replaced with empty ones so callers can iterate them
            // directly. String fields get no such fixup.
            if (parsed.results == null) {
                parsed.results = Collections.emptyList();
            }
            if (parsed.sources == null) {
                parsed.sources = Collections.emptyList();
            }
            return parsed;
        } catch (Exception ignored) {
            return error("invalid_response", "The server returned an invalid answer.");
        }
    }

    /**
     * Builds a client-side error answer.
     */
    public static GuideAnswer error(String code, String message) {
        // Status keeps its default of error, and every field other than the two set here stays at
        // its empty default.
        GuideAnswer answer = new GuideAnswer();
        answer.errorCode = code;
        answer.errorMessage = message;
        return answer;
    }

    /**
     * @return {@code true} only when the answer is non-blank and the status is {@code grounded}.
     */
    public boolean hasGroundedAnswer() {
        return answer != null && !answer.isBlank() && "grounded".equals(status);
    }

    /**
     * Produces a compact source summary suitable for a single UI footer line.
     *
     * <p>At most three distinct source titles are shown.</p>
     */
    public String sourceSummary() {
        if (sources == null || sources.isEmpty()) {
            return "";
        }
        // Null and blank titles are dropped, the rest are trimmed and deduplicated, and the first
        // three are joined with a bullet. For the titles " A", "A", "", "B", "C", "D" the result
        // is "Sources: A • B • C". If no title survives, the empty string is returned.
        return sources.stream()
                .map(source -> source.title == null ? "" : source.title.trim())
                .filter(title -> !title.isEmpty())
                .distinct()
                .limit(3)
                .reduce((left, right) -> left + " • " + right)
                .map(titles -> "Sources: " + titles)
                .orElse("");
    }

    /**
     * Structured source metadata returned alongside a guide answer.
     */
    public static final class Source {
        public String id = "";
        public String title = "";
        public String uri = "";
        public String revision = "";
        public String excerpt = "";
        public double score;
    }
}
