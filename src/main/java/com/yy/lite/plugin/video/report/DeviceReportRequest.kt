/*
 * Encodes a device report holding a resource id, a device id and a MAC address. It has the same
 * max type as ReportResponse and differs from it only by min type.
 */
package com.yy.lite.plugin.video.report

import com.yy.base.yyprotocol.ByteString
import com.yy.base.yyprotocol.Int64
import com.yy.base.yyprotocol.MarshalContainer
import com.yy.base.yyprotocol.Pack
import com.yy.base.yyprotocol.Uint32
import com.yy.yyprotocol.base.protos.IEntProtocol

class DeviceReportRequest(resId: Long, private val devId: String, macAddr: String): IEntProtocol {

    private var resourceId: Int64 = Int64(resId)
    private var deviceInfo: Map<String, String> = HashMap<String, String>()

    /**
     * deviceInfo is typed as a read-only Map, so the cast is needed to insert its single
     * device_mac entry.
     */
    init {
        (deviceInfo as HashMap)["device_mac"] = macAddr
    }

    override fun toString(bs: ByteString) {
        // The push order fixes the wire layout: the 64-bit resource id, then the device id string,
        // then the string map.
        val pack = Pack();
        pack.push(resourceId);
        pack.push(devId);
        MarshalContainer.marshalMapStringString(pack, deviceInfo);
        bs.setBytes(pack.toBytes())
    }

    override fun getMaxType(): Uint32 {
        return ReportUriConstants.reportUri
    }

    override fun getMinType(): Uint32 {
        return ReportTypeConstants.typeOne
    }

    override fun unString(bs: ByteString) {

    }
}
