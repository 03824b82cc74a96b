// Stands in for the host app: the context that comes with a protocol reply.
package com.yy.yyprotocol.base.v2

class EntContextV2
