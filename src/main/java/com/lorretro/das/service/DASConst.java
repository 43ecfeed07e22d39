package com.lorretro.das.service;

/**
 * Type names accepted by getIdentifierBroker. Any other name selects the sequence generator.
 */
public class DASConst {

    /** constant for the generotor class : SequenceDBGenerator */
    public final static String SequenceDBGenerator = "SequenceDBGenerator";

    /** constant for the generotor class : UUIDHexGenerator */
    public final static String UUIDHexGenerator     = "UUIDHexGenerator";

    /** constant for the generotor class : UUIDStringGenerator */
    public final static String UUIDStringGenerator = "UUIDStringGenerator";
}
