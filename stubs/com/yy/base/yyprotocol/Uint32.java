// Stands in for the host app: an unsigned 32-bit protocol value.
package com.yy.base.yyprotocol;

public class Uint32 {
    private final int value;

    public Uint32(int value) {
        this.value = value;
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    public long longValue() {
        return value & 0xFFFFFFFFL;
    }

    int rawValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Uint32 && ((Uint32) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(longValue());
    }
}
