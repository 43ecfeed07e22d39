package com.lorretro.das.identifier;

import java.io.Serializable;
import java.util.UUID;

/**
 * A new random UUID in its 36-character form.
 */
public class UUIDStringGenerator implements IdentifierBroker {
    public Serializable generate(Object object) {
        return UUID.randomUUID().toString();
    }
}
