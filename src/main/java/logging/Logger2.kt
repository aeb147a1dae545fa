/*
 * Extends the java.util.logging Logger with short, level-named helpers. Most of them take a
 * message lambda, so the text is built only when that level is loggable. Aliases and flags all
 * resolve to this instance or its one level check. Subclasses are singleton objects that differ
 * only by name and tag.
 */
package logging

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Base of the module loggers: a java.util.logging logger named by [tag] under the root logger, so
 * its level can be set on its own (setLevel). [name] is the module's display name.
 * Callers reach the same logger as [logger], [delegate] or [javaLogger], and check [enabled] (level
 * not OFF) before building a message.
 */
open class Logger2(name: String, tag: String) : Logger(tag, null) {

    /** Shared logger for code that logs through the class itself. */
    companion object : Logger2("Logger2", "logging")

    /**
     * Linking to the root logger sends records to its handlers and lets the level be inherited
     * from it when none is set.
     */
    init {
        parent = Logger.getLogger("")
    }

    val logger: Logger2 get() = this
    val delegate: Logger get() = this
    val javaLogger: Logger get() = this

    /**
     * Tests SEVERE, the highest standard level, so it is false only when the effective level is
     * OFF. It says nothing about whether FINE messages will be written.
     */
    val enabled: Boolean get() = isLoggable(Level.SEVERE)
    val isEnabled: Boolean get() = enabled
    val isLoggable: Boolean get() = enabled
    val logInstance: Boolean get() = enabled

    /**
     * v and trace both log at FINEST; the d, i, w and e families map to FINE, INFO, WARNING and
     * SEVERE.
     */
    fun v(message: () -> String) = log(Level.FINEST) { message() }
    fun trace(message: () -> String) = log(Level.FINEST) { message() }
    fun d(message: () -> String) = log(Level.FINE) { message() }
    fun d(message: String) = log(Level.FINE, message)
    fun debug(message: () -> String) = log(Level.FINE) { message() }
    fun i(message: () -> String) = log(Level.INFO) { message() }
    fun i(vararg parts: Any?) = log(Level.INFO) { parts.joinToString("") }
    fun logInfo(message: () -> String) = log(Level.INFO) { message() }
    fun w(message: () -> String) = log(Level.WARNING) { message() }
    fun w(message: String) = log(Level.WARNING, message)
    fun warn(thrown: Throwable?, message: () -> String) = log(Level.WARNING, thrown) { message() }
    fun e(message: () -> String) = log(Level.SEVERE) { message() }
    fun e(thrown: Throwable?, message: () -> String) = log(Level.SEVERE, thrown) { message() }
    /**
     * Unlike the lambda overloads, this one takes a ready-made string, so the text is built even
     * when nothing is logged.
     */
    fun e(message: String, throwable: Throwable? = null) = log(Level.SEVERE, message, throwable)
    /**
     * The parts are joined with no separator, so e("id=", 5) logs id=5. The join runs only if
     * SEVERE is loggable.
     */
    fun e(vararg parts: Any?, e: Throwable? = null) = log(Level.SEVERE, e) { parts.joinToString("") }
    fun error(message: () -> String) = log(Level.SEVERE) { message() }
    fun logMessage(level: Level, message: () -> String) = log(level) { message() }
    fun warning(thrown: Throwable?, message: () -> String) = log(Level.WARNING, thrown) { message() }
    fun error(thrown: Throwable?, message: () -> String) = log(Level.SEVERE, thrown) { message() }
    fun severe(message: String, thrown: Throwable?) = log(Level.SEVERE, message, thrown)
}
