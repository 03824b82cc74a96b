// Stands in for the host app: a protobuf-javanano message that its protocol core can send; its
// bytes are the message's protobuf bytes.
package com.garvato.core.ent.protos;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.yy.base.yyprotocol.ByteString;
import com.yy.yyprotocol.base.protos.IEntProtocol;

public abstract class EntMessageNano extends MessageNano implements IEntProtocol {
    @Override
    public void toString(ByteString bs) {
        bs.setBytes(MessageNano.toByteArray(this));
    }

    @Override
    public void unString(ByteString bs) {
        try {
            MessageNano.mergeFrom(this, bs.getBytes());
        } catch (InvalidProtocolBufferNanoException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
