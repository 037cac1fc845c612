/*
 * Immutable protobuf message carrying two boolean switches, crash tracking as field 1 and ANR
 * tracking as field 2, with a nested Builder that collects values and copies them into a new
 * message. Parsing goes through the static PARSER, which runs the private stream constructor;
 * serialization writes only the fields set to true, followed by any unknown fields. Size, hash and
 * initialization results are cached in fields on first use. The shared DEFAULT_INSTANCE holds both
 * flags false and is the starting point for every builder made through newBuilder.
 */
package io.bidmachine.protobuf;

import com.explorestack.protobuf.AbstractMessage;
import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.Descriptors;
import com.explorestack.protobuf.InvalidProtocolBufferException;
import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.f3;
import com.explorestack.protobuf.f5;
import com.explorestack.protobuf.g3;
import com.explorestack.protobuf.h;
import com.explorestack.protobuf.h5;
import com.explorestack.protobuf.t2;
import com.explorestack.protobuf.v3;
import com.explorestack.protobuf.w3;
import com.explorestack.protobuf.x3;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.h1;
import unnamed.n21;
import unnamed.r92;
import unnamed.vy;

public final class SdkCrashSignalConfig extends w3 implements SdkCrashSignalConfigOrBuilder {
    /**
     * The field numbers also fix the wire tags checked in the parsing constructor: (1 << 3) | 0 =
     * 8 for crash tracking and (2 << 3) | 0 = 16 for ANR tracking, where wire type 0 is a varint.
     */
    public static final int ANR_TRACKING_ENABLED_FIELD_NUMBER = 2;
    public static final int CRASH_TRACKING_ENABLED_FIELD_NUMBER = 1;
    private static final SdkCrashSignalConfig DEFAULT_INSTANCE;
    private static final r92 PARSER;
    private static final long serialVersionUID = 0;
    private boolean anrTrackingEnabled_;
    private boolean crashTrackingEnabled_;
    /**
     * Cache for isInitialized: -1 until first computed, then 1; every constructor sets it to -1.
     */
    private byte memoizedIsInitialized;

    static {
        DEFAULT_INSTANCE = new SdkCrashSignalConfig();
        // The parse entry points below hand this parser on, and its parsePartialFrom builds the
        // message with the stream constructor, which keeps unknown fields.
        PARSER = new h1() {
            @Override
            public SdkCrashSignalConfig parsePartialFrom(h input, t2 extensionRegistry) throws InvalidProtocolBufferException {
                return new SdkCrashSignalConfig(input, extensionRegistry);
            }
        };
    }

