/*
 * Error subclass built from a message, optionally with a wrapped cause.
 */
package app.error

class AppException : Error {
    constructor(message: String) : super(message)
    constructor(s: String, i: Int) : super(s)
    constructor(s: String, e: Throwable) : super(s, e)
}
