// Stands in for the host app: an error of its protocol core.
package com.yy.yyprotocol.base

class EntError(message: String?) : Exception(message)
