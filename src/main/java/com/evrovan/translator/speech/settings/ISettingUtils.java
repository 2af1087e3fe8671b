package com.evrovan.translator.speech.settings;

/**
 * Marks the classes of the recognition framework that read its settings; like IChannelConfig,
 * INetworkType and ISampleRate it only groups them, and its implementers declare no member of it.
 */
public interface ISettingUtils {
}
