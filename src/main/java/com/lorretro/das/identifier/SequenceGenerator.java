/*
 * Empty abstract IdentifierBroker base for the XML and database sequence generators.
 */
package com.lorretro.das.identifier;

public abstract class SequenceGenerator implements IdentifierBroker {
}
