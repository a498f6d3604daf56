/*
 * Converts TweaksConfig to and from any kotlinx.serialization format through a hand-built
 * descriptor of 28 optional elements, indexed 0 to 27. encodeValue, which serialize forwards to,
 * writes an element only when the format asks for defaults or when the value differs from a fixed
 * default. deserialize reads elements either in declared order or by index, marks each one it sees
 * as a bit of an Int mask, and builds TweaksConfig from either the read value or that same
 * default. Descriptor order, element indices, mask bits, constructor argument order and both
 * copies of each default must stay aligned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.TweaksConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The suppressions here and at file level let the code reference classes from
 * kotlinx.serialization.internal that sit outside the library's public API, such as
 * DoubleSerializer, IntSerializer, ArrayListSerializer and PluginGeneratedSerialDescriptor. The
 * object holds no state apart from its descriptor, so one instance serves every call.
 */
@Suppress("DEPRECATION_ERROR", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal object TweaksConfigSerializer : KSerializer<TweaksConfig> {

    /**
     * The serial name is the TweaksConfig class name, no generated serializer is attached, and the
     * capacity is 28 elements. The position of each addElement call fixes that property's index
     * everywhere else in this object. Adding, removing or reordering a property therefore means
     * changing encodeValue, both decode branches, the mask bits and the constructor call together.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.TweaksConfig", null, 28).apply {
            // Every element is added with isOptional true, so formats such as Json accept input
            // where it is missing, and deserialize then supplies the default. Index 0 corresponds
            // to mask bit 0x1.
            addElement("timeChangedInterval", true)

            addElement("bandwidthEstimateWeightLimit", true)

            addElement("languagePropertyNormalization", true)

            addElement("localDynamicDashWindowUpdateInterval", true)

            addElement("useFiletypeExtractorFallbackForHls", true)

            addElement("useDrmSessionForClearPeriods", true)

            addElement("useDrmSessionForClearSources", true)

            addElement("shouldApplyTtmlRegionWorkaround", true)

            // Index 8 is the only element whose default is a collection rather than null; it is
            // compared against, and rebuilt as, an empty list.
            addElement("devicesThatRequireSurfaceWorkaround", true)

            addElement("enableImageMediaPlaylistThumbnailParsingForLive", true)

            addElement("enableExoPlayerDebugLogging", true)

            addElement("discardAdsWhileCasting", true)

            addElement("preferSoftwareDecodingForAds", true)

            addElement("preferSoftwareDecoding", true)

            addElement("allowChunklessPreparationForHls", true)

            addElement("enableFrameAboutToBeRenderedEvent", true)

            addElement("minForwardBufferLevelForQualityIncrease", true)

            addElement("enableMainContentDecodingDuringAds", true)

            addElement("enableMainContentVideoCodecInitializationFallback", true)

            addElement("enableMainContentAudioCodecInitializationFallback", true)

            addElement("enableAdContentVideoCodecInitializationFallback", true)

            addElement("enableAdContentAudioCodecInitializationFallback", true)

            addElement("assumeEmsgMetadataForHlsChunklessPreparations", true)

            addElement("forceReuseVideoCodecOnColorInfoMismatch", true)

            addElement("releasePlayerTimeout", true)

            addElement("detachSurfaceTimeout", true)

            addElement("disableAudioTracksWhileInBackground", true)

            // Index 27 is the last element and maps to mask bit 0x8000000, that is 1 shl 27, so
            // all 28 bits fit in one Int.
            addElement("httpStatusCodesToTryFallback", true)
        }

    /**
     * Forwards to encodeValue unchanged, so both entry points produce identical output.
     */
    public override fun serialize(encoder: Encoder, value: TweaksConfig) {
        encodeValue(encoder, value)
    }

    /**
     * Writes all elements in index order inside one structure, then closes it. Each element uses
     * the same guard: it is written when shouldEncodeElementDefault reports that the format wants
     * defaults, or when the value differs from the default that deserialize would fill in. With
     * defaults omitted, a config whose only change is preferSoftwareDecoding = true produces a
     * structure holding that one element, at index 13.
     */
    fun encodeValue(encoder: Encoder, value: TweaksConfig) {
        // beginStructure must come before any element is written and is paired with endStructure
        // at the end. The returned CompositeEncoder is used for every element.
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // The default 0.2 is tested with an exact equals, so any other value, such as 0.25, is
        // written. deserialize restores 0.2 when the element is absent.
        if (output.shouldEncodeElementDefault(descriptor, 0) || !value.timeChangedInterval.equals(0.2)) {
            output.encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
        }
        // The Int default is 2000, so every other value, including 0 or a negative number, is
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.bandwidthEstimateWeightLimit != 2000) {
            output.encodeIntElement(descriptor, 1, value.bandwidthEstimateWeightLimit)
        }
        // This flag defaults to true, so the condition is negated and only false is written when
        // defaults are skipped. Indices 7 and 17 to 21 follow the same inverted rule.
        if (output.shouldEncodeElementDefault(descriptor, 2) || !value.languagePropertyNormalization) {
            output.encodeBooleanElement(descriptor, 2, value.languagePropertyNormalization)
        }
        // Nullable doubles default to null. A non-null value is written through DoubleSerializer,
        // and null is written only when the format asks for defaults. Indices 16, 24 and 25 work
        // the same way.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.localDynamicDashWindowUpdateInterval != null) {
            output.encodeNullableSerializableElement(descriptor, 3, DoubleSerializer, value.localDynamicDashWindowUpdateInterval)
        }
        // Flags that default to false are written only when true, unless defaults are requested.
        // The same holds for indices 5, 6, 9 to 15, 22, 23 and 26.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.useFiletypeExtractorFallbackForHls) {
            output.encodeBooleanElement(descriptor, 4, value.useFiletypeExtractorFallbackForHls)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.useDrmSessionForClearPeriods) {
            output.encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearPeriods)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.useDrmSessionForClearSources) {
            output.encodeBooleanElement(descriptor, 6, value.useDrmSessionForClearSources)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || !value.shouldApplyTtmlRegionWorkaround) {
            output.encodeBooleanElement(descriptor, 7, value.shouldApplyTtmlRegionWorkaround)
        }
        // List equality is structural, so any empty list counts as the default and is skipped,
        // whatever its implementation; a list with one entry is written in full.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()) {
            // Entries are written through a ContextualSerializer with no fallback, so the format's
            // serializers module must provide a serializer for DeviceDescription whenever an entry
            // is written.
            output.encodeSerializableElement(
                descriptor,
                8,
                ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                value.devicesThatRequireSurfaceWorkaround
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.enableImageMediaPlaylistThumbnailParsingForLive) {
            output.encodeBooleanElement(
                descriptor,
                9,
                value.enableImageMediaPlaylistThumbnailParsingForLive
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.enableExoPlayerDebugLogging) {
            output.encodeBooleanElement(descriptor, 10, value.enableExoPlayerDebugLogging)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.discardAdsWhileCasting) {
            output.encodeBooleanElement(descriptor, 11, value.discardAdsWhileCasting)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.preferSoftwareDecodingForAds) {
            output.encodeBooleanElement(descriptor, 12, value.preferSoftwareDecodingForAds)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.preferSoftwareDecoding) {
            output.encodeBooleanElement(descriptor, 13, value.preferSoftwareDecoding)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.allowChunklessPreparationForHls) {
            output.encodeBooleanElement(descriptor, 14, value.allowChunklessPreparationForHls)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.enableFrameAboutToBeRenderedEvent) {
            output.encodeBooleanElement(descriptor, 15, value.enableFrameAboutToBeRenderedEvent)
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.minForwardBufferLevelForQualityIncrease != null) {
            output.encodeNullableSerializableElement(descriptor, 16, DoubleSerializer, value.minForwardBufferLevelForQualityIncrease)
        }
        if (output.shouldEncodeElementDefault(descriptor, 17) || !value.enableMainContentDecodingDuringAds) {
            output.encodeBooleanElement(descriptor, 17, value.enableMainContentDecodingDuringAds)
        }
        if (output.shouldEncodeElementDefault(descriptor, 18) || !value.enableMainContentVideoCodecInitializationFallback) {
            output.encodeBooleanElement(descriptor, 18, value.enableMainContentVideoCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(descriptor, 19) || !value.enableMainContentAudioCodecInitializationFallback) {
            output.encodeBooleanElement(descriptor, 19, value.enableMainContentAudioCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(descriptor, 20) || !value.enableAdContentVideoCodecInitializationFallback) {
            output.encodeBooleanElement(descriptor, 20, value.enableAdContentVideoCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(descriptor, 21) || !value.enableAdContentAudioCodecInitializationFallback) {
            output.encodeBooleanElement(descriptor, 21, value.enableAdContentAudioCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.assumeEmsgMetadataForHlsChunklessPreparations) {
            output.encodeBooleanElement(descriptor, 22, value.assumeEmsgMetadataForHlsChunklessPreparations)
        }
        if (output.shouldEncodeElementDefault(descriptor, 23) || value.forceReuseVideoCodecOnColorInfoMismatch) {
            output.encodeBooleanElement(descriptor, 23, value.forceReuseVideoCodecOnColorInfoMismatch)
        }
        if (output.shouldEncodeElementDefault(descriptor, 24) || value.releasePlayerTimeout != null) {
            output.encodeNullableSerializableElement(descriptor, 24, DoubleSerializer, value.releasePlayerTimeout)
        }
        if (output.shouldEncodeElementDefault(descriptor, 25) || value.detachSurfaceTimeout != null) {
            output.encodeNullableSerializableElement(descriptor, 25, DoubleSerializer, value.detachSurfaceTimeout)
        }
        if (output.shouldEncodeElementDefault(descriptor, 26) || value.disableAudioTracksWhileInBackground) {
            output.encodeBooleanElement(descriptor, 26, value.disableAudioTracksWhileInBackground)
        }
        // The default here is null, not an empty list. An empty list is therefore still written,
        // and it decodes back as an empty list rather than null.
        if (output.shouldEncodeElementDefault(descriptor, 27) || value.httpStatusCodesToTryFallback != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                27,
                ArrayListSerializer(IntSerializer),
                value.httpStatusCodesToTryFallback
            )
        }
        // Closes the structure opened above; a format such as Json emits the object's closing
        // delimiter here.
        output.endStructure(descriptor)
    }

    /**
     * Builds a TweaksConfig from one structure. The locals below hold read values, and bitMask0
     * records which indices were read, storing index i as bit 1 shl i. Both decoding paths end at
     * the same constructor call, where a clear bit selects the default. Example: input holding
     * only index 1 = 3000 and index 24 = 5.0 leaves bitMask0 at 0x1000002, which gives
     * timeChangedInterval 0.2, bandwidthEstimateWeightLimit 3000 and releasePlayerTimeout 5.0.
     */
    public override fun deserialize(decoder: Decoder): TweaksConfig {
        // The returned decoder is used for every element read, and it must be closed with
        // endStructure before the result is built.
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // Each bit marks an element read from the input; unset elements take their defaults below.
        var bitMask0 = 0

        // These starting values never reach the result on their own. An index whose bit stays
        // clear takes its default in the constructor call, so 0.0 and false here do not act as the
        // defaults.
        var timeChangedInterval = 0.0
        var bandwidthEstimateWeightLimit = 0
        var languagePropertyNormalization = false
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls = false
        var useDrmSessionForClearPeriods = false
        var useDrmSessionForClearSources = false
        var shouldApplyTtmlRegionWorkaround = false
        // This local is nullable only so that it can start without a list. Once bit 0x100 is set,
        // it holds the list that decodeSerializableElement just returned.
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var enableImageMediaPlaylistThumbnailParsingForLive = false
        var enableExoPlayerDebugLogging = false
        var discardAdsWhileCasting = false
        var preferSoftwareDecodingForAds = false
        var preferSoftwareDecoding = false
        var allowChunklessPreparationForHls = false
        var enableFrameAboutToBeRenderedEvent = false
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var enableMainContentDecodingDuringAds = false
        var enableMainContentVideoCodecInitializationFallback = false
        var enableMainContentAudioCodecInitializationFallback = false
        var enableAdContentVideoCodecInitializationFallback = false
        var enableAdContentAudioCodecInitializationFallback = false
        var assumeEmsgMetadataForHlsChunklessPreparations = false
        var forceReuseVideoCodecOnColorInfoMismatch = false
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground = false
        var httpStatusCodesToTryFallback: List<Int>? = null
        // decodeSequentially lets a format report that all elements arrive in descriptor order
        // with none missing. This branch then reads indices 0 to 27 in turn, without asking for an
        // index, and sets every mask bit, so no default is used.
        if (input.decodeSequentially()) {
            timeChangedInterval = input.decodeDoubleElement(descriptor, 0)
            // Each bit is set right after its read, exactly as in the loop below, so the final
            // constructor call treats both branches alike.
            bitMask0 = bitMask0 or 0x1

            bandwidthEstimateWeightLimit = input.decodeIntElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2

            languagePropertyNormalization = input.decodeBooleanElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4

            // previousValue is null in this branch because each element is read exactly once.
            localDynamicDashWindowUpdateInterval = input.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, null)
            bitMask0 = bitMask0 or 0x8

            useFiletypeExtractorFallbackForHls = input.decodeBooleanElement(descriptor, 4)
            bitMask0 = bitMask0 or 0x10

            useDrmSessionForClearPeriods = input.decodeBooleanElement(descriptor, 5)
            bitMask0 = bitMask0 or 0x20

            useDrmSessionForClearSources = input.decodeBooleanElement(descriptor, 6)
            bitMask0 = bitMask0 or 0x40

            shouldApplyTtmlRegionWorkaround = input.decodeBooleanElement(descriptor, 7)
            bitMask0 = bitMask0 or 0x80

            // decodeSerializableElement is used because this list is not nullable. As in encoding,
            // it needs a contextual DeviceDescription serializer from the format's module.
            devicesThatRequireSurfaceWorkaround = input.decodeSerializableElement(
                descriptor,
                8,
                ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                null
            )
            bitMask0 = bitMask0 or 0x100

            enableImageMediaPlaylistThumbnailParsingForLive = input.decodeBooleanElement(descriptor, 9)
            bitMask0 = bitMask0 or 0x200

            enableExoPlayerDebugLogging = input.decodeBooleanElement(descriptor, 10)
            bitMask0 = bitMask0 or 0x400

            discardAdsWhileCasting = input.decodeBooleanElement(descriptor, 11)
            bitMask0 = bitMask0 or 0x800

            preferSoftwareDecodingForAds = input.decodeBooleanElement(descriptor, 12)
            bitMask0 = bitMask0 or 0x1000

            preferSoftwareDecoding = input.decodeBooleanElement(descriptor, 13)
            bitMask0 = bitMask0 or 0x2000

            allowChunklessPreparationForHls = input.decodeBooleanElement(descriptor, 14)
            bitMask0 = bitMask0 or 0x4000

            enableFrameAboutToBeRenderedEvent = input.decodeBooleanElement(descriptor, 15)
            bitMask0 = bitMask0 or 0x8000

            minForwardBufferLevelForQualityIncrease = input.decodeNullableSerializableElement(descriptor, 16, DoubleSerializer, null)
            bitMask0 = bitMask0 or 0x10000

            enableMainContentDecodingDuringAds = input.decodeBooleanElement(descriptor, 17)
            bitMask0 = bitMask0 or 0x20000

            enableMainContentVideoCodecInitializationFallback = input.decodeBooleanElement(descriptor, 18)
            bitMask0 = bitMask0 or 0x40000

            enableMainContentAudioCodecInitializationFallback = input.decodeBooleanElement(descriptor, 19)
            bitMask0 = bitMask0 or 0x80000

            enableAdContentVideoCodecInitializationFallback = input.decodeBooleanElement(descriptor, 20)
            bitMask0 = bitMask0 or 0x100000

            enableAdContentAudioCodecInitializationFallback = input.decodeBooleanElement(descriptor, 21)
            bitMask0 = bitMask0 or 0x200000

            assumeEmsgMetadataForHlsChunklessPreparations = input.decodeBooleanElement(descriptor, 22)
            bitMask0 = bitMask0 or 0x400000

            forceReuseVideoCodecOnColorInfoMismatch = input.decodeBooleanElement(descriptor, 23)
            bitMask0 = bitMask0 or 0x800000

            releasePlayerTimeout = input.decodeNullableSerializableElement(descriptor, 24, DoubleSerializer, null)
            bitMask0 = bitMask0 or 0x1000000

            detachSurfaceTimeout = input.decodeNullableSerializableElement(descriptor, 25, DoubleSerializer, null)
            bitMask0 = bitMask0 or 0x2000000

            disableAudioTracksWhileInBackground = input.decodeBooleanElement(descriptor, 26)
            bitMask0 = bitMask0 or 0x4000000

            httpStatusCodesToTryFallback = input.decodeNullableSerializableElement(descriptor, 27, ArrayListSerializer(IntSerializer), null)
            // After the last read, bitMask0 equals 0xFFFFFFF, with all 28 bits set.
            bitMask0 = bitMask0 or 0x8000000

        } else {
            // In this order-independent path the decoder reports which index comes next. Elements
            // may arrive in any order and any subset may be missing. A repeated index overwrites
            // the earlier read, and its bit stays set.
            var complete = false
            while (!complete) {
                // Yields an index from 0 to 27 or DECODE_DONE. Any other number reaches the else
                // branch and throws UnknownFieldException carrying that index.
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    // DECODE_DONE ends the loop, and the bits still clear at this point select
                    // defaults below.
                    CompositeDecoder.DECODE_DONE -> {
                        complete = true
                    }

                    0 -> {
                        timeChangedInterval = input.decodeDoubleElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }

                    1 -> {
                        bandwidthEstimateWeightLimit = input.decodeIntElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }

                    2 -> {
                        languagePropertyNormalization = input.decodeBooleanElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }

                    3 -> {
                        // The current local is passed as previousValue, so on a repeated index the
                        // format receives the value read earlier. The reads at indices 8, 16, 24,
                        // 25 and 27 do the same.
                        localDynamicDashWindowUpdateInterval =
                            input.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, localDynamicDashWindowUpdateInterval)
                        bitMask0 = bitMask0 or 0x8
                    }

                    4 -> {
                        useFiletypeExtractorFallbackForHls = input.decodeBooleanElement(descriptor, 4)
                        bitMask0 = bitMask0 or 0x10
                    }

                    5 -> {
                        useDrmSessionForClearPeriods = input.decodeBooleanElement(descriptor, 5)
                        bitMask0 = bitMask0 or 0x20
                    }

                    6 -> {
                        useDrmSessionForClearSources = input.decodeBooleanElement(descriptor, 6)
                        bitMask0 = bitMask0 or 0x40
                    }

                    7 -> {
                        shouldApplyTtmlRegionWorkaround = input.decodeBooleanElement(descriptor, 7)
                        bitMask0 = bitMask0 or 0x80
                    }

                    8 -> {
                        devicesThatRequireSurfaceWorkaround = input.decodeSerializableElement(
                            descriptor,
                            8,
                            ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                            devicesThatRequireSurfaceWorkaround
                        )
                        bitMask0 = bitMask0 or 0x100
                    }

                    9 -> {
                        enableImageMediaPlaylistThumbnailParsingForLive =
                            input.decodeBooleanElement(descriptor, 9)
                        bitMask0 = bitMask0 or 0x200
                    }

                    10 -> {
                        enableExoPlayerDebugLogging = input.decodeBooleanElement(descriptor, 10)
                        bitMask0 = bitMask0 or 0x400
                    }

                    11 -> {
                        discardAdsWhileCasting = input.decodeBooleanElement(descriptor, 11)
                        bitMask0 = bitMask0 or 0x800
                    }

                    12 -> {
                        preferSoftwareDecodingForAds = input.decodeBooleanElement(descriptor, 12)
                        bitMask0 = bitMask0 or 0x1000
                    }

                    13 -> {
                        preferSoftwareDecoding = input.decodeBooleanElement(descriptor, 13)
                        bitMask0 = bitMask0 or 0x2000
                    }

                    14 -> {
                        allowChunklessPreparationForHls = input.decodeBooleanElement(descriptor, 14)
                        bitMask0 = bitMask0 or 0x4000
                    }

                    15 -> {
                        enableFrameAboutToBeRenderedEvent = input.decodeBooleanElement(descriptor, 15)
                        bitMask0 = bitMask0 or 0x8000
                    }

                    16 -> {
                        minForwardBufferLevelForQualityIncrease =
                            input.decodeNullableSerializableElement(descriptor, 16, DoubleSerializer, minForwardBufferLevelForQualityIncrease)
                        bitMask0 = bitMask0 or 0x10000
                    }

                    17 -> {
                        enableMainContentDecodingDuringAds = input.decodeBooleanElement(descriptor, 17)
                        bitMask0 = bitMask0 or 0x20000
                    }

                    18 -> {
                        enableMainContentVideoCodecInitializationFallback = input.decodeBooleanElement(descriptor, 18)
                        bitMask0 = bitMask0 or 0x40000
                    }

                    19 -> {
                        enableMainContentAudioCodecInitializationFallback = input.decodeBooleanElement(descriptor, 19)
                        bitMask0 = bitMask0 or 0x80000
                    }

                    20 -> {
                        enableAdContentVideoCodecInitializationFallback = input.decodeBooleanElement(descriptor, 20)
                        bitMask0 = bitMask0 or 0x100000
                    }

                    21 -> {
                        enableAdContentAudioCodecInitializationFallback = input.decodeBooleanElement(descriptor, 21)
                        bitMask0 = bitMask0 or 0x200000
                    }

                    22 -> {
                        assumeEmsgMetadataForHlsChunklessPreparations = input.decodeBooleanElement(descriptor, 22)
                        bitMask0 = bitMask0 or 0x400000
                    }

                    23 -> {
                        forceReuseVideoCodecOnColorInfoMismatch = input.decodeBooleanElement(descriptor, 23)
                        bitMask0 = bitMask0 or 0x800000
                    }

                    24 -> {
                        releasePlayerTimeout = input.decodeNullableSerializableElement(descriptor, 24, DoubleSerializer, releasePlayerTimeout)
                        bitMask0 = bitMask0 or 0x1000000
                    }

                    25 -> {
                        detachSurfaceTimeout = input.decodeNullableSerializableElement(descriptor, 25, DoubleSerializer, detachSurfaceTimeout)
                        bitMask0 = bitMask0 or 0x2000000
                    }

                    26 -> {
                        disableAudioTracksWhileInBackground = input.decodeBooleanElement(descriptor, 26)
                        bitMask0 = bitMask0 or 0x4000000
                    }

                    27 -> {
                        httpStatusCodesToTryFallback = input.decodeNullableSerializableElement(descriptor, 27, ArrayListSerializer(IntSerializer), httpStatusCodesToTryFallback)
                        bitMask0 = bitMask0 or 0x8000000
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Closes the decoding structure after all reads and before any default is applied.
        input.endStructure(descriptor)
        // Arguments are positional, so their order must match the TweaksConfig constructor; with
        // this many Booleans, a swapped pair would still compile. Each argument takes the read
        // value when its bit is set and otherwise the default also used by encodeValue: 0.2, 2000,
        // true for indices 2, 7 and 17 to 21, an empty list for 8, null for the nullable numbers
        // and list, and false elsewhere. An explicit null read at a nullable index sets the bit
        // but yields the same null as the default. Bit 0x100 is only set after a non-null list was
        // assigned, so the non-null assertion on index 8 is reached only with a list.
        return TweaksConfig(
            if ((bitMask0 and 0x1) == 0) 0.2 else timeChangedInterval,
            if ((bitMask0 and 0x2) == 0) 2000 else bandwidthEstimateWeightLimit,
            if ((bitMask0 and 0x4) == 0) true else languagePropertyNormalization,
            if ((bitMask0 and 0x8) == 0) null else localDynamicDashWindowUpdateInterval,
            if ((bitMask0 and 0x10) == 0) false else useFiletypeExtractorFallbackForHls,
            if ((bitMask0 and 0x20) == 0) false else useDrmSessionForClearPeriods,
            if ((bitMask0 and 0x40) == 0) false else useDrmSessionForClearSources,
            if ((bitMask0 and 0x80) == 0) true else shouldApplyTtmlRegionWorkaround,
            if ((bitMask0 and 0x100) == 0) emptyList<DeviceDescription>() else devicesThatRequireSurfaceWorkaround!!,
            if ((bitMask0 and 0x200) == 0) false else enableImageMediaPlaylistThumbnailParsingForLive,
            if ((bitMask0 and 0x400) == 0) false else enableExoPlayerDebugLogging,
            if ((bitMask0 and 0x800) == 0) false else discardAdsWhileCasting,
            if ((bitMask0 and 0x1000) == 0) false else preferSoftwareDecodingForAds,
            if ((bitMask0 and 0x2000) == 0) false else preferSoftwareDecoding,
            if ((bitMask0 and 0x4000) == 0) false else allowChunklessPreparationForHls,
            if ((bitMask0 and 0x8000) == 0) false else enableFrameAboutToBeRenderedEvent,
            if ((bitMask0 and 0x10000) == 0) null else minForwardBufferLevelForQualityIncrease,
            if ((bitMask0 and 0x20000) == 0) true else enableMainContentDecodingDuringAds,
            if ((bitMask0 and 0x40000) == 0) true else enableMainContentVideoCodecInitializationFallback,
            if ((bitMask0 and 0x80000) == 0) true else enableMainContentAudioCodecInitializationFallback,
            if ((bitMask0 and 0x100000) == 0) true else enableAdContentVideoCodecInitializationFallback,
            if ((bitMask0 and 0x200000) == 0) true else enableAdContentAudioCodecInitializationFallback,
            if ((bitMask0 and 0x400000) == 0) false else assumeEmsgMetadataForHlsChunklessPreparations,
            if ((bitMask0 and 0x800000) == 0) false else forceReuseVideoCodecOnColorInfoMismatch,
            if ((bitMask0 and 0x1000000) == 0) null else releasePlayerTimeout,
            if ((bitMask0 and 0x2000000) == 0) null else detachSurfaceTimeout,
            if ((bitMask0 and 0x4000000) == 0) false else disableAudioTracksWhileInBackground,
            if ((bitMask0 and 0x8000000) == 0) null else httpStatusCodesToTryFallback,
        )
    }

}
