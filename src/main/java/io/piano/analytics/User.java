package io.piano.analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container class holding a {@code userId} and (optionally) a {@code userCategory}.
 */
public final class User {
    static final String CATEGORY_FIELD = "category";
    static final String ID_FIELD = "id";

    private final String id;
    private String category;

    User(String id) {
        this.id = id;
    }

    /**
     * Requires an "id" entry, so getString throws JSONException when it is missing; "category" is
     * optional and stays null when absent.
     */
    User(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString(ID_FIELD);
        if (jsonObject.has(CATEGORY_FIELD)) {
            this.category = jsonObject.getString(CATEGORY_FIELD);
        }
    }

    Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put(ID_FIELD, id);
        // A null category is left out of the map, so the JSON form carries no category key and
        // reading it back keeps category null.
        if (category != null) {
            map.put(CATEGORY_FIELD, category);
        }
        return map;
    }

    String toJSONString() {
        return new JSONObject(toMap()).toString();
    }

    /**
     * @return the {@code userCategory} or {@code null} if no {@code userCategory} is set.
     */
    public String getCategory() {
        return category;
    }

    /**
     * @return the {@code userId}
     */
    public String getId() {
        return id;
    }

    /**
     * Package-private and returns this for chaining; passing null clears the category.
     */
    User setCategory(String category) {
        this.category = category;
        return this;
    }
}
