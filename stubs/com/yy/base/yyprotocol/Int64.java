// Stands in for the host app: a signed 64-bit protocol value.
package com.yy.base.yyprotocol;

public class Int64 {
    private final long value;

    public Int64(long value) {
        this.value = value;
    }

    public long longValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
