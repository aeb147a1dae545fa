/*
 * Declares an empty final class that has no fields, methods or behaviour.
 */
package com.lorrafen.rate;

public final class R$style {
}
