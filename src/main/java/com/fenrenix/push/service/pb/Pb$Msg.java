/*
 * Models a message with six fields (id, app, tp, desc, d, ct), where desc is optional and the
 * other five are required, and converts it to and from the protobuf wire format. A Builder
 * collects values and marks each in a presence bit of bitField0_; buildPartial copies values and
 * bits into a new message, and build also refuses any missing required field. Incoming bytes go
 * through PARSER to the private stream constructor, which sets the same bits as it reads tags.
 * writeTo and getSerializedSize emit only fields whose bits are set, in field-number order, and
 * the three string fields switch between String and ByteString form on demand.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code Pb.Msg}
 */
public  final class Pb$Msg extends
        GeneratedMessageLite implements
        Pb$MsgOrBuilder {
    // Use newBuilder() to construct.
    private Pb$Msg(GeneratedMessageLite.Builder builder) {
        // buildPartial is the caller; it assigns every field and the presence bits right after
        // this constructor returns.
        super(builder);

    }
    /**
     * Skips initFields so the static block can create the shared default instance first and then
     * fill in its defaults explicitly.
     */
    private Pb$Msg(boolean noInit) {}

    /**
     * Shared instance with no presence bits set; Builder.mergeFrom skips it by identity, and
     * clearId, clearApp, clearDesc and clearD read their defaults from it.
     */
    private static final Pb$Msg defaultInstance;
    static {
        defaultInstance = new Pb$Msg(true);
        defaultInstance.initFields();
    }
    public static Pb$Msg getDefaultInstance() {
        return defaultInstance;
    }

    public Pb$Msg getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false; on a parse
     * error the exception carries this partly filled object, so callers can still reach the fields
     * read so far.
     */
    private Pb$Msg(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        // Defaults go in first, so any field missing from the input keeps its default value with
        // its presence bit clear.
        initFields();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // A tag is (field number << 3) | wire type: 10 is field 1 as length-delimited,
                    // (1 << 3) | 2; string fields keep the raw bytes until a getter decodes them.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        id_ = input.readBytes();
                        break;
                    }
                    // 18 = (2 << 3) | 2, app as raw bytes.
                    case 18: {
                        bitField0_ |= 0x00000002;
                        app_ = input.readBytes();
                        break;
                    }
                    // 24 = (3 << 3) | 0, tp as a varint enum number.
                    case 24: {
                        // Unrecognised enum numbers leave tp unset
                        Pb$Msg$Type value = Pb$Msg$Type.valueOf(input.readEnum());
                        // Because tp is required, an unrecognised number also makes isInitialized
                        // report false.
                        if (value != null) {
                            bitField0_ |= 0x00000004;
                            tp_ = value;
                        }
                        break;
                    }
                    // 34 = (4 << 3) | 2, desc, the one optional field.
                    case 34: {
                        bitField0_ |= 0x00000008;
                        desc_ = input.readBytes();
                        break;
                    }
                    // 42 = (5 << 3) | 2, d, which stays a ByteString and is never decoded as text.
                    case 42: {
                        bitField0_ |= 0x00000010;
                        d_ = input.readBytes();
                        break;
                    }
                    // 48 = (6 << 3) | 0, ct as a 64-bit varint.
                    case 48: {
                        bitField0_ |= 0x00000020;
                        ct_ = input.readInt64();
                        break;
                    }
                    // Any other tag, including a known field number sent with an unexpected wire
                    // type (field 1 as a varint gives tag 8), is passed to parseUnknownField.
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
     * Presence bits: 0x01 id, 0x02 app, 0x04 tp, 0x08 desc, 0x10 d, 0x20 ct; when a bit is clear
     * the getter returns the initFields default.
     */
    int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * id_, app_ and desc_ each hold either a String or a ByteString, swapped by their getters to
     * the form they return.
     */
    Object id_;
    /**
     * <pre>
     * 消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    public String getId() {
        // A cached String is returned as is; otherwise the bytes are decoded as UTF-8, and the
        // String is kept only when the bytes are valid UTF-8, so invalid input is decoded again on
        // every call.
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
     * 消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    public com.fenrenix.protobuf.ByteString
    getIdBytes() {
        // Encodes a String to UTF-8 once and stores the bytes in its place, so writeTo and
        // getSerializedSize reuse them.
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

    public static final int APP_FIELD_NUMBER = 2;
    Object app_;
    /**
     * <pre>
     * 应用ID
     * </pre>
     *
     * <code>required string app = 2;</code>
     */
    public boolean hasApp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 应用ID
     * </pre>
     *
     * <code>required string app = 2;</code>
     */
    public String getApp() {
        // Same rule as getId: the decoded String is kept only when the bytes are valid UTF-8.
        Object ref = app_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.fenrenix.protobuf.ByteString bs =
                    (com.fenrenix.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                app_ = s;
            }
            return s;
        }
    }
    /**
     * <pre>
     * 应用ID
     * </pre>
     *
     * <code>required string app = 2;</code>
     */
    public com.fenrenix.protobuf.ByteString
    getAppBytes() {
        // Same as getIdBytes: encodes once and keeps the bytes for writing and sizing.
        Object ref = app_;
        if (ref instanceof String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8((String) ref);
            app_ = b;
            return b;
        } else {
            return (com.fenrenix.protobuf.ByteString) ref;
        }
    }

    public static final int TP_FIELD_NUMBER = 3;
    Pb$Msg$Type tp_;
    /**
     * <code>required .Pb.Msg.Type tp = 3;</code>
     */
    public boolean hasTp() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required .Pb.Msg.Type tp = 3;</code>
     */
    public Pb$Msg$Type getTp() {
        // Gives UNKNOWN when tp was never set, so hasTp is needed to tell an explicit UNKNOWN from
        // an absent field.
        return tp_;
    }

    public static final int DESC_FIELD_NUMBER = 4;
    Object desc_;
    /**
     * <pre>
     * 消息描述
     * </pre>
     *
     * <code>optional string desc = 4;</code>
     */
    public boolean hasDesc() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 消息描述
     * </pre>
     *
     * <code>optional string desc = 4;</code>
     */
    public String getDesc() {
        // Gives the empty string when desc is absent; the decoded String is kept only for valid
        // UTF-8, as in getId.
        Object ref = desc_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.fenrenix.protobuf.ByteString bs =
                    (com.fenrenix.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                desc_ = s;
            }
            return s;
        }
    }
    /**
     * <pre>
     * 消息描述
     * </pre>
     *
     * <code>optional string desc = 4;</code>
     */
    public com.fenrenix.protobuf.ByteString
    getDescBytes() {
        // Same as getIdBytes: encodes once and keeps the bytes.
        Object ref = desc_;
        if (ref instanceof String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8((String) ref);
            desc_ = b;
            return b;
        } else {
            return (com.fenrenix.protobuf.ByteString) ref;
        }
    }

    public static final int D_FIELD_NUMBER = 5;
    com.fenrenix.protobuf.ByteString d_;
    /**
     * <pre>
     * 消息体
     * </pre>
     *
     * <code>required bytes d = 5;</code>
     */
    public boolean hasD() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 消息体
     * </pre>
     *
     * <code>required bytes d = 5;</code>
     */
    public com.fenrenix.protobuf.ByteString getD() {
        // Gives ByteString.EMPTY when d is absent; hasD tells an empty payload from a missing one.
        return d_;
    }

    public static final int CT_FIELD_NUMBER = 6;
    long ct_;
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>required int64 ct = 6;</code>
     */
    public boolean hasCt() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>required int64 ct = 6;</code>
     */
    public long getCt() {
        // Gives 0 when ct is unset; hasCt tells an explicit 0 from an absent value.
        return ct_;
    }

    /**
     * These defaults match what Builder.clear restores.
     */
    private void initFields() {
        id_ = "";
        app_ = "";
        tp_ = Pb$Msg$Type.UNKNOWN;
        desc_ = "";
        d_ = com.fenrenix.protobuf.ByteString.EMPTY;
        ct_ = 0L;
    }
    /**
     * -1 means not yet checked, 0 means a required field is missing, 1 means complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // Required fields are checked in field order, and desc is skipped; for example, a message
        // with id, app, tp and d but no ct fails at the last check, and Builder.build would throw.
        if (!hasId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasApp()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasTp()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasD()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasCt()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(com.fenrenix.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fills the size cache before writing; the writes check the same presence bits, so the
        // bytes written match that count.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getAppBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            // Writes the enum's wire number (UNKNOWN 0, TXT 1).
            output.writeEnum(3, tp_.getNumber());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, getDescBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            // d goes out as raw bytes with no string conversion.
            output.writeBytes(5, d_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeInt64(6, ct_);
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
        // Example: id "m1" costs 1 tag + 1 length + 2 data bytes = 4; tp TXT costs 1 tag + 1
        // varint byte = 2; a ct of 0 still costs 2 bytes, because presence, not value, decides
        // whether a field counts.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(1, getIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(2, getAppBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeEnumSize(3, tp_.getNumber());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(4, getDescBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(5, d_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            // A negative ct takes a 10-byte varint plus its tag, since int64 values are
            // sign-extended to 64 bits.
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeInt64Size(6, ct_);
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
    public static Pb$Msg parseFrom(
            com.fenrenix.protobuf.ByteString data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Pb$Msg parseFrom(
            com.fenrenix.protobuf.ByteString data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Pb$Msg parseFrom(byte[] data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Pb$Msg parseFrom(
            byte[] data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Pb$Msg parseFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }
    public static Pb$Msg parseFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message.
     */
    public static Pb$Msg parseDelimitedFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static Pb$Msg parseDelimitedFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Pb$Msg parseFrom(
            com.fenrenix.protobuf.CodedInputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }
    public static Pb$Msg parseFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and copies each field that prototype has set.
     */
    public static Builder newBuilder(Pb$Msg prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code Pb.Msg}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Pb$Msg, Builder>
            implements
            Pb$MsgOrBuilder {
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * Restores every field to its initFields default and clears all six presence bits.
         */
        public Builder clear() {
            super.clear();
            id_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            app_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            tp_ = Pb$Msg$Type.UNKNOWN;
            bitField0_ = (bitField0_ & ~0x00000004);
            desc_ = "";
            bitField0_ = (bitField0_ & ~0x00000008);
            d_ = com.fenrenix.protobuf.ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000010);
            ct_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000020);
            return this;
        }

        public Builder clone() {
            // Copies by building a partial message and merging it into a new builder, which works
            // even while required fields are missing.
            return create().mergeFrom(buildPartial());
        }

        public Pb$Msg getDefaultInstanceForType() {
            return Pb$Msg.getDefaultInstance();
        }

        /**
         * Throws when any of id, app, tp, d or ct is missing; desc may be absent, and buildPartial
         * skips this check.
         */
        public Pb$Msg build() {
            Pb$Msg result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Each presence bit is copied one by one and each value reference is handed over
         * unchanged; the builder's setters replace references rather than change them, so later
         * edits do not reach the built message.
         */
        public Pb$Msg buildPartial() {
            Pb$Msg result = new Pb$Msg(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.id_ = id_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.app_ = app_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.tp_ = tp_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.desc_ = desc_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            result.d_ = d_;
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000020;
            }
            result.ct_ = ct_;
            result.bitField0_ = to_bitField0_;
            return result;
        }

        public Builder mergeFrom(Pb$Msg other) {
            // Merging the default instance would change nothing, since none of its presence bits
            // are set.
            if (other == Pb$Msg.getDefaultInstance()) return this;
            // Only fields set in other overwrite the builder's; id, app and desc take over the
            // stored String or ByteString object unconverted, while tp, d and ct go through their
            // setters, which set the same bits.
            if (other.hasId()) {
                bitField0_ |= 0x00000001;
                id_ = other.id_;

            }
            if (other.hasApp()) {
                bitField0_ |= 0x00000002;
                app_ = other.app_;

            }
            if (other.hasTp()) {
                setTp(other.getTp());
            }
            if (other.hasDesc()) {
                bitField0_ |= 0x00000008;
                desc_ = other.desc_;

            }
            if (other.hasD()) {
                setD(other.getD());
            }
            if (other.hasCt()) {
                setCt(other.getCt());
            }
            return this;
        }

        /**
         * Same required-field checks as the message's isInitialized, but not cached, since builder
         * fields can still change.
         */
        public final boolean isInitialized() {
            if (!hasId()) {

                return false;
            }
            if (!hasApp()) {

                return false;
            }
            if (!hasTp()) {

                return false;
            }
            if (!hasD()) {

                return false;
            }
            if (!hasCt()) {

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
            Pb$Msg parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
                parsedMessage = (Pb$Msg) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * The builder's own presence bits, using the same masks as the message; buildPartial
         * copies them across.
         */
        private int bitField0_;

        private Object id_ = "";
        /**
         * <pre>
         * 消息ID
         * </pre>
         *
         * <code>required string id = 1;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         * 消息ID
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
         * 消息ID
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
         * 消息ID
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
         * 消息ID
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
         * 消息ID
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

        private Object app_ = "";
        /**
         * <pre>
         * 应用ID
         * </pre>
         *
         * <code>required string app = 2;</code>
         */
        public boolean hasApp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <pre>
         * 应用ID
         * </pre>
         *
         * <code>required string app = 2;</code>
         */
        public String getApp() {
            // Keeps the decoded String whatever the bytes held, like the builder's getId.
            Object ref = app_;
            if (!(ref instanceof String)) {
                String s = ((com.fenrenix.protobuf.ByteString) ref)
                        .toStringUtf8();
                app_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * 应用ID
         * </pre>
         *
         * <code>required string app = 2;</code>
         */
        public com.fenrenix.protobuf.ByteString
        getAppBytes() {
            Object ref = app_;
            if (ref instanceof String) {
                com.fenrenix.protobuf.ByteString b =
                        com.fenrenix.protobuf.ByteString.copyFromUtf8((String) ref);
                app_ = b;
                return b;
            } else {
                return (com.fenrenix.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * 应用ID
         * </pre>
         *
         * <code>required string app = 2;</code>
         */
        public Builder setApp(
                String value) {
            // Null is refused; clearApp is the way to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            app_ = value;

            return this;
        }
        /**
         * <pre>
         * 应用ID
         * </pre>
         *
         * <code>required string app = 2;</code>
         */
        public Builder clearApp() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Restores the default instance's app, the empty string, with the presence bit
            // cleared.
            app_ = getDefaultInstance().getApp();

            return this;
        }
        /**
         * <pre>
         * 应用ID
         * </pre>
         *
         * <code>required string app = 2;</code>
         */
        public Builder setAppBytes(
                com.fenrenix.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // The bytes are stored as given with no UTF-8 check.
            app_ = value;

            return this;
        }

        /**
         * Starts as UNKNOWN with its bit clear, so build fails until setTp is called.
         */
        private Pb$Msg$Type tp_ = Pb$Msg$Type.UNKNOWN;
        /**
         * <code>required .Pb.Msg.Type tp = 3;</code>
         */
        public boolean hasTp() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>required .Pb.Msg.Type tp = 3;</code>
         */
        public Pb$Msg$Type getTp() {
            return tp_;
        }
        /**
         * <code>required .Pb.Msg.Type tp = 3;</code>
         */
        public Builder setTp(Pb$Msg$Type value) {
            // Null is refused; setting UNKNOWN explicitly still sets the bit and satisfies the
            // required check.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            tp_ = value;

            return this;
        }
        /**
         * <code>required .Pb.Msg.Type tp = 3;</code>
         */
        public Builder clearTp() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Clears the bit and puts back UNKNOWN, the default getTp returns.
            tp_ = Pb$Msg$Type.UNKNOWN;

            return this;
        }

        private Object desc_ = "";
        /**
         * <pre>
         * 消息描述
         * </pre>
         *
         * <code>optional string desc = 4;</code>
         */
        public boolean hasDesc() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <pre>
         * 消息描述
         * </pre>
         *
         * <code>optional string desc = 4;</code>
         */
        public String getDesc() {
            // Keeps the decoded String whatever the bytes held, like the builder's getId.
            Object ref = desc_;
            if (!(ref instanceof String)) {
                String s = ((com.fenrenix.protobuf.ByteString) ref)
                        .toStringUtf8();
                desc_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * 消息描述
         * </pre>
         *
         * <code>optional string desc = 4;</code>
         */
        public com.fenrenix.protobuf.ByteString
        getDescBytes() {
            Object ref = desc_;
            if (ref instanceof String) {
                com.fenrenix.protobuf.ByteString b =
                        com.fenrenix.protobuf.ByteString.copyFromUtf8((String) ref);
                desc_ = b;
                return b;
            } else {
                return (com.fenrenix.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * 消息描述
         * </pre>
         *
         * <code>optional string desc = 4;</code>
         */
        public Builder setDesc(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            desc_ = value;

            return this;
        }
        /**
         * <pre>
         * 消息描述
         * </pre>
         *
         * <code>optional string desc = 4;</code>
         */
        public Builder clearDesc() {
            bitField0_ = (bitField0_ & ~0x00000008);
            // Restores the default instance's desc, the empty string, with the presence bit
            // cleared.
            desc_ = getDefaultInstance().getDesc();

            return this;
        }
        /**
         * <pre>
         * 消息描述
         * </pre>
         *
         * <code>optional string desc = 4;</code>
         */
        public Builder setDescBytes(
                com.fenrenix.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            // The bytes are stored as given with no UTF-8 check.
            desc_ = value;

            return this;
        }

        /**
         * Starts empty with its bit clear; an empty payload becomes present only after setD.
         */
        private com.fenrenix.protobuf.ByteString d_ = com.fenrenix.protobuf.ByteString.EMPTY;
        /**
         * <pre>
         * 消息体
         * </pre>
         *
         * <code>required bytes d = 5;</code>
         */
        public boolean hasD() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <pre>
         * 消息体
         * </pre>
         *
         * <code>required bytes d = 5;</code>
         */
        public com.fenrenix.protobuf.ByteString getD() {
            return d_;
        }
        /**
         * <pre>
         * 消息体
         * </pre>
         *
         * <code>required bytes d = 5;</code>
         */
        public Builder setD(com.fenrenix.protobuf.ByteString value) {
            // Null is refused; an empty ByteString is accepted and counts as present.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            d_ = value;

            return this;
        }
        /**
         * <pre>
         * 消息体
         * </pre>
         *
         * <code>required bytes d = 5;</code>
         */
        public Builder clearD() {
            bitField0_ = (bitField0_ & ~0x00000010);
            // Restores the default instance's d, ByteString.EMPTY, with the presence bit cleared.
            d_ = getDefaultInstance().getD();

            return this;
        }

        /**
         * Starts at 0 with its bit clear, so build fails until setCt is called.
         */
        private long ct_ ;
        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>required int64 ct = 6;</code>
         */
        public boolean hasCt() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>required int64 ct = 6;</code>
         */
        public long getCt() {
            return ct_;
        }
        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>required int64 ct = 6;</code>
         */
        public Builder setCt(long value) {
            // Any long, 0 and negatives included, marks ct as present.
            bitField0_ |= 0x00000020;
            ct_ = value;

            return this;
        }
        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>required int64 ct = 6;</code>
         */
        public Builder clearCt() {
            // Clears the bit and puts back 0.
            bitField0_ = (bitField0_ & ~0x00000020);
            ct_ = 0L;

            return this;
        }
    }

    /**
     * Shared by every parseFrom overload and by Builder.mergeFrom; parsePartialFrom itself does
     * not check required fields.
     */
    public static com.fenrenix.protobuf.Parser<Pb$Msg> PARSER =
            new com.fenrenix.protobuf.AbstractParser<Pb$Msg>() {
                public Pb$Msg parsePartialFrom(
                        com.fenrenix.protobuf.CodedInputStream input,
                        com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.fenrenix.protobuf.InvalidProtocolBufferException {
                    return new Pb$Msg(input, extensionRegistry);
                }
            };

    @Override
    public com.fenrenix.protobuf.Parser<Pb$Msg> getParserForType() {
        return PARSER;
    }
}
