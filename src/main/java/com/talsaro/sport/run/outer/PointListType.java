/*
 * Gson type token whose getType() yields List<CGPSPoint>, used by RunPointCache.loadPoints.
 */
package com.talsaro.sport.run.outer;

import com.google.gson.reflect.TypeToken;
import com.talsaro.sport.run.outer.db.CGPSPoint;

import java.util.List;

class PointListType extends TypeToken<List<CGPSPoint>>{

    final RunPointCache owner;

    PointListType(RunPointCache owner){
        this.owner = owner;
    }
}
