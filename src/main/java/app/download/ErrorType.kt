/*
 * The level of a message the screens show (login, submit, feedback and per-task notes): none,
 * information, success or error. The screens colour the text by it.
 */
package app.download

enum class ErrorType { NONE, INFO, OK, ERR }
