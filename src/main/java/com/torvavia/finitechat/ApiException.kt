package com.torvavia.finitechat

/**
 * A non-2xx answer from the chat server: the HTTP status and the server's error text.
 */
class ApiException(val code: Int, message: String) : Exception(message)
