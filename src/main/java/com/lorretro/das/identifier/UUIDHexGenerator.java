package com.lorretro.das.identifier;

import java.io.Serializable;
import java.util.UUID;

/**
 * A new random UUID as 32 hex digits.
 */
public class UUIDHexGenerator implements IdentifierBroker {
    public Serializable generate(Object object) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
