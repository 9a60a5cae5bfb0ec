/*
 * Groups a heartbeat-style Ping message as nested types: PingOrBuilder declares the read
 * accessors, Ping holds a required int64 seq (field 1) and an optional int64 ct (field 2), and
 * Ping.Builder assembles one. Values set on the builder are marked in presence bits and copied
 * into a Ping by buildPartial, while build also refuses a missing seq. PARSER reads the wire
 * format through Ping's private stream constructor, and writeTo and getSerializedSize emit only
 * fields whose presence bits are set.
 */
package com.fenrenix.push.service.pb;

public final class Pb {
    /**
     * Private, so Pb itself is never created and serves only as a holder for the nested types.
     */
    private Pb() {}

    public interface PingOrBuilder extends
            com.fenrenix.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         *心跳序号
         * </pre>
         *
         * <code>required int64 seq = 1;</code>
         */
        boolean hasSeq();
        /**
         * Implementations give 0 when seq is absent; hasSeq tells an explicit 0 apart.
         */
        long getSeq();

        /**
         * <pre>
         *发送时间
         * </pre>
         *
         * <code>optional int64 ct = 2;</code>
         */
        boolean hasCt();
        /**
         * Implementations give 0 when ct is absent; hasCt tells an explicit 0 apart.
         */
        long getCt();
    }

    /**
     * <pre>
     *心跳
     * </pre>
     *
     * Protobuf type {@code Pb.Ping}
     */
    public static final class Ping extends
            com.fenrenix.protobuf.GeneratedMessageLite implements
            PingOrBuilder {
        // Use newBuilder() to construct.
        private Ping(com.fenrenix.protobuf.GeneratedMessageLite.Builder builder) {
            // buildPartial is the caller; it assigns seq_, ct_ and the presence bits right after
            // this constructor returns.
            super(builder);
        }
        private Ping(boolean noInit) {}

        private static final Ping defaultInstance;
        static {
            // Built with the no-init constructor and then given its defaults; Builder.mergeFrom
            // skips this instance by identity.
            defaultInstance = new Ping(true);
            defaultInstance.initFields();
        }
        public static Ping getDefaultInstance() {
            return defaultInstance;
        }

        public Ping getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until tag 0 (end of input) or until parseUnknownField returns false; on a
         * parse error the exception carries this partly filled object.
         */
        private Ping(
                com.fenrenix.protobuf.CodedInputStream input,
                com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.fenrenix.protobuf.InvalidProtocolBufferException {
            // Defaults go in first, so a missing field keeps 0 with its presence bit clear.
            initFields();
            com.fenrenix.protobuf.CodedOutputStream unknownFieldsCodedOutput =
                    com.fenrenix.protobuf.CodedOutputStream.newInstance(
                            com.fenrenix.protobuf.ByteString.newOutput());
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 8 = (1 << 3) | 0, seq as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            seq_ = input.readInt64();
                            break;
                        }
                        // 16 = (2 << 3) | 0, ct as a varint.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            ct_ = input.readInt64();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped, so callers see only
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new com.fenrenix.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Bit 0x1 marks seq as set and bit 0x2 marks ct.
         */
        int bitField0_;
        public static final int SEQ_FIELD_NUMBER = 1;
        long seq_;
        public boolean hasSeq() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getSeq() {
            return seq_;
        }

        public static final int CT_FIELD_NUMBER = 2;
        long ct_;
        public boolean hasCt() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public long getCt() {
            return ct_;
        }

        private void initFields() {
            seq_ = 0L;
            ct_ = 0L;
        }
        /**
         * -1 means not yet checked, 0 means seq is missing, 1 means complete.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Only seq is required; a Ping with just ct fails here, and Builder.build would throw.
            if (!hasSeq()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.fenrenix.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing; the writes check the same presence bits, so the
            // output matches that count.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, seq_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, ct_);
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
            // Example: seq 1 with ct unset gives 1 tag byte + 1 varint byte = 2; a seq of 300
            // needs a 2-byte varint, so 3; a negative seq needs a 10-byte varint.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.fenrenix.protobuf.CodedOutputStream
                        .computeInt64Size(1, seq_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.fenrenix.protobuf.CodedOutputStream
                        .computeInt64Size(2, ct_);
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
         * Each of these parseFrom overloads hands its input to PARSER.
         */
        public static Ping parseFrom(
                com.fenrenix.protobuf.ByteString data)
                throws com.fenrenix.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Ping parseFrom(byte[] data)
                throws com.fenrenix.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Ping parseFrom(java.io.InputStream input)
                throws com.fenrenix.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from an empty builder and copies each field that prototype has set.
         */
        public static Builder newBuilder(Ping prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Protobuf type {@code Pb.Ping}
         */
        public static final class Builder extends
                com.fenrenix.protobuf.GeneratedMessageLite.Builder<
                        Ping, Builder>
                implements
                PingOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets seq and ct to 0 and clears both presence bits.
             */
            public Builder clear() {
                super.clear();
                seq_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                ct_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Copies by building a partial message and merging it into a new builder, which
                // works even while seq is missing.
                return create().mergeFrom(buildPartial());
            }

            public Ping getDefaultInstanceForType() {
                return Ping.getDefaultInstance();
            }

            /**
             * Throws when seq was never set; buildPartial skips this check.
             */
            public Ping build() {
                Ping result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both presence bits and both values into the new Ping.
             */
            public Ping buildPartial() {
                Ping result = new Ping(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.seq_ = seq_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.ct_ = ct_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(Ping other) {
                // Merging the default instance would change nothing, since none of its presence
                // bits are set.
                if (other == Ping.getDefaultInstance()) return this;
                if (other.hasSeq()) {
                    // Only fields set in other overwrite the builder's, through the setters that
                    // also set the bits.
                    setSeq(other.getSeq());
                }
                if (other.hasCt()) {
                    setCt(other.getCt());
                }
                return this;
            }

            public final boolean isInitialized() {
                if (!hasSeq()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    com.fenrenix.protobuf.CodedInputStream input,
                    com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Parses a partial message and merges it in; if parsing fails, what was read
                // before the error is still merged in the finally block before the exception
                // propagates.
                Ping parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Ping) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            private long seq_;
            public boolean hasSeq() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getSeq() {
                return seq_;
            }
            /**
             * Any value, 0 included, marks seq as present and satisfies the required check.
             */
            public Builder setSeq(long value) {
                bitField0_ |= 0x00000001;
                seq_ = value;

                return this;
            }
            public Builder clearSeq() {
                // Clears the bit and puts back 0.
                bitField0_ = (bitField0_ & ~0x00000001);
                seq_ = 0L;

                return this;
            }

            private long ct_;
            public boolean hasCt() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public long getCt() {
                return ct_;
            }
            public Builder setCt(long value) {
                // Any value, 0 included, marks ct as present, so it is written out.
                bitField0_ |= 0x00000002;
                ct_ = value;

                return this;
            }
            public Builder clearCt() {
                // Clears the bit and puts back 0, so ct is left out of writeTo and the size.
                bitField0_ = (bitField0_ & ~0x00000002);
                ct_ = 0L;

                return this;
            }
        }

        /**
         * Shared by every parseFrom overload and by Builder.mergeFrom; parsePartialFrom itself
         * does not check that seq is present.
         */
        public static com.fenrenix.protobuf.Parser<Ping> PARSER =
                new com.fenrenix.protobuf.AbstractParser<Ping>() {
                    public Ping parsePartialFrom(
                            com.fenrenix.protobuf.CodedInputStream input,
                            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
                        return new Ping(input, extensionRegistry);
                    }
                };

        @Override
        public com.fenrenix.protobuf.Parser<Ping> getParserForType() {
            return PARSER;
        }
    }
}
