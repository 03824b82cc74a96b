// Stands in for the host app: reads a string map that MarshalContainer wrote into the given map.
package com.yy.base.yyprotocol;

import java.util.Map;

public final class UnmarshalContainer {
    private UnmarshalContainer() {
    }

    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map) {
        long size = unpack.popUint32().longValue();
        for (long i = 0; i < size; i++) {
            String key = unpack.popString();
            map.put(key, unpack.popString());
        }
    }
}
