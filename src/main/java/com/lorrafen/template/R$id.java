/*
 * Declares an empty final class; nothing inside it runs or stores data.
 */
package com.lorrafen.template;

public final class R$id {
}
