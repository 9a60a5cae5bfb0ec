/*
 * Models a message with a single required string field, id (field 1), and converts it to and from
 * the protobuf wire format. Values reach it through the nested Builder, where build refuses a
 * missing id, or through PARSER, whose parsePartialFrom runs the private stream constructor. A
 * presence bit in bitField0_ records whether id was set, and writeTo and getSerializedSize both
 * skip the field when that bit is clear. The id is held as a String or a ByteString, and the
 * accessors convert between the two on demand and keep the converted form.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;

/**
 * <pre>
 *应答
 * </pre>
 *
 * Protobuf type {@code Pb.Ack}
 */
public  final class Pb$Ack extends
        GeneratedMessageLite implements
        Pb$AckOrBuilder {
    // Use newBuilder() to construct.
    private Pb$Ack(GeneratedMessageLite.Builder builder) {
        // buildPartial is the caller; it assigns id_ and the presence bits right after this
        // constructor returns.
        super(builder);

    }
    /**
     * Skips initFields so the static block can create the shared default instance first and then
     * fill in its defaults explicitly.
     */
    private Pb$Ack(boolean noInit) {}

    /**
     * Shared instance with no presence bits set; Builder.mergeFrom compares against it by
     * identity, and clearId reads its default id from it.
     */
    private static final Pb$Ack defaultInstance;
    static {
        defaultInstance = new Pb$Ack(true);
        defaultInstance.initFields();
    }
    public static Pb$Ack getDefaultInstance() {
        return defaultInstance;
    }

    public Pb$Ack getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false; on a parse
     * error the exception carries this partly filled object, so callers can still reach the fields
     * read so far.
     */
    private Pb$Ack(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        // Defaults go in before reading, so input without field 1 leaves id as the empty string
        // with its presence bit clear.
        initFields();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // A tag is (field number << 3) | wire type, so field 1 as length-delimited is
                    // (1 << 3) | 2 = 10; the raw bytes are stored and decoded only when getId is
                    // called.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        id_ = input.readBytes();
                        break;
                    }
                    default: {
                        if (!parseUnknownField(input, null, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are wrapped, so callers see only InvalidProtocolBufferException,
            // still carrying the partial message.
            throw new com.fenrenix.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    /**
     * Bit 0x1 marks id as explicitly set; hasId, writeTo and getSerializedSize read it.
     */
    int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; getId and getIdBytes swap it to the form they return.
     */
    Object id_;
    /**
     * <pre>
     *消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     *消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    public String getId() {
        // A cached String is returned as is; otherwise the bytes are decoded as UTF-8, and the
        // String is kept only when the bytes are valid UTF-8, so invalid input is decoded again on
        // every call while getIdBytes still returns the original bytes.
        Object ref = id_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.fenrenix.protobuf.ByteString bs =
                    (com.fenrenix.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                id_ = s;
            }
            return s;
        }
    }
    /**
     * <pre>
     *消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    public com.fenrenix.protobuf.ByteString
    getIdBytes() {
        // Encodes a String to UTF-8 and stores the bytes in place of it, so writeTo and
        // getSerializedSize reuse them; alternating calls with getId can swap the stored form back
        // and forth without changing the value.
        Object ref = id_;
        if (ref instanceof String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8((String) ref);
            id_ = b;
            return b;
        } else {
            return (com.fenrenix.protobuf.ByteString) ref;
        }
    }

    private void initFields() {
        id_ = "";
    }
    /**
     * -1 means not yet checked, 0 means a required field is missing, 1 means complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // id is required, so without it this returns false and Builder.build throws.
        if (!hasId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(com.fenrenix.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fills the size cache before writing; the write checks the same presence bit, so the
        // bytes written match that count.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getIdBytes());
        }
    }

    /**
     * -1 means not yet computed; after the first call the cached value is returned.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // An unset id adds nothing, so an empty message has size 0; for id "ab" the size is 1 tag
        // byte + 1 length byte + 2 data bytes = 4.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(1, getIdBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Every parseFrom overload hands its input to PARSER, which builds the message through the
     * stream constructor.
     */
    public static Pb$Ack parseFrom(
            com.fenrenix.protobuf.ByteString data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Pb$Ack parseFrom(
            com.fenrenix.protobuf.ByteString data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Pb$Ack parseFrom(byte[] data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Pb$Ack parseFrom(
            byte[] data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Pb$Ack parseFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }
    public static Pb$Ack parseFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message.
     */
    public static Pb$Ack parseDelimitedFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static Pb$Ack parseDelimitedFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Pb$Ack parseFrom(
            com.fenrenix.protobuf.CodedInputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }
    public static Pb$Ack parseFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Pb$Ack prototype) {
        // Starts from an empty builder and copies the id from prototype if it has one.
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * <pre>
     *应答
     * </pre>
     *
     * Protobuf type {@code Pb.Ack}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Pb$Ack, Builder>
            implements
            Pb$AckOrBuilder {
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * Resets id to the empty string and clears its presence bit, so hasId and build treat the
         * builder as empty again.
         */
        public Builder clear() {
            super.clear();
            id_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public Builder clone() {
            // Copies by building a partial message and merging it into a new builder, which works
            // even while id is still missing.
            return create().mergeFrom(buildPartial());
        }

        public Pb$Ack getDefaultInstanceForType() {
            return Pb$Ack.getDefaultInstance();
        }

        /**
         * Throws the runtime's uninitialized-message exception when id was never set; buildPartial
         * returns the message without this check.
         */
        public Pb$Ack build() {
            Pb$Ack result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Only the presence bit is translated; the id_ reference is handed over unchanged, and
         * because the builder's setters replace the reference rather than change it, later edits
         * do not reach the built message.
         */
        public Pb$Ack buildPartial() {
            Pb$Ack result = new Pb$Ack(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.id_ = id_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public Builder mergeFrom(Pb$Ack other) {
            // Merging the default instance would change nothing, since none of its presence bits
            // are set.
            if (other == Pb$Ack.getDefaultInstance()) return this;
            // A set id overwrites the builder's; the stored String or ByteString object is taken
            // over without conversion.
            if (other.hasId()) {
                bitField0_ |= 0x00000001;
                id_ = other.id_;

            }
            return this;
        }

        public final boolean isInitialized() {
            if (!hasId()) {

                return false;
            }
            return true;
        }

        /**
         * Parses a partial message and merges it in; if parsing fails, what was read before the
         * error is still merged in the finally block before the exception propagates, so the
         * builder can be left partly updated.
         */
        public Builder mergeFrom(
                com.fenrenix.protobuf.CodedInputStream input,
                com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Pb$Ack parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
                parsedMessage = (Pb$Ack) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * The builder's own presence bits; buildPartial copies them into the message.
         */
        private int bitField0_;

        private Object id_ = "";
        /**
         * <pre>
         *消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         *消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public String getId() {
            // Unlike the message's getId, this keeps the decoded String even when the bytes were
            // not valid UTF-8.
            Object ref = id_;
            if (!(ref instanceof String)) {
                String s = ((com.fenrenix.protobuf.ByteString) ref)
                        .toStringUtf8();
                id_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public com.fenrenix.protobuf.ByteString
        getIdBytes() {
            Object ref = id_;
            if (ref instanceof String) {
                com.fenrenix.protobuf.ByteString b =
                        com.fenrenix.protobuf.ByteString.copyFromUtf8((String) ref);
                id_ = b;
                return b;
            } else {
                return (com.fenrenix.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         *消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public Builder setId(
                String value) {
            // Null is refused; clearId is the way to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            id_ = value;

            return this;
        }
        /**
         * <pre>
         *消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public Builder clearId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores the default instance's id, the empty string, with the presence bit cleared.
            id_ = getDefaultInstance().getId();

            return this;
        }
        /**
         * <pre>
         *消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public Builder setIdBytes(
                com.fenrenix.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // The bytes are stored as given with no UTF-8 check; getId decodes them later.
            id_ = value;

            return this;
        }
    }

    /**
     * Shared by every parseFrom overload and by Builder.mergeFrom; parsePartialFrom itself does
     * not check that id is present.
     */
    public static com.fenrenix.protobuf.Parser<Pb$Ack> PARSER =
            new com.fenrenix.protobuf.AbstractParser<Pb$Ack>() {
                public Pb$Ack parsePartialFrom(
                        com.fenrenix.protobuf.CodedInputStream input,
                        com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.fenrenix.protobuf.InvalidProtocolBufferException {
                    return new Pb$Ack(input, extensionRegistry);
                }
            };

    @Override
    public com.fenrenix.protobuf.Parser<Pb$Ack> getParserForType() {
        return PARSER;
    }
}
