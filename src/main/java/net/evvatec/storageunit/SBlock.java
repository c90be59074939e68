/*
 * Declares an empty public class with no fields or methods of its own.
 */
package net.evvatec.storageunit;

public class SBlock {
}
