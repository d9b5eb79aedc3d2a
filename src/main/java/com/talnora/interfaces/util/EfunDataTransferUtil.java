package com.talnora.interfaces.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class EfunDataTransferUtil {

    /** The Bundle's entries as a map; empty for a null Bundle. */
    public static Map<String, Object> getMapFromBundle(Bundle bundle) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }
}
