/*
 * Integer status and error codes for the speech code. Non-negative values report decoding
 * progress, -1 and -50 to -64 cover decode, request and socket failures, and -80 is a
 * server-unavailable error. The -100 range holds recorder errors and -200 a preprocessing error.
 */
package com.evrovan.translator.speech.utils;

/**
 * Final and made only of static constants, so it is never subclassed and is used through its
 * fields alone.
 */
public final class GlobalVars {

    // 解码返回情况码(extern)===============================================
    // 0:结束了,而且没有解码结果;         1:解码已启动（从未有结果返回）
    public static final int THERE_IS_NO_DECODED_RESULT = 0;
    public static final int REQUEST_IS_RECEIVED = 1;
    // 2:结束了,而且有解码的结果;         3:上次的解码结果
    public static final int DECODED_COMPLETELY = 2;
    public static final int DECODED_PARTLY = 3;
    // -1:解码失败
    public static final int DECODE_FAILED = -1;
    // -50:返回的解码结果格式非法;        -51:返回的解码结果提供方非法
    public static final int DECODED_RESULT_CONTENT_IS_ILLEGAL = -50;
    public static final int DECODE_RESULT_PROVIDER_IS_ILLEGAL = -51;
    // -52:申请log_id失败;                -53:获取服务器本地时间失败
    public static final int GET_LOG_ID_FAILED = -52;
    public static final int GET_SERVER_LOCAL_TIME_FAILED = -53;
    // -54:远程地址为空                   -55:转为json串失败
    public static final int REMOTE_ADDRESS_IS_EMPTY = -54;
    public static final int CONVERT_RESULT_TO_JSON_FAILED = -55;
    // -56:获取语音内容为空                -57:应用户要求停止
    public static final int VIOCE_CONTENT_IS_EMPTY = -56;
    public static final int USER_CANCELLED = -57;
    // -58:socket写操作失败                -59:socket读操作失败
    public static final int SOCKET_WRITE_FAILED = -58;
    public static final int SOCKET_READ_FAILED = -59;
    // -60:服务器连接失败                  -61:解码策略出错
    public static final int SOCKET_CONNECTION_FAILED = -60;
    public static final int APPLY_AGENT_MERGE_FAILED = -61;
    // -62:解析请求包失败                  -63:请求包内容为空
    public static final int PARSING_REQUEST_BODY_FAILED = -62;
    public static final int REQUEST_BODY_IS_EMPTY = -63;
    // -64:请求包的请求方法非法
    public static final int REQUEST_METHOD_IS_ILLEGAL = -64;

    /***********
     *  COMMON ERROR
     **************/
    public static final int  ERROR_SERVER_UNAVAILABLE = -80;
    // =====================================================================
    // 录音机错误码(extern)
    // -100 录音机初始化失败;
    public static final int ERROR_AUDIO_INITIALIZE_FAIL = -100;
    // -101 录音机开启失败;
    public static final int ERROR_AUDIO_START_FAIL = -101;
    // -102 录音机无效的采样率
    public static final int ERROR_AUDIO_ILLEGAL_SAMPLERATE = -102;
    // -103 录音机无效的缓冲区大小
    public static final int ERROR_AUDIO_ILLEGAL_BUFFER_SIZE = -103;
    // -104 录音机无效的参数
    public static final int ERROR_AUDIO_ILLEGAL_ARGUMENT = -104;
    /**
     * These continue the recorder block after -104; as elsewhere in this class, each value is
     * distinct, so a code maps back to a single constant.
     */
    public static final int ERROR_AUDIO_READ_FAILED = -105;
    public static final int ERROR_AUDIO_IS_NULL = -106;

    // ==========================preprocess=================================
    public static final int ERROR_PREPROCESS_MISS_SAMPLERATE = -200;
    // =====================================================================
}
