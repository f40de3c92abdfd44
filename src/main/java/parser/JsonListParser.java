/*
 * Turns the search server's JSON array text into lists of hot words or top sites, reading each
 * element's title and url with optString, so a missing field gives an empty string. Both parsers
 * go through objects, which skips elements that are not objects. When the text is not an array,
 * objects logs it and returns an empty list, so callers get an empty list instead of an exception.
 * The null-or-empty checks for collections and maps are kept alongside.
 */
package parser;

import android.util.Log;

import bean.TopSiteInfo;

import com.example.search.model.HotWordInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reads the search server's lists: a JSON array of objects with "title" and "url".
 */
public final class JsonListParser {
    private JsonListParser() {
    }

    public static boolean isEmpty(java.util.Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(java.util.Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static ArrayList<HotWordInfo> parseHotWords(String json) {
        ArrayList<HotWordInfo> list = new ArrayList<>();
        for (JSONObject item : objects(json)) {
            // For example, [{"title":"a"},5] yields one HotWordInfo with title a and an empty url;
            // the 5 is skipped.
            list.add(new HotWordInfo(item.optString("title"), item.optString("url")));
        }
        return list;
    }

    public static ArrayList<TopSiteInfo> parseTopSites(String json) {
        ArrayList<TopSiteInfo> list = new ArrayList<>();
        for (JSONObject item : objects(json)) {
            list.add(new TopSiteInfo(item.optString("title"), item.optString("url")));
        }
        return list;
    }

    /** The array's objects; a reply that is no such array gives none. */
    private static ArrayList<JSONObject> objects(String json) {
        ArrayList<JSONObject> objects = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for elements such as numbers or nested arrays, so those
                // are dropped instead of failing the whole list.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    objects.add(item);
                }
            }
        } catch (JSONException e) {
            Log.w("JsonListParser", "not a list: " + json, e);
        }
        return objects;
    }
}
