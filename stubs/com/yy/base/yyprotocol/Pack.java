// Stands in for the host app: writes protocol values, little-endian; a string is its UTF-8 length
// as 16 bits, then its UTF-8 bytes.
package com.yy.base.yyprotocol;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Pack {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Pack push(Uint32 value) {
        return write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value.rawValue()));
    }

    public Pack push(Int64 value) {
        return write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value.longValue()));
    }

    public Pack push(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        return write(ByteBuffer.allocate(2 + bytes.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) bytes.length).put(bytes));
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    private Pack write(ByteBuffer buffer) {
        out.write(buffer.array(), 0, buffer.capacity());
        return this;
    }
}
