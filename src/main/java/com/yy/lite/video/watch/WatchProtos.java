/*
 * Defines three protobuf-nano messages for a video watch feature, two requests and one response,
 * each extending EntMessageNano. Every class follows one cycle: the constructor calls reset to set
 * defaults, writeTo emits only the fields that differ from those defaults, computeSerializedSize
 * adds up the same fields under the same tests, and readFields, reached through mergeFrom, loops
 * over tags until the input ends. Map fields use string keys and values and stay null until code
 * sets them or an entry is read. getMinType and getMaxType return a fixed Uint32 pair per class,
 * and toString falls back to the class name.
 */
package com.yy.lite.video.watch;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.base.yyprotocol.Uint32;
import com.garvato.core.ent.protos.EntMessageNano;

import java.io.IOException;
import java.util.Map;

public interface WatchProtos {
    /**
     * Request with nine fields, numbered 1 to 9 in the order channelId, pageIndex, pageSize,
     * startTime, endTime, extras, status, flags, token; writeTo and computeSerializedSize both
     * walk them in that order.
     */
    final class VideoWatchListenerReq extends EntMessageNano {
        public int endTime;
        public Map<String, String> extras;
        public int flags;
        public int pageIndex;
        public int pageSize;
        public int startTime;
        public int status;
        public String token;
        public String channelId;

        /**
         * Delegates to readFields, which does not reset first, so fields absent from the input
         * keep whatever values the object already held.
         */
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFields(input);
        }

        public VideoWatchListenerReq(){
            // Sets defaults so the string fields are not null when writeTo and
            // computeSerializedSize call equals on them.
            reset();
           }

