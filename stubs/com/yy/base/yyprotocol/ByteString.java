// Stands in for the host app: the bytes of one marshalled protocol message.
package com.yy.base.yyprotocol;

public class ByteString {
    private byte[] bytes = new byte[0];

    public ByteString() {
    }

    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
