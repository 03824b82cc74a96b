/*
 * Checks the byte layouts that the plug-in's protocol messages write and accept. Each WatchProtos
 * message is written through IEntProtocol.toString, then read back through unString into a fresh
 * instance, and every field that was set is compared. One case also pins the exact protobuf bytes.
 * DeviceReportRequest's bytes are taken apart by hand with Unpack, and bytes built with Pack are
 * handed to ReportResponse.
 */
package com.yy.lite.plugin.video

import com.yy.base.yyprotocol.ByteString
import com.yy.base.yyprotocol.MarshalContainer
import com.yy.base.yyprotocol.Pack
import com.yy.base.yyprotocol.Uint32
import com.yy.base.yyprotocol.UnmarshalContainer
import com.yy.base.yyprotocol.Unpack
import com.yy.lite.plugin.video.report.DeviceReportRequest
import com.yy.lite.plugin.video.report.ReportResponse
import com.yy.lite.video.watch.WatchProtos
import com.yy.yyprotocol.base.protos.IEntProtocol
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class WireFormatTest {
    private fun bytesOf(protocol: IEntProtocol) = ByteString().also { protocol.toString(it) }.bytes

    /**
     * Returns the receiver itself, so a fresh message can be created, filled from bytes and
     * inspected in one expression.
     */
    private fun <T : IEntProtocol> T.readFrom(bytes: ByteArray) = apply { unString(ByteString(bytes)) }

    @Test
    fun watchProtosRoundTripThroughTheirProtobufBytes() {
        val req = WatchProtos.VideoWatchListenerReq().apply {
            channelId = "c"; pageIndex = 1; pageSize = 2; startTime = 3; endTime = 4; status = 5; flags = 6; token = "t"
            extras = mapOf("k" to "v")
        }
        val readReq = WatchProtos.VideoWatchListenerReq().readFrom(bytesOf(req))
        assertEquals(
            listOf("c", 1, 2, 3, 4, 5, 6, "t", mapOf("k" to "v")),
            readReq.run { listOf(channelId, pageIndex, pageSize, startTime, endTime, status, flags, token, extras) }
        )
        // Fields left at their defaults write nothing, so only two fields appear. 16 is field 2 as
        // a varint (2×8+0), followed by the value 5. 74 is field 9 as length-delimited (9×8+2),
        // followed by the length 1 and 't'.
        assertArrayEquals(byteArrayOf(16, 5, 74, 1, 't'.code.toByte()), bytesOf(WatchProtos.VideoWatchListenerReq().apply { pageIndex = 5; token = "t" }))

        val count = WatchProtos.WatcherCountReq().apply { channelId = "c"; this.count = 4000; extendMap = mapOf("tabId" to "7") }
        val readCount = WatchProtos.WatcherCountReq().readFrom(bytesOf(count))
        assertEquals(listOf("c", 4000, mapOf("tabId" to "7")), readCount.run { listOf(channelId, this.count, extendMap) })

        val resp = WatchProtos.VideoWatchListenerResp().readFrom(bytesOf(WatchProtos.VideoWatchListenerResp().apply { type = 2; message = "m" }))
        assertEquals(2 to "m", resp.type to resp.message)
    }

    @Test
    fun deviceReportRequestWritesResourceIdDeviceIdAndMapAndReportResponseReadsThem() {
        // The request is read back in the order it was written: a 64-bit resource id, then the
        // device id string, then a string map holding the MAC under device_mac.
        val unpack = Unpack(bytesOf(DeviceReportRequest(42L, "dev", "02:00")))
        assertEquals(42L, unpack.popInt64().longValue())
        assertEquals("dev", unpack.popString())
        val map = HashMap<String, String>()
        UnmarshalContainer.unmarshalMapStringString(unpack, map)
        assertEquals(mapOf("device_mac" to "02:00"), map)

        // Builds a response body by hand: a 32-bit result of 1, then a one-entry string map, in
        // the layout that ReportResponse is expected to read.
        val pack = Pack().push(Uint32(1))
        MarshalContainer.marshalMapStringString(pack, mapOf("a" to "b"))
        assertEquals(Uint32(1), ReportResponse().readFrom(pack.toBytes()).result)
    }
}
