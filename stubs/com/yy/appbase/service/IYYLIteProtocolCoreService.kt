// Stands in for the host app: its lite protocol service, which sends and awaits the answer.
package com.yy.appbase.service

import com.yy.yyprotocol.base.protos.IEntProtocol

interface IYYLIteProtocolCoreService {
    suspend fun sendProtocol(protocol: IEntProtocol, respClass: Class<out IEntProtocol>): IEntProtocol?
}
