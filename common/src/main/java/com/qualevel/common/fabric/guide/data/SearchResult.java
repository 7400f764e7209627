/*
 * One passage the guide backend's search matched for a question, as Gson reads it from the
 * "results" array of a GuideAnswer. Fields start empty, so a result missing from the JSON reads as
 * blank text and a zero score.
 */
package com.qualevel.common.fabric.guide.data;

/**
 * A search hit returned alongside a guide answer.
 */
public final class SearchResult {
    public String id = "";
    public String title = "";
    public String uri = "";
    public String excerpt = "";
    public double score;
}