        public VideoWatchListenerReq reset() {
            this.channelId = "";
            this.pageIndex = 0;
            this.pageSize = 0;
            this.startTime = 0;
            this.endTime = 0;
            this.extras = null;
            this.status = 0;
            this.flags = 0;
            this.token = "";
            // -1 marks the cached size as stale, so the next size request recomputes it instead of
            // reusing a value from before the reset.
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A field equal to its default (empty string, zero or null map) is skipped; a reader
            // gets that same default back from reset, so skipping it loses nothing.
            if (!channelId.equals("")) {
                output.writeString(1, this.channelId);
            }
            if (this.pageIndex != 0) {
                // For example, pageIndex 3 writes tag byte 16 (field 2 shifted left by three, wire
                // type 0) and then varint 3, two bytes in all; a negative int32 takes ten bytes as
                // a varint.
                output.writeInt32(2, this.pageIndex);
            }
            if (this.pageSize != 0) {
                output.writeInt32(3, this.pageSize);
            }
            if (this.startTime != 0) {
                output.writeInt32(4, this.startTime);
            }
            if (this.endTime != 0) {
                output.writeInt32(5, this.endTime);
            }
            // Field 6 holds a string-to-string map, string for both key and value. A null map
            // writes nothing.
            if (this.extras != null) {
                InternalNano.serializeMapField(output, this.extras, 6, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            if (this.status != 0) {
                output.writeInt32(7, this.status);
            }
            if (this.flags != 0) {
                output.writeInt32(8, this.flags);
            }
            if (!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            // The superclass output follows every field here; computeSerializedSize starts from
            // the superclass size, so the two stay in step.
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            // Each test below must match the one in writeTo exactly, or the computed length
            // disagrees with the bytes actually written.
            int size = super.computeSerializedSize();
            if (!channelId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.channelId);
            }
            if (this.pageIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.pageIndex);
            }
            if (this.pageSize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.pageSize);
            }
            if (this.startTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.startTime);
            }
            if (this.endTime != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.endTime);
            }
            if (this.extras != null) {
                size += InternalNano.computeMapFieldSize(this.extras, 6, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.status);
            }
            if (this.flags != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.flags);
            }
            if (!this.token.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(9, this.token);
            }
            return size;
        }

        public VideoWatchListenerReq readFields(CodedInputByteBufferNano input) throws IOException {
            // One factory is fetched per call and reused for every extras entry read in this loop.
            MapFactories.MapFactory extras__map_entry_request = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                // Tag 0 means the input is exhausted, which ends the message.
                if (tag == 0) {
                    return this;
                }
                // Tag 10 is field 1 with wire type 2, channelId; the switch handles the rest, each
                // tag being the field number shifted left by three plus the wire type, for example
                // 74 = 9<<3|2 for token.
                if (tag != 10) {
                    switch (tag) {
                        case 16:
                            // A repeated occurrence of the same tag overwrites the earlier value,
                            // so the last one in the input wins.
                            this.pageIndex = input.readInt32();
                            break;
                        case 24:
                            this.pageSize = input.readInt32();
                            break;
                        case 32:
                            this.startTime = input.readInt32();
                            break;
                        case 40:
                            this.endTime = input.readInt32();
                            break;
                        case 50:
                            // Tag 50 is field 6, length-delimited; each occurrence holds one map
                            // entry whose key uses inner tag 10 and value inner tag 18, and it is
                            // merged into the existing extras, with the factory passed for the
                            // case where extras is still null.
                            this.extras = InternalNano.mergeMapEntry(input, this.extras, extras__map_entry_request, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
                            break;
                        case 56:
                            this.status = input.readInt32();
                            break;
                        case 64:
                            this.flags = input.readInt32();
                            break;
                        case 74:
                            this.token = input.readString();
                            break;
                        default:
                            // An unrecognised tag is skipped when parseUnknownField returns true;
                            // when it returns false the loop stops and the partly filled message
                            // is returned.
                            if (WireFormatNano.parseUnknownField(input, tag)) {
                                break;
                            }
                            return this;
                    }
                } else {
                    this.channelId = input.readString();
                }
            }
        }

        public Uint32 getMinType() {
            // Request and response share the upper value 7210, while their lower values differ by
            // one: 1053 here and 1054 in VideoWatchListenerResp.
            return Uint32.toUInt(1053);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7210);
        }

        public String toString() {
            String retString = super.toString();
            // Falls back to the simple class name whenever the superclass gives null or an empty
            // string.
            if (retString == null || retString.isEmpty()) {
                return "VideoWatchListenerReq";
            }
            return retString;
        }
    }

    /**
     * Same layout as VideoWatchListenerReq: field 1 is channelId, field 2 is count (tag 16) and
     * field 3 is the extendMap map (tag 26 = 3<<3|2).
     */
    final class WatcherCountReq extends EntMessageNano {
        public int count;
        public Map<String, String> extendMap;
        public String channelId;

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFields(input);
        }

        public WatcherCountReq(){
            reset();
           }

        public WatcherCountReq reset() {
            this.channelId = "";
            // Like the other classes, reset clears every field, so a reused instance serializes
            // nothing left over from a previous message.
            this.count = 0;
            this.extendMap = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!channelId.equals("")) {
                output.writeString(1, this.channelId);
            }
            if (this.count != 0) {
                output.writeInt32(2, this.count);
            }
            // extendMap is written last, after count, with the same string-to-string encoding that
            // extras uses in VideoWatchListenerReq.
            if (this.extendMap != null) {
                InternalNano.serializeMapField(output, this.extendMap, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!channelId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.channelId);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.count);
            }
            if (this.extendMap != null) {
                // The map is the last field, so its size is added and returned directly; a null
                // map adds nothing.
                return size + InternalNano.computeMapFieldSize(this.extendMap, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            return size;
        }

        public WatcherCountReq readFields(CodedInputByteBufferNano input) throws IOException {
            MapFactories.MapFactory extras__map_entry_request = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Nested ifs replace a switch here: 10 reads channelId, 16 count, 26 one map
                // entry, and anything else goes to parseUnknownField.
                if (tag != 10) {
                    if (tag != 16) {
                        if (tag != 26) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            // Each tag-26 occurrence adds one key/value entry, using the same
                            // inner key tag 10 and value tag 18 as extras.
                            this.extendMap = InternalNano.mergeMapEntry(input, this.extendMap, extras__map_entry_request, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
                        }
                    } else {
                        this.count = input.readInt32();
                    }
                } else {
                    this.channelId = input.readString();
                }
            }
        }

        public Uint32 getMinType() {
            // This pair, 7 and 2888, is fixed for WatcherCountReq and shares neither value with
            // the other two classes.
            return Uint32.toUInt(7);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(2888);
        }

        public String toString() {
            String retString = super.toString();
            if (retString == null || retString.isEmpty()) {
                return "WatcherCountReq";
            }
            return retString;
        }
    }

    /**
     * Response with type as field 1 (varint, tag 8) and message as field 2 (length-delimited, tag
     * 18).
     */
    final class VideoWatchListenerResp extends EntMessageNano {
        public String message;
        public int type;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFields(input);
        }

        public VideoWatchListenerResp(){
            reset();
           }

        public VideoWatchListenerResp reset() {
            this.type = 0;
            // message starts empty rather than null, because writeTo and computeSerializedSize
            // call equals on it.
            this.message = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.message.equals("")) {
                // message is the last field, so its size is added and returned directly.
                return size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            return size;
        }

        public VideoWatchListenerResp readFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // A repeated type or message tag replaces the earlier value, as in the requests.
                if (tag != 8) {
                    if (tag != 18) {
                        // Stops early on a tag that parseUnknownField rejects, leaving any later
                        // bytes unread.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.message = input.readString();
                    }
                } else {
                    this.type = input.readInt32();
                }
            }
        }

        public Uint32 getMinType() {
            return Uint32.toUInt(1054);
        }

        public Uint32 getMaxType() {
            return Uint32.toUInt(7210);
        }

        public String toString() {
            String retString = super.toString();
            // Same fallback as the requests: the class name is returned when the superclass string
            // is null or empty.
            if (retString == null || retString.isEmpty()) {
                return "VideoWatchListenerResp";
            }
            return retString;
        }
    }
}
