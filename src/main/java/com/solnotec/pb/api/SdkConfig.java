/*
 * Defines a message of ten fields (a platform number, six UTF-8 text fields, two 32-bit integers
 * and one 64-bit integer), along with its nested Platform enum and a mutable Builder. Incoming
 * bytes reach the static parseFrom overloads, which all hand off to PARSER, and PARSER runs the
 * private stream constructor that reads one tagged field at a time. Output goes through writeTo,
 * and getSerializedSize counts the same fields. New values are set on a Builder, whose
 * buildPartial copies its fields into a fresh message. Text fields are held as either a String or
 * a ByteString and are converted lazily on access, with the converted form cached back into the
 * same field.
 */
package com.solnotec.pb.api;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Once constructed, field values are written only by the constructors and by Builder.buildPartial.
 * The text getters may still swap a field between its String and ByteString forms. Both this class
 * and Builder implement SdkConfigOrBuilder, so read-only callers can accept either one.
 */
public final class SdkConfig extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.solnotec.pb.api.SdkConfig)
        SdkConfigOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use SdkConfig.newBuilder() to construct.
    private SdkConfig(GeneratedMessageV3.Builder<?> builder) {
        // Only Builder.buildPartial calls this, and it assigns every field right after the call,
        // so no field is set here.
        super(builder);
    }

    /**
     * Sets the defaults: platform number 0 (UNKOWN) and empty strings. The fields timeout_,
     * bidPrice_ and renderMethod_ start at zero from Java's field initialisation. DEFAULT_INSTANCE
     * and the parsing constructor both begin from this state, so any field missing from the input
     * keeps its default.
     */
    private SdkConfig() {
        platformId_ = 0;
        appId_ = "";
        slotId_ = "";
        keywords1_ = "";
        keywords2_ = "";
        keywords3_ = "";
        ext_ = "";
    }

    @java.lang.Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Lets the base class obtain a fresh instance with every field at its default.
        return new SdkConfig();
    }

    @java.lang.Override
    public final UnknownFieldSet getUnknownFields() {
        // Holds fields whose numbers this class does not know. The parser keeps them so that
        // writeTo, equals and hashCode still take them into account.
        return this.unknownFields;
    }

    /**
     * Reads tag/value pairs until the end of input or an end-group tag, storing each known field
     * and passing every other tag to parseUnknownField. If a field appears twice, the last value
     * wins, because each case simply overwrites the field.
     */
    private SdkConfig(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the defaults, so fields absent from the input read back as 0 or an empty
        // string.
        this();
        // A registry must be passed even though this message declares no extensions; a null
        // registry fails before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects unrecognised fields in the order they arrive. The finally block turns them into
        // unknownFields.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is (field number << 3) | wire type. readTag returns 0 once the input is
                // exhausted.
                int tag = input.readTag();
                switch (tag) {
                    // Zero means end of input, so the loop ends normally.
                    case 0:
                        done = true;
                        break;
                    // 8 = (1 << 3) | 0, field 1 as a varint. The raw number is stored without
                    // checking it against Platform, so a number such as 42 survives parsing and
                    // reserialisation; getPlatformId reports it as UNRECOGNIZED.
                    case 8: {
                        int rawValue = input.readEnum();

                        platformId_ = rawValue;
                        break;
                    }
                    // 18 = (2 << 3) | 2, a length-delimited field. readStringRequireUtf8 rejects
                    // bytes that are not valid UTF-8 by throwing InvalidProtocolBufferException,
                    // so a stored String is always valid text.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        appId_ = s;
                        break;
                    }
                    // Tags 26, 34, 42 and 50 are fields 3 to 6 with wire type 2; for example, 34 =
                    // (4 << 3) | 2. Each is decoded the same way as app_id.
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        slotId_ = s;
                        break;
                    }
                    case 34: {
                        String s = input.readStringRequireUtf8();

                        keywords1_ = s;
                        break;
                    }
                    case 42: {
                        String s = input.readStringRequireUtf8();

                        keywords2_ = s;
                        break;
                    }
                    case 50: {
                        String s = input.readStringRequireUtf8();

                        keywords3_ = s;
                        break;
                    }
                    // 56 = (7 << 3) | 0. A negative int32 arrives as a ten-byte sign-extended
                    // varint, and readInt32 returns the original negative value.
                    case 56: {

                        timeout_ = input.readInt32();
                        break;
                    }
                    // 64 = (8 << 3) | 0, a varint holding the full 64-bit value.
                    case 64: {

                        bidPrice_ = input.readInt64();
                        break;
                    }
                    // 72 = (9 << 3) | 0.
                    case 72: {

                        renderMethod_ = input.readInt32();
                        break;
                    }
                    // 82 = (10 << 3) | 2, decoded like the other text fields.
                    case 82: {
                        String s = input.readStringRequireUtf8();

                        ext_ = s;
                        break;
                    }
                    // Any other tag lands here, including a known field sent with an unexpected
                    // wire type, such as tag 9 (field 1, wire type 1). parseUnknownField keeps the
                    // data and returns false on an end-group tag, which stops the loop.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled object to the exception so that callers can see what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other stream errors are wrapped, so the constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so an unfinished message also carries the unknown
            // fields gathered so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The descriptor is a static field of mediationConfigProto. The accessor table,
        // Platform.getDescriptor and the Builder's descriptor methods all start from it.
        return mediationConfigProto.internal_static_mediation_SdkConfig_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the descriptor's fields to the accessor methods of this class and of Builder.
        // Reflective calls such as Builder.setField go through this table.
        return mediationConfigProto.internal_static_mediation_SdkConfig_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SdkConfig.class, Builder.class);
    }

    /**
     * Protobuf enum {@code com.solnotec.pb.api.SdkConfig.Platform}
     */
    public enum Platform
            implements ProtocolMessageEnum {
        /**
         * <code>UNKOWN = 0;</code>
         */
        UNKOWN(0),
        /**
         * <code>PANGLE = 1;</code>
         */
        PANGLE(1),
        /**
         * <code>GDT = 2;</code>
         */
        GDT(2),
        /**
         * <code>KUAISHOU = 3;</code>
         */
        KUAISHOU(3),
        /**
         * <code>JINGMEI = 4;</code>
         */
        JINGMEI(4),
        /**
         * <code>UBIX = 5;</code>
         */
        UBIX(5),
        /**
         * <code>BAIDU = 6;</code>
         */
        BAIDU(6),
        /**
         * <code>IQIYI = 7;</code>
         */
        IQIYI(7),
        /**
         * <code>SIGMOB = 8;</code>
         */
        SIGMOB(8),
        /**
         * <code>HUAWEI = 9;</code>
         */
        HUAWEI(9),
        /**
         * <code>ADHUB = 10;</code>
         */
        ADHUB(10),
        /**
         * Not a schema value. It stands for any wire number outside 0 to 10, so the getters never
         * return null. getNumber and getValueDescriptor throw for it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKOWN = 0;</code>
         */
        public static final int UNKOWN_VALUE = 0;
        /**
         * <code>PANGLE = 1;</code>
         */
        public static final int PANGLE_VALUE = 1;
        /**
         * <code>GDT = 2;</code>
         */
        public static final int GDT_VALUE = 2;
        /**
         * <code>KUAISHOU = 3;</code>
         */
        public static final int KUAISHOU_VALUE = 3;
        /**
         * <code>JINGMEI = 4;</code>
         */
        public static final int JINGMEI_VALUE = 4;
        /**
         * <code>UBIX = 5;</code>
         */
        public static final int UBIX_VALUE = 5;
        /**
         * <code>BAIDU = 6;</code>
         */
        public static final int BAIDU_VALUE = 6;
        /**
         * <code>IQIYI = 7;</code>
         */
        public static final int IQIYI_VALUE = 7;
        /**
         * <code>SIGMOB = 8;</code>
         */
        public static final int SIGMOB_VALUE = 8;
        /**
         * <code>HUAWEI = 9;</code>
         */
        public static final int HUAWEI_VALUE = 9;
        /**
         * <code>ADHUB = 10;</code>
         */
        public static final int ADHUB_VALUE = 10;


        /**
         * Returns the number passed to the constructor. For UNRECOGNIZED it throws instead of
         * exposing -1, which is not a real wire number.
         */
        public final int getNumber() {
          if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                "Can't get the number of an unknown enum value.");
          }
          return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Platform valueOf(int value) {
          // Delegates to forNumber, so it also returns null for numbers outside 0 to 10. The
          // message and builder getters call this form and replace null with UNRECOGNIZED.
          return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Platform forNumber(int value) {
          // Maps each wire number 0 to 10 to its constant. Any other number, including -1, yields
          // null rather than UNRECOGNIZED, leaving that choice to the caller.
          switch (value) {
            case 0: return UNKOWN;
            case 1: return PANGLE;
            case 2: return GDT;
            case 3: return KUAISHOU;
            case 4: return JINGMEI;
            case 5: return UBIX;
            case 6: return BAIDU;
            case 7: return IQIYI;
            case 8: return SIGMOB;
            case 9: return HUAWEI;
            case 10: return ADHUB;
            default: return null;
          }
        }

        public static Internal.EnumLiteMap<Platform>
            internalGetValueMap() {
          // Exposes the number-to-constant lookup through the library's EnumLiteMap interface.
          return internalValueMap;
        }
        /**
         * A stateless adapter around forNumber, so it also returns null for numbers without a
         * constant.
         */
        private static final Internal.EnumLiteMap<
            Platform> internalValueMap =
              new Internal.EnumLiteMap<Platform>() {
                public Platform findValueByNumber(int number) {
                  return Platform.forNumber(number);
                }
              };

        public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
          // UNRECOGNIZED has no entry in the descriptor's value list, so it is turned away before
          // the lookup below.
          if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalStateException(
                "Can't get the descriptor of an unrecognized enum value.");
          }
          // Looks up the descriptor's value list by ordinal, which relies on the constants being
          // declared in the same order as the descriptor's values, 0 to 10.
          return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
            getDescriptorForType() {
          return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
            getDescriptor() {
          // Index 0 ties this enum to the first enum type nested in SdkConfig's descriptor.
          return SdkConfig.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached because values() returns a new copy of the array on every call.
         */
        private static final Platform[] VALUES = values();

        /**
         * The reverse of getValueDescriptor: the descriptor's index picks the constant by ordinal.
         */
        public static Platform valueOf(
            Descriptors.EnumValueDescriptor desc) {
          // Rejects a value descriptor from another enum type, whose index would select an
          // unrelated constant.
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // An index of -1 maps to UNRECOGNIZED instead of being used as an array index, which
          // would throw.
          if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
          }
          return VALUES[desc.getIndex()];
        }

        /**
         * The wire number given to each constant; -1 for UNRECOGNIZED.
         */
        private final int value;

        private Platform(int value) {
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:com.solnotec.pb.api.SdkConfig.Platform)
      }

    public static final int PLATFORM_ID_FIELD_NUMBER = 1;
    /**
     * Stores the raw wire number rather than a Platform, so numbers the enum does not name are
     * kept as they are. 0 is the default and is never written.
     */
    private int platformId_;
    /**
     * <pre>
     * 详细渠道id
     * </pre>
     *
     * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
     * @return The enum numeric value on the wire for platformId.
     */
    @java.lang.Override public int getPlatformIdValue() {
      return platformId_;
    }
    /**
     * <pre>
     * 详细渠道id
     * </pre>
     *
     * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
     * @return The platformId.
     */
    @java.lang.Override public Platform getPlatformId() {
      // Maps the raw number through the deprecated valueOf. For example, 3 gives the constant
      // numbered 3, while 11 gives null and is reported as UNRECOGNIZED. The suppression covers
      // only that deprecated call.
      @SuppressWarnings("deprecation")
      Platform result = Platform.valueOf(platformId_);
      return result == null ? Platform.UNRECOGNIZED : result;
    }

    public static final int APP_ID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString, and each getter replaces it with the form it returns.
     * volatile makes the replacement visible across threads. Both forms describe the same text, so
     * two threads converting at once only repeat the work.
     */
    private volatile Object appId_;
    /**
     * <pre>
     * 媒体id
     * </pre>
     *
     * <code>string app_id = 2;</code>
     * @return The appId.
     */
    @java.lang.Override
    public String getAppId() {
      Object ref = appId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        // Decodes the bytes once and caches the String, so later calls take the first branch.
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        appId_ = s;
        return s;
      }
    }
    /**
     * <pre>
     * 媒体id
     * </pre>
     *
     * <code>string app_id = 2;</code>
     * @return The bytes for appId.
     */
    @java.lang.Override
    public ByteString
        getAppIdBytes() {
      Object ref = appId_;
      if (ref instanceof String) {
        // Encodes to UTF-8 once and caches the bytes. A later getAppId decodes and swaps the field
        // back to a String.
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        appId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SLOT_ID_FIELD_NUMBER = 3;
    /**
     * Uses the same String/ByteString caching scheme as appId_; its getter pair converts and
     * stores in the same way.
     */
    private volatile Object slotId_;
    /**
     * <code>string slot_id = 3;</code>
     * @return The slotId.
     */
    @java.lang.Override
    public String getSlotId() {
      Object ref = slotId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        slotId_ = s;
        return s;
      }
    }
    /**
     * <code>string slot_id = 3;</code>
     * @return The bytes for slotId.
     */
    @java.lang.Override
    public ByteString
        getSlotIdBytes() {
      Object ref = slotId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        slotId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int KEYWORDS1_FIELD_NUMBER = 4;
    /**
     * Same caching scheme as appId_. The builder accepts only valid UTF-8 here, as for every text
     * field.
     */
    private volatile Object keywords1_;
    /**
     * <code>string keywords1 = 4;</code>
     * @return The keywords1.
     */
    @java.lang.Override
    public String getKeywords1() {
      Object ref = keywords1_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        keywords1_ = s;
        return s;
      }
    }
    /**
     * <code>string keywords1 = 4;</code>
     * @return The bytes for keywords1.
     */
    @java.lang.Override
    public ByteString
        getKeywords1Bytes() {
      Object ref = keywords1_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        keywords1_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int KEYWORDS2_FIELD_NUMBER = 5;
    /**
     * Same caching scheme as appId_.
     */
    private volatile Object keywords2_;
    /**
     * <code>string keywords2 = 5;</code>
     * @return The keywords2.
     */
    @java.lang.Override
    public String getKeywords2() {
      Object ref = keywords2_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        keywords2_ = s;
        return s;
      }
    }
    /**
     * <code>string keywords2 = 5;</code>
     * @return The bytes for keywords2.
     */
    @java.lang.Override
    public ByteString
        getKeywords2Bytes() {
      Object ref = keywords2_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        keywords2_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int KEYWORDS3_FIELD_NUMBER = 6;
    /**
     * Same caching scheme as appId_. An empty string means unset, so it is neither written nor
     * merged.
     */
    private volatile Object keywords3_;
    /**
     * <code>string keywords3 = 6;</code>
     * @return The keywords3.
     */
    @java.lang.Override
    public String getKeywords3() {
      Object ref = keywords3_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        keywords3_ = s;
        return s;
      }
    }
    /**
     * <code>string keywords3 = 6;</code>
     * @return The bytes for keywords3.
     */
    @java.lang.Override
    public ByteString
        getKeywords3Bytes() {
      Object ref = keywords3_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        keywords3_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TIMEOUT_FIELD_NUMBER = 7;
    /**
     * A plain int32. 0 means unset and writeTo skips it, so a zero timeout cannot be told apart
     * from an absent one.
     */
    private int timeout_;
    /**
     * <code>int32 timeout = 7;</code>
     * @return The timeout.
     */
    @java.lang.Override
    public int getTimeout() {
      return timeout_;
    }

    public static final int BID_PRICE_FIELD_NUMBER = 8;
    /**
     * A 64-bit value. 0L is the unset value and is not written; hashCode folds it to an int with
     * Internal.hashLong.
     */
    private long bidPrice_;
    /**
     * <code>int64 bid_price = 8;</code>
     * @return The bidPrice.
     */
    @java.lang.Override
    public long getBidPrice() {
      return bidPrice_;
    }

    public static final int RENDER_METHOD_FIELD_NUMBER = 9;
    /**
     * A free integer with no enum behind it here. 0 is the default and is not written.
     */
    private int renderMethod_;
    /**
     * <code>int32 render_method = 9;</code>
     * @return The renderMethod.
     */
    @java.lang.Override
    public int getRenderMethod() {
      return renderMethod_;
    }

    public static final int EXT_FIELD_NUMBER = 10;
    /**
     * Same caching scheme as appId_.
     */
    private volatile Object ext_;
    /**
     * <code>string ext = 10;</code>
     * @return The ext.
     */
    @java.lang.Override
    public String getExt() {
      Object ref = ext_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        ext_ = s;
        return s;
      }
    }
    /**
     * <code>string ext = 10;</code>
     * @return The bytes for ext.
     */
    @java.lang.Override
    public ByteString
        getExtBytes() {
      Object ref = ext_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        ext_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * -1 means not yet computed, 1 means initialised and 0 means not initialised.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field is required, so the check always succeeds and 1 is cached.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order, each only when it differs from its default,
     * and then re-emits the unknown fields. getSerializedSize must count exactly the same fields,
     * or any length prefix written from it would be wrong.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Compares against UNKOWN's number 0; getNumber throws only for UNRECOGNIZED. An unnamed
      // stored value such as 42 is therefore still written.
      if (platformId_ != Platform.UNKOWN.getNumber()) {
        output.writeEnum(1, platformId_);
      }
      // isStringEmpty and writeString accept either stored form, String or ByteString, so no
      // conversion is forced here.
      if (!GeneratedMessageV3.isStringEmpty(appId_)) {
        GeneratedMessageV3.writeString(output, 2, appId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(slotId_)) {
        GeneratedMessageV3.writeString(output, 3, slotId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(keywords1_)) {
        GeneratedMessageV3.writeString(output, 4, keywords1_);
      }
      if (!GeneratedMessageV3.isStringEmpty(keywords2_)) {
        GeneratedMessageV3.writeString(output, 5, keywords2_);
      }
      if (!GeneratedMessageV3.isStringEmpty(keywords3_)) {
        GeneratedMessageV3.writeString(output, 6, keywords3_);
      }
      // A negative timeout is still written, and as an int32 varint it takes ten bytes.
      if (timeout_ != 0) {
        output.writeInt32(7, timeout_);
      }
      if (bidPrice_ != 0L) {
        output.writeInt64(8, bidPrice_);
      }
      if (renderMethod_ != 0) {
        output.writeInt32(9, renderMethod_);
      }
      if (!GeneratedMessageV3.isStringEmpty(ext_)) {
        GeneratedMessageV3.writeString(output, 10, ext_);
      }
      // Unknown fields come last, after every known field.
      unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo branch by branch. memoizedSize caches the sum, and -1 means not computed
     * yet. The cache stays valid because the field values do not change after construction.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // For example, platform 1 costs 2 bytes (tag 8, value 1), and app_id "abc" costs 5 bytes
      // (tag 18, length 3 and three bytes of text).
      if (platformId_ != Platform.UNKOWN.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, platformId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(appId_)) {
        size += GeneratedMessageV3.computeStringSize(2, appId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(slotId_)) {
        size += GeneratedMessageV3.computeStringSize(3, slotId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(keywords1_)) {
        size += GeneratedMessageV3.computeStringSize(4, keywords1_);
      }
      if (!GeneratedMessageV3.isStringEmpty(keywords2_)) {
        size += GeneratedMessageV3.computeStringSize(5, keywords2_);
      }
      if (!GeneratedMessageV3.isStringEmpty(keywords3_)) {
        size += GeneratedMessageV3.computeStringSize(6, keywords3_);
      }
      if (timeout_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(7, timeout_);
      }
      if (bidPrice_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(8, bidPrice_);
      }
      if (renderMethod_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(9, renderMethod_);
      }
      if (!GeneratedMessageV3.isStringEmpty(ext_)) {
        size += GeneratedMessageV3.computeStringSize(10, ext_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof SdkConfig)) {
        // An object that is not an SdkConfig falls back to the base class's equals rather than
        // returning false here.
        return super.equals(obj);
      }
      SdkConfig other = (SdkConfig) obj;

      if (platformId_ != other.platformId_) return false;
      // Comparing through the getters converts a ByteString on either side to a String, so the
      // stored form never affects equality.
      if (!getAppId()
          .equals(other.getAppId())) return false;
      if (!getSlotId()
          .equals(other.getSlotId())) return false;
      if (!getKeywords1()
          .equals(other.getKeywords1())) return false;
      if (!getKeywords2()
          .equals(other.getKeywords2())) return false;
      if (!getKeywords3()
          .equals(other.getKeywords3())) return false;
      if (getTimeout()
          != other.getTimeout()) return false;
      if (getBidPrice()
          != other.getBidPrice()) return false;
      if (getRenderMethod()
          != other.getRenderMethod()) return false;
      if (!getExt()
          .equals(other.getExt())) return false;
      // Unknown fields count too: two messages with the same known values but different
      // unrecognised fields are unequal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // The hash is cached in memoizedHashCode, where 0 means not yet computed.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in the descriptor, then each field's number (times 37) and value (times 53), so
      // equal values in different fields contribute differently. All ten fields are hashed whether
      // or not they are default, matching equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PLATFORM_ID_FIELD_NUMBER;
      hash = (53 * hash) + platformId_;
      hash = (37 * hash) + APP_ID_FIELD_NUMBER;
      hash = (53 * hash) + getAppId().hashCode();
      hash = (37 * hash) + SLOT_ID_FIELD_NUMBER;
      hash = (53 * hash) + getSlotId().hashCode();
      hash = (37 * hash) + KEYWORDS1_FIELD_NUMBER;
      hash = (53 * hash) + getKeywords1().hashCode();
      hash = (37 * hash) + KEYWORDS2_FIELD_NUMBER;
      hash = (53 * hash) + getKeywords2().hashCode();
      hash = (37 * hash) + KEYWORDS3_FIELD_NUMBER;
      hash = (53 * hash) + getKeywords3().hashCode();
      hash = (37 * hash) + TIMEOUT_FIELD_NUMBER;
      hash = (53 * hash) + getTimeout();
      hash = (37 * hash) + BID_PRICE_FIELD_NUMBER;
      // hashLong folds the 64-bit price into an int by XOR-ing its high and low 32 bits.
      hash = (53 * hash) + Internal.hashLong(
          getBidPrice());
      hash = (37 * hash) + RENDER_METHOD_FIELD_NUMBER;
      hash = (53 * hash) + getRenderMethod();
      hash = (37 * hash) + EXT_FIELD_NUMBER;
      hash = (53 * hash) + getExt().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The ByteBuffer, ByteString and byte-array overloads all go through PARSER. It throws
     * InvalidProtocolBufferException on malformed input, including input that ends in the middle
     * of a field.
     */
    public static SdkConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SdkConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SdkConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SdkConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SdkConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SdkConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream overloads use parseWithIOException, so a plain stream error surfaces as an
     * IOException rather than a wrapped protocol error.
     */
    public static SdkConfig parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SdkConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * The delimited forms read a varint length first and then parse exactly that many bytes, so
     * several messages can follow one another on a stream. They return null when the stream is
     * already at its end.
     */
    public static SdkConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static SdkConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position, leaving the stream's limits under the caller's
     * control.
     */
    public static SdkConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SdkConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, so the builder holds every default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SdkConfig prototype) {
      // Gives a builder preloaded with the prototype's non-default fields and its unknown fields,
      // through mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so the merge is skipped for it. Any other
      // message is copied through mergeFrom, which skips default-valued fields; that gives the
      // same result, because a fresh Builder already holds the defaults.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Creates a builder tied to a parent builder. Its changes are reported to the parent through
      // onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.solnotec.pb.api.SdkConfig}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.solnotec.pb.api.SdkConfig)
        SdkConfigOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // The same descriptor as SdkConfig.getDescriptor.
        return mediationConfigProto.internal_static_mediation_SdkConfig_descriptor;
      }

      @java.lang.Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return mediationConfigProto.internal_static_mediation_SdkConfig_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SdkConfig.class, Builder.class);
      }

      // Construct using SdkConfig.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every field to the value the message's no-arg constructor gives; super.clear also
       * drops the unknown fields.
       */
      @java.lang.Override
      public Builder clear() {
        super.clear();
        platformId_ = 0;

        appId_ = "";

        slotId_ = "";

        keywords1_ = "";

        keywords2_ = "";

        keywords3_ = "";

        timeout_ = 0;

        bidPrice_ = 0L;

        renderMethod_ = 0;

        ext_ = "";

        return this;
      }

      @java.lang.Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return mediationConfigProto.internal_static_mediation_SdkConfig_descriptor;
      }

      @java.lang.Override
      public SdkConfig getDefaultInstanceForType() {
        // Returns the shared DEFAULT_INSTANCE, not a copy.
        return SdkConfig.getDefaultInstance();
      }

      @java.lang.Override
      public SdkConfig build() {
        // isInitialized on the result always returns true because no field is required, so this
        // check never throws and build returns the same as buildPartial.
        SdkConfig result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public SdkConfig buildPartial() {
        SdkConfig result = new SdkConfig(this);
        result.platformId_ = platformId_;
        result.appId_ = appId_;
        result.slotId_ = slotId_;
        result.keywords1_ = keywords1_;
        result.keywords2_ = keywords2_;
        result.keywords3_ = keywords3_;
        result.timeout_ = timeout_;
        result.bidPrice_ = bidPrice_;
        result.renderMethod_ = renderMethod_;
        result.ext_ = ext_;
        onBuilt();
        return result;
      }

      @java.lang.Override
      public Builder clone() {
        // This override and the ones up to addRepeatedField only narrow the return type to Builder
        // so reflective edits can be chained; the behaviour is the base class's.
        return super.clone();
      }
      @java.lang.Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @java.lang.Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @java.lang.Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @java.lang.Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @java.lang.Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @java.lang.Override
      public Builder mergeFrom(Message other) {
        // A typed fast path for SdkConfig. Any other Message is merged reflectively by the base
        // class.
        if (other instanceof SdkConfig) {
          return mergeFrom((SdkConfig)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each field of other overwrites this builder's value only when it is non-default. Merging a
       * message whose timeout is 0 leaves an existing timeout of 500 unchanged, so merging can
       * never reset a field to its default.
       */
      public Builder mergeFrom(SdkConfig other) {
        // Merging the shared default instance changes nothing, so the method returns early without
        // calling onChanged.
        if (other == SdkConfig.getDefaultInstance()) return this;
        if (other.platformId_ != 0) {
          setPlatformIdValue(other.getPlatformIdValue());
        }
        // getAppId converts and caches other's text as a String, so the next line copies that
        // String form.
        if (!other.getAppId().isEmpty()) {
          appId_ = other.appId_;
          onChanged();
        }
        if (!other.getSlotId().isEmpty()) {
          slotId_ = other.slotId_;
          onChanged();
        }
        if (!other.getKeywords1().isEmpty()) {
          keywords1_ = other.keywords1_;
          onChanged();
        }
        if (!other.getKeywords2().isEmpty()) {
          keywords2_ = other.keywords2_;
          onChanged();
        }
        if (!other.getKeywords3().isEmpty()) {
          keywords3_ = other.keywords3_;
          onChanged();
        }
        if (other.getTimeout() != 0) {
          setTimeout(other.getTimeout());
        }
        if (other.getBidPrice() != 0L) {
          setBidPrice(other.getBidPrice());
        }
        if (other.getRenderMethod() != 0) {
          setRenderMethod(other.getRenderMethod());
        }
        if (!other.getExt().isEmpty()) {
          ext_ = other.ext_;
          onChanged();
        }
        // Unknown fields are merged rather than replaced, so both sets are kept.
        this.mergeUnknownFields(other.unknownFields);
        // Called even when no known field changed, so a parent builder is always told about the
        // merge.
        onChanged();
        return this;
      }

      @java.lang.Override
      public final boolean isInitialized() {
        return true;
      }

      @java.lang.Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses a complete message first and merges it afterwards, so fields are not touched
        // while bytes are still being read.
        SdkConfig parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SdkConfig) e.getUnfinishedMessage();
          // unwrapIOException rethrows the original IOException when the error came from the
          // stream rather than from bad data. The finally block still merges whatever was read
          // before the error.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int platformId_ = 0;
      /**
       * <pre>
       * 详细渠道id
       * </pre>
       *
       * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
       * @return The enum numeric value on the wire for platformId.
       */
      @java.lang.Override public int getPlatformIdValue() {
        return platformId_;
      }
      /**
       * <pre>
       * 详细渠道id
       * </pre>
       *
       * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
       * @param value The enum numeric value on the wire for platformId to set.
       * @return This builder for chaining.
       */
      public Builder setPlatformIdValue(int value) {
        
        // There is no range check. Any int, such as 42, is stored; getPlatformId then reports
        // UNRECOGNIZED while getPlatformIdValue returns 42.
        platformId_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 详细渠道id
       * </pre>
       *
       * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
       * @return The platformId.
       */
      @java.lang.Override
      public Platform getPlatformId() {
        @SuppressWarnings("deprecation")
        Platform result = Platform.valueOf(platformId_);
        // Same mapping as the message's getPlatformId: a number without a constant reads as
        // UNRECOGNIZED, never null.
        return result == null ? Platform.UNRECOGNIZED : result;
      }
      /**
       * <pre>
       * 详细渠道id
       * </pre>
       *
       * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
       * @param value The platformId to set.
       * @return This builder for chaining.
       */
      public Builder setPlatformId(Platform value) {
        if (value == null) {
          throw new NullPointerException();
        }
        
        // Passing UNRECOGNIZED makes getNumber throw IllegalArgumentException before anything is
        // stored.
        platformId_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 详细渠道id
       * </pre>
       *
       * <code>.mediation.SdkConfig.Platform platform_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPlatformId() {
        
        // 0 is UNKOWN's number, the value writeTo skips.
        platformId_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString, like the message's field; buildPartial passes it on in
       * whichever form it has at that moment.
       */
      private Object appId_ = "";
      /**
       * <pre>
       * 媒体id
       * </pre>
       *
       * <code>string app_id = 2;</code>
       * @return The appId.
       */
      public String getAppId() {
        Object ref = appId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          // Caches the decoded String so that repeated reads do not decode again.
          appId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * 媒体id
       * </pre>
       *
       * <code>string app_id = 2;</code>
       * @return The bytes for appId.
       */
      public ByteString
          getAppIdBytes() {
        Object ref = appId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          appId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       * 媒体id
       * </pre>
       *
       * <code>string app_id = 2;</code>
       * @param value The appId to set.
       * @return This builder for chaining.
       */
      public Builder setAppId(
          String value) {
        // Null is rejected because a text field has no null value; use clearAppId to reset it to
        // empty.
        if (value == null) {
    throw new NullPointerException();
  }
  
        appId_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 媒体id
       * </pre>
       *
       * <code>string app_id = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearAppId() {
        
        // Resets to the default instance's value, the empty string, which writeTo then leaves out.
        appId_ = getDefaultInstance().getAppId();
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 媒体id
       * </pre>
       *
       * <code>string app_id = 2;</code>
       * @param value The bytes for appId to set.
       * @return This builder for chaining.
       */
      public Builder setAppIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws IllegalArgumentException for invalid UTF-8, giving the same
  // guarantee the parser gives with readStringRequireUtf8.
  checkByteStringIsUtf8(value);
        
        appId_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holding scheme, null check and UTF-8 check as app_id.
       */
      private Object slotId_ = "";
      /**
       * <code>string slot_id = 3;</code>
       * @return The slotId.
       */
      public String getSlotId() {
        Object ref = slotId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          slotId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string slot_id = 3;</code>
       * @return The bytes for slotId.
       */
      public ByteString
          getSlotIdBytes() {
        Object ref = slotId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          slotId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string slot_id = 3;</code>
       * @param value The slotId to set.
       * @return This builder for chaining.
       */
      public Builder setSlotId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        slotId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string slot_id = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearSlotId() {
        
        // Clears to the empty string held by the default instance.
        slotId_ = getDefaultInstance().getSlotId();
        onChanged();
        return this;
      }
      /**
       * <code>string slot_id = 3;</code>
       * @param value The bytes for slotId to set.
       * @return This builder for chaining.
       */
      public Builder setSlotIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        slotId_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holding scheme and checks as app_id; an empty value is neither written nor merged.
       */
      private Object keywords1_ = "";
      /**
       * <code>string keywords1 = 4;</code>
       * @return The keywords1.
       */
      public String getKeywords1() {
        Object ref = keywords1_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          keywords1_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string keywords1 = 4;</code>
       * @return The bytes for keywords1.
       */
      public ByteString
          getKeywords1Bytes() {
        Object ref = keywords1_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          keywords1_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string keywords1 = 4;</code>
       * @param value The keywords1 to set.
       * @return This builder for chaining.
       */
      public Builder setKeywords1(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        keywords1_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string keywords1 = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearKeywords1() {
        
        keywords1_ = getDefaultInstance().getKeywords1();
        onChanged();
        return this;
      }
      /**
       * <code>string keywords1 = 4;</code>
       * @param value The bytes for keywords1 to set.
       * @return This builder for chaining.
       */
      public Builder setKeywords1Bytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        keywords1_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holding scheme and checks as app_id.
       */
      private Object keywords2_ = "";
      /**
       * <code>string keywords2 = 5;</code>
       * @return The keywords2.
       */
      public String getKeywords2() {
        Object ref = keywords2_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          keywords2_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string keywords2 = 5;</code>
       * @return The bytes for keywords2.
       */
      public ByteString
          getKeywords2Bytes() {
        Object ref = keywords2_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          keywords2_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string keywords2 = 5;</code>
       * @param value The keywords2 to set.
       * @return This builder for chaining.
       */
      public Builder setKeywords2(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        keywords2_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string keywords2 = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearKeywords2() {
        
        keywords2_ = getDefaultInstance().getKeywords2();
        onChanged();
        return this;
      }
      /**
       * <code>string keywords2 = 5;</code>
       * @param value The bytes for keywords2 to set.
       * @return This builder for chaining.
       */
      public Builder setKeywords2Bytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        keywords2_ = value;
        onChanged();
        return this;
      }

      /**
       * Same holding scheme and checks as app_id.
       */
      private Object keywords3_ = "";
      /**
       * <code>string keywords3 = 6;</code>
       * @return The keywords3.
       */
      public String getKeywords3() {
        Object ref = keywords3_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          keywords3_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string keywords3 = 6;</code>
       * @return The bytes for keywords3.
       */
      public ByteString
          getKeywords3Bytes() {
        Object ref = keywords3_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          keywords3_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string keywords3 = 6;</code>
       * @param value The keywords3 to set.
       * @return This builder for chaining.
       */
      public Builder setKeywords3(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        keywords3_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string keywords3 = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearKeywords3() {
        
        keywords3_ = getDefaultInstance().getKeywords3();
        onChanged();
        return this;
      }
      /**
       * <code>string keywords3 = 6;</code>
       * @param value The bytes for keywords3 to set.
       * @return This builder for chaining.
       */
      public Builder setKeywords3Bytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        keywords3_ = value;
        onChanged();
        return this;
      }

      /**
       * Accepts any int, including negatives; only 0 is treated as unset, by both writeTo and
       * mergeFrom.
       */
      private int timeout_ ;
      /**
       * <code>int32 timeout = 7;</code>
       * @return The timeout.
       */
      @java.lang.Override
      public int getTimeout() {
        return timeout_;
      }
      /**
       * <code>int32 timeout = 7;</code>
       * @param value The timeout to set.
       * @return This builder for chaining.
       */
      public Builder setTimeout(int value) {
        
        timeout_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 timeout = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimeout() {
        
        timeout_ = 0;
        onChanged();
        return this;
      }

      /**
       * Accepts the full long range with no bounds check. 0L is treated as unset by writeTo and by
       * mergeFrom.
       */
      private long bidPrice_ ;
      /**
       * <code>int64 bid_price = 8;</code>
       * @return The bidPrice.
       */
      @java.lang.Override
      public long getBidPrice() {
        return bidPrice_;
      }
      /**
       * <code>int64 bid_price = 8;</code>
       * @param value The bidPrice to set.
       * @return This builder for chaining.
       */
      public Builder setBidPrice(long value) {
        
        bidPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 bid_price = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearBidPrice() {
        
        bidPrice_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Accepts any int with no check on which numbers are meaningful; 0 is unset.
       */
      private int renderMethod_ ;
      /**
       * <code>int32 render_method = 9;</code>
       * @return The renderMethod.
       */
      @java.lang.Override
      public int getRenderMethod() {
        return renderMethod_;
      }
      /**
       * <code>int32 render_method = 9;</code>
       * @param value The renderMethod to set.
       * @return This builder for chaining.
       */
      public Builder setRenderMethod(int value) {
        
        renderMethod_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 render_method = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearRenderMethod() {
        
        renderMethod_ = 0;
        onChanged();
        return this;
      }

      /**
       * Same holding scheme and checks as app_id.
       */
      private Object ext_ = "";
      /**
       * <code>string ext = 10;</code>
       * @return The ext.
       */
      public String getExt() {
        Object ref = ext_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          ext_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string ext = 10;</code>
       * @return The bytes for ext.
       */
      public ByteString
          getExtBytes() {
        Object ref = ext_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          ext_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string ext = 10;</code>
       * @param value The ext to set.
       * @return This builder for chaining.
       */
      public Builder setExt(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        ext_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string ext = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearExt() {
        
        ext_ = getDefaultInstance().getExt();
        onChanged();
        return this;
      }
      /**
       * <code>string ext = 10;</code>
       * @param value The bytes for ext to set.
       * @return This builder for chaining.
       */
      public Builder setExtBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        ext_ = value;
        onChanged();
        return this;
      }
      @java.lang.Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the whole unknown field set, unlike mergeUnknownFields below, which combines
        // the two sets.
        return super.setUnknownFields(unknownFields);
      }

      @java.lang.Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.solnotec.pb.api.SdkConfig)
    }

    // @@protoc_insertion_point(class_scope:com.solnotec.pb.api.SdkConfig)
    private static final SdkConfig DEFAULT_INSTANCE;
    static {
      // Created once when the class loads, with every field at its default. newBuilder, toBuilder,
      // the builder's clear methods and mergeFrom's early return all refer to it.
      DEFAULT_INSTANCE = new SdkConfig();
    }

    public static SdkConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path ends here: parsePartialFrom builds a message straight from the stream
     * through the private constructor, and the AbstractParser base supplies the entry points for
     * byte arrays, buffers and streams.
     */
    private static final Parser<SdkConfig>
        PARSER = new AbstractParser<SdkConfig>() {
      @java.lang.Override
      public SdkConfig parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SdkConfig(input, extensionRegistry);
      }
    };

    public static Parser<SdkConfig> parser() {
      // Returns the single shared parser, the same instance as getParserForType.
      return PARSER;
    }

    @java.lang.Override
    public Parser<SdkConfig> getParserForType() {
      return PARSER;
    }

    @java.lang.Override
    public SdkConfig getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
