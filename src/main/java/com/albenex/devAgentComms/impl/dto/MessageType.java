/*
 * Enumerates message kinds, with decode mapping a byte to the constant at that ordinal.
 */
package com.albenex.devAgentComms.impl.dto;

public enum MessageType {

    /**
     * Declaration order is the byte encoding, so reordering or inserting constants changes how
     * bytes decode.
     */
    HELLO,

    HELLO_ACK,

    REQ_SEND,

    REQ_PAYLOAD,

    REQ_PAYLOAD_ACK,

    REQ_RESPONSE,

    REQ_ABORT,

    SOCK_OPEN,

    SOCK_CLOSE,

    SOCK_DATA,

    SOCK_ACK,

    SOCK_ERR,

    SOCK_SHUTDOWN,

    ATTACH,

    NACK,

    NOOP;

    private static final MessageType[] TYPES = MessageType.values();

    public static MessageType decode(byte b) {
        // With 16 constants, decode((byte) 16) or any negative byte returns null.
        return b < 0 || b >= TYPES.length ? null : TYPES[b];
    }

    public boolean retainPayloadData() {
        return this == REQ_PAYLOAD;
    }
}
