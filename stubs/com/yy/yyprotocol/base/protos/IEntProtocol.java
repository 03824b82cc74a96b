// Stands in for the host app: a protocol message that its protocol core marshals.
package com.yy.yyprotocol.base.protos;

import com.yy.base.yyprotocol.ByteString;
import com.yy.base.yyprotocol.Uint32;

public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();

    /** Writes this message's bytes into bs. */
    void toString(ByteString bs);

    /** Reads this message from bs. */
    void unString(ByteString bs);
}
