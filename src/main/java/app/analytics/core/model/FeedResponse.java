/*
 * Plain data model: a list of items, each with a label, plus a separate count field.
 */
package app.analytics.core.model;

import java.util.ArrayList;

public class FeedResponse {

    public ArrayList<FeedItem> items;
    public int count;


    public static class FeedItem {
        public String label;

    }

}
