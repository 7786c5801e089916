/*
 * Declares a value that becomes JSON through toJson and is restored in place through parseJson, so
 * restoring means building an empty instance first and then parsing into it.
 */
package com.talsaro.yuebase.controller.data.cache;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A value that can be kept as JSON (JsonCacheStore, preferences) and filled again from the same
 * JSON or from a server reply. Subclasses need a public no-argument constructor, because the
 * cache builds them by class.
 */
public abstract class JSONCacheAble implements Serializable {

    public abstract JSONObject toJson();

    /**
     * Returns nothing: the fields of this instance are filled from json.
     */
    public abstract void parseJson(JSONObject json);
}
