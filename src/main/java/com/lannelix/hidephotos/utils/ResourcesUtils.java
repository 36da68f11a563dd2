package com.lannelix.hidephotos.utils;

import android.content.Context;
import android.util.TypedValue;

public class ResourcesUtils {

    /**
     * The resource id (e.g. a drawable) that the current theme gives the attribute.
     */
    public static int getResIdFromAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }
}