    public static SdkCrashSignalConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return InitProto.internal_static_bidmachine_protobuf_SdkCrashSignalConfig_descriptor;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SdkCrashSignalConfig prototype) {
        // Starts from a blank builder, because toBuilder on the default instance skips merging,
        // then copies in the true flags and unknown fields of prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static SdkCrashSignalConfig parseDelimitedFrom(InputStream input) throws IOException {
        return (SdkCrashSignalConfig) w3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SdkCrashSignalConfig parseDelimitedFrom(InputStream input, t2 extensionRegistry) throws IOException {
        return (SdkCrashSignalConfig) w3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SdkCrashSignalConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SdkCrashSignalConfig) PARSER.parseFrom(data);
    }

    public static SdkCrashSignalConfig parseFrom(ByteString data, t2 extensionRegistry) throws InvalidProtocolBufferException {
        return (SdkCrashSignalConfig) PARSER.parseFrom(data, extensionRegistry);
    }

    public static SdkCrashSignalConfig parseFrom(h input) throws IOException {
        return (SdkCrashSignalConfig) w3.parseWithIOException(PARSER, input);
    }

    public static SdkCrashSignalConfig parseFrom(h input, t2 extensionRegistry) throws IOException {
        return (SdkCrashSignalConfig) w3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SdkCrashSignalConfig parseFrom(InputStream input) throws IOException {
        return (SdkCrashSignalConfig) w3.parseWithIOException(PARSER, input);
    }

    public static SdkCrashSignalConfig parseFrom(InputStream input, t2 extensionRegistry) throws IOException {
        return (SdkCrashSignalConfig) w3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SdkCrashSignalConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SdkCrashSignalConfig) PARSER.parseFrom(data);
    }

    public static SdkCrashSignalConfig parseFrom(ByteBuffer data, t2 extensionRegistry) throws InvalidProtocolBufferException {
        return (SdkCrashSignalConfig) PARSER.parseFrom(data, extensionRegistry);
    }

    public static SdkCrashSignalConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SdkCrashSignalConfig) PARSER.parseFrom(data);
    }

    public static SdkCrashSignalConfig parseFrom(byte[] data, t2 extensionRegistry) throws InvalidProtocolBufferException {
        return (SdkCrashSignalConfig) PARSER.parseFrom(data, extensionRegistry);
    }

    public static r92 parser() {
        return PARSER;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SdkCrashSignalConfig)) {
            // Objects of another class are passed to the parent's equals instead of being rejected
            // here.
            return super.equals(obj);
        }
        SdkCrashSignalConfig sdkCrashSignalConfig = (SdkCrashSignalConfig) obj;
        // Two messages are equal only when both flags and their unknown fields match, so a parsed
        // message carrying extra unknown data differs from a built one with the same flags.
        return getCrashTrackingEnabled() == sdkCrashSignalConfig.getCrashTrackingEnabled() && getAnrTrackingEnabled() == sdkCrashSignalConfig.getAnrTrackingEnabled() && this.unknownFields.equals(sdkCrashSignalConfig.unknownFields);
    }

    @Override
    public boolean getAnrTrackingEnabled() {
        return this.anrTrackingEnabled_;
    }

    @Override
    public boolean getCrashTrackingEnabled() {
        return this.crashTrackingEnabled_;
    }

    @Override
    public SdkCrashSignalConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public r92 getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSize;
        // memoizedSize holds -1 until computed; after that the stored total is returned, which is
        // sound because the fields are not changed once the message is built.
        if (memoized != -1) {
            return memoized;
        }
        // Only true flags add to the size, matching writeTo, so a message with both flags false
        // and no unknown fields has size 0.
        int size = this.crashTrackingEnabled_ ? 0 + vy.c(1) : 0;
        if (this.anrTrackingEnabled_) {
            size += vy.c(2);
        }
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final h5 getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that happens to come out as 0 is recomputed
        // on each call.
        int memoized = this.memoizedHashCode;
        if (memoized != 0) {
            return memoized;
        }
        // Mixes the descriptor and each field in field-number order: h = 779 + descriptorHash,
        // then h = (h*37 + 1)*53 + x3.c(crash), then h = (h*37 + 2)*53 + x3.c(anr); the next line
        // multiplies by 29 and adds the unknown-fields hash.
        int hash = x3.c(getAnrTrackingEnabled()) + ((((x3.c(getCrashTrackingEnabled()) + ((((getDescriptor().hashCode() + 779) * 37) + 1) * 53)) * 37) + 2) * 53);
        int hashCode = this.unknownFields.a.hashCode() + (hash * 29);
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    @Override
    public v3 internalGetFieldAccessorTable() {
        v3 table = InitProto.internal_static_bidmachine_protobuf_SdkCrashSignalConfig_fieldAccessorTable;
        table.a(SdkCrashSignalConfig.class, Builder.class);
        return table;
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // The message has no required fields, so the first call stores 1 and returns true; nothing
        // in this class stores 0, so the false branch above is not reached from here.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder newBuilderForType(g3 parent) {
        return new Builder(parent);
    }

    @Override
    public Object newInstance(n21 unused) {
        return new SdkCrashSignalConfig();
    }

    @Override
    public Builder toBuilder() {
        // The default instance gets a blank builder without merging; any other instance is copied
        // through mergeFrom, which carries over only true flags and unknown fields.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(vy output) throws IOException {
        // Each flag is written only when true, in field order 1 then 2, with unknown fields last;
        // a flag left out reads back as false when parsed.
        boolean crashTracking = this.crashTrackingEnabled_;
        if (crashTracking) {
            output.A(1, crashTracking);
        }
        boolean anrTracking = this.anrTrackingEnabled_;
        if (anrTracking) {
            output.A(2, anrTracking);
        }
        this.unknownFields.writeTo(output);
    }

    private SdkCrashSignalConfig(h input, t2 extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // Dereferences extensionRegistry so that a null registry fails with NullPointerException
        // before any input is read.
        extensionRegistry.getClass();
        h5 defaultUnknownFields = h5.b;
        f5 unknownFieldsBuilder = f5.d();
        boolean done = false;
        try {
            // Reads tags until tag 0, which marks the end of input, or until parseUnknownField
            // returns false. A repeated tag overwrites the earlier value, so the last occurrence
            // wins, and tags other than 8 and 16 are collected in unknownFieldsBuilder.
            while (!done) {
                try {
                    int tag = input.F();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.crashTrackingEnabled_ = input.l();
                    } else if (tag == 16) {
                        this.anrTrackingEnabled_ = input.l();
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Both failure paths attach this partly parsed message, so callers can recover
                    // the fields read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            }
        } finally {
            // Runs on success and on failure, so the unknown fields read so far are stored before
            // the message leaves this constructor.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private SdkCrashSignalConfig(f3 builder) {
        super(builder);
        // Flag values are copied in by buildPartial after this constructor returns.
        this.memoizedIsInitialized = (byte) -1;
    }

    private SdkCrashSignalConfig() {
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Mutable counterpart that holds its own copy of both flags. Setters and clear methods call
     * onChanged, and buildPartial copies the flags into a new message, so later builder changes
     * leave messages already built untouched.
     */
    public static final class Builder extends f3 implements SdkCrashSignalConfigOrBuilder {
        private boolean anrTrackingEnabled_;
        private boolean crashTrackingEnabled_;

        public static final Descriptors.Descriptor getDescriptor() {
            return InitProto.internal_static_bidmachine_protobuf_SdkCrashSignalConfig_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = w3.alwaysUseFieldBuilders;
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public SdkCrashSignalConfig build() {
            SdkCrashSignalConfig buildPartial = buildPartial();
            // isInitialized on this message never returns false, so build always returns the same
            // message that buildPartial produced.
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
        }

        @Override
        public SdkCrashSignalConfig buildPartial() {
            SdkCrashSignalConfig sdkCrashSignalConfig = new SdkCrashSignalConfig(this);
            sdkCrashSignalConfig.crashTrackingEnabled_ = this.crashTrackingEnabled_;
            sdkCrashSignalConfig.anrTrackingEnabled_ = this.anrTrackingEnabled_;
            onBuilt();
            return sdkCrashSignalConfig;
        }

        @Override
        public Builder clear() {
            super.clear();
            // Both flags return to false, the same values the default instance holds.
            this.crashTrackingEnabled_ = false;
            this.anrTrackingEnabled_ = false;
            return this;
        }

        public Builder clearAnrTrackingEnabled() {
            this.anrTrackingEnabled_ = false;
            onChanged();
            return this;
        }

        public Builder clearCrashTrackingEnabled() {
            this.crashTrackingEnabled_ = false;
            onChanged();
            return this;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public boolean getAnrTrackingEnabled() {
            return this.anrTrackingEnabled_;
        }

        @Override
        public boolean getCrashTrackingEnabled() {
            return this.crashTrackingEnabled_;
        }

        @Override
        public SdkCrashSignalConfig getDefaultInstanceForType() {
            return SdkCrashSignalConfig.getDefaultInstance();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return InitProto.internal_static_bidmachine_protobuf_SdkCrashSignalConfig_descriptor;
        }

        @Override
        public v3 internalGetFieldAccessorTable() {
            v3 table = InitProto.internal_static_bidmachine_protobuf_SdkCrashSignalConfig_fieldAccessorTable;
            table.a(SdkCrashSignalConfig.class, Builder.class);
            return table;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof SdkCrashSignalConfig) {
                // A message of this exact type takes the typed merge below; any other message is
                // passed to the parent's mergeFrom.
                return mergeFrom((SdkCrashSignalConfig) other);
            }
            super.mergeFrom(other);
            return this;
        }

        @Override
        public Builder mergeFrom(h input, t2 extensionRegistry) {
            try {
                SdkCrashSignalConfig parsedMessage = null;
                try {
                    // Whatever was parsed is merged in the finally block, including the unfinished
                    // message taken from a failed parse, before the error is rethrown, so a
                    // failing stream still leaves its earlier fields in this builder.
                    parsedMessage = (SdkCrashSignalConfig) SdkCrashSignalConfig.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SdkCrashSignalConfig) e.getUnfinishedMessage();
                    // unwrapIOException gives back the underlying IOException when there is one,
                    // so callers see the original I/O error instead of the protobuf wrapper.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        public Builder mergeFrom(SdkCrashSignalConfig other) {
            // Merging the shared default instance returns at once, changing nothing and skipping
            // onChanged.
            if (other == SdkCrashSignalConfig.getDefaultInstance()) {
                return this;
            }
            // Only true flags are copied, so a false flag in other never clears a true one here:
            // builder crash=true merged with other crash=false stays true, while builder false
            // merged with other true becomes true.
            if (other.getCrashTrackingEnabled()) {
                setCrashTrackingEnabled(other.getCrashTrackingEnabled());
            }
            if (other.getAnrTrackingEnabled()) {
                setAnrTrackingEnabled(other.getAnrTrackingEnabled());
            }
            // The unknown fields of other are combined with this builder's through the parent's
            // mergeUnknownFields.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(h5 unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        public Builder setAnrTrackingEnabled(boolean value) {
            this.anrTrackingEnabled_ = value;
            onChanged();
            return this;
        }

        public Builder setCrashTrackingEnabled(boolean value) {
            this.crashTrackingEnabled_ = value;
            onChanged();
            return this;
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder setUnknownFields(h5 unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        private Builder() {
            super(null);
            maybeForceBuilderInitialization();
        }

        private Builder(g3 parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
