// Stands in for the host app: its protocol core. No server is behind it: it marshals and keeps
// what is sent, and hands a received message to the callbacks registered for its class.
package com.yy.yyprotocol.base

import com.yy.appbase.service.IYYProtocolCallBack
import com.yy.base.yyprotocol.ByteString
import com.yy.yyprotocol.base.protos.IEntProtocol

class YYProtocolCore {
    class Sent(val protocol: IEntProtocol, val bytes: ByteArray)

    private val callbacks = HashMap<Class<*>, MutableList<IYYProtocolCallBack>>()

    val sent = ArrayList<Sent>()

    fun registerBroadcast(clazz: Class<out IEntProtocol>, callBack: IYYProtocolCallBack) {
        callbacks.getOrPut(clazz) { ArrayList() }.add(callBack)
    }

    fun send(protocol: IEntProtocol) {
        val bs = ByteString()
        protocol.toString(bs)
        sent.add(Sent(protocol, bs.bytes))
    }

    /** A message of the protocol's class arrived as these bytes. */
    fun receive(protocol: IEntProtocol, bytes: ByteArray) {
        protocol.unString(ByteString(bytes))
        callbacks[protocol.javaClass]?.toList()?.forEach { it.onReceive(protocol) }
    }
}
