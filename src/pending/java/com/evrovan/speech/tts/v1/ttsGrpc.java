/*
 * Client and server bindings for a TTS service with two calls: Synthesize, which returns one
 * response, and StreamingSynthesize, which is built as server-streaming. Both take a
 * SynthesizeRequest and yield SynthesizeResponse. The two method descriptors and the service
 * descriptor are each built once on first use and cached in volatile static fields.
 * ttsImplBase.bindService pairs those descriptors with MethodHandlers, which route each incoming
 * call by an integer ID back to the implementation. Three stub types wrap a channel and start
 * calls with the cached descriptors. Descriptor suppliers tie the names back to the protobuf file
 * descriptor from TTSProto.
 */
package com.evrovan.speech.tts.v1;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Descriptors;

import h.a.b1;
import h.a.d1;
import h.a.e_2;
import h.a.n1.a;
import h.a.o1.d_2;
import h.a.o1.f_2;
import h.a.o1.g_2;
import h.a.q0;

import java.util.Iterator;

/**
 * Service that implements Sogou Speech TTS API.
 */
public final class ttsGrpc {

    /**
     * Private, so the class holds only static members and nested types.
     */
    private ttsGrpc() {}

    /**
     * Combined with "Synthesize" and "StreamingSynthesize" when building the method descriptors,
     * and used to name the service descriptor.
     */
    public static final String SERVICE_NAME = "sogou.speech.tts.v1.tts";

    // Static method descriptors that strictly reflect the proto.
    private static volatile q0<SynthesizeRequest,
            SynthesizeResponse> getSynthesizeMethod;

    public static q0<SynthesizeRequest,
            SynthesizeResponse> getSynthesizeMethod() {
        q0<SynthesizeRequest, SynthesizeResponse> getSynthesizeMethod;
        // Double-checked initialization. The volatile field is read once into a local, and the
        // class lock is taken only when it is null. The field is checked again under the lock, so
        // threads racing on the first call still build a single descriptor.
        if ((getSynthesizeMethod = ttsGrpc.getSynthesizeMethod) == null) {
            synchronized (ttsGrpc.class) {
                if ((getSynthesizeMethod = ttsGrpc.getSynthesizeMethod) == null) {
                    // Built with the UNARY type, request and response marshalling from each
                    // message's default instance, and a schema supplier. The name "Synthesize"
                    // must match the proto method, because the supplier looks it up by that
                    // string.
                    ttsGrpc.getSynthesizeMethod = getSynthesizeMethod =
                            q0.<SynthesizeRequest, SynthesizeResponse>h()
                                    .g(q0.d_2.UNARY)
                                    .b(q0.b(SERVICE_NAME, "Synthesize"))
                                    .e(true)
                                    .c(a.a(
                                            SynthesizeRequest.getDefaultInstance()))
                                    .d(a.a(
                                            SynthesizeResponse.getDefaultInstance()))
                                    .f(new ttsMethodDescriptorSupplier("Synthesize"))
                                    .a();
                }
            }
        }
        return getSynthesizeMethod;
    }

    private static volatile q0<SynthesizeRequest,
            SynthesizeResponse> getStreamingSynthesizeMethod;

    // Streaming version of TTS service.
    public static q0<SynthesizeRequest,
            SynthesizeResponse> getStreamingSynthesizeMethod() {
        q0<SynthesizeRequest, SynthesizeResponse> getStreamingSynthesizeMethod;
        // Same lazy, locked initialization as getSynthesizeMethod, with its own volatile field.
        if ((getStreamingSynthesizeMethod = ttsGrpc.getStreamingSynthesizeMethod) == null) {
            synchronized (ttsGrpc.class) {
                if ((getStreamingSynthesizeMethod = ttsGrpc.getStreamingSynthesizeMethod) == null) {
                    // Differs from the unary descriptor only in the SERVER_STREAMING type and the
                    // "StreamingSynthesize" name.
                    ttsGrpc.getStreamingSynthesizeMethod = getStreamingSynthesizeMethod =
                            q0.<SynthesizeRequest, SynthesizeResponse>h()
                                    .g(q0.d_2.SERVER_STREAMING)
                                    .b(q0.b(SERVICE_NAME, "StreamingSynthesize"))
                                    .e(true)
                                    .c(a.a(
                                            SynthesizeRequest.getDefaultInstance()))
                                    .d(a.a(
                                            SynthesizeResponse.getDefaultInstance()))
                                    .f(new ttsMethodDescriptorSupplier("StreamingSynthesize"))
                                    .a();
                }
            }
        }
        return getStreamingSynthesizeMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static ttsStub newStub(e_2 channel) {
        // A new stub is created on every call, with no shared state beyond the static descriptors.
        return new ttsStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static ttsBlockingStub newBlockingStub(
            e_2 channel) {
        // Its streaming method returns an Iterator instead of taking an observer.
        return new ttsBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static ttsFutureStub newFutureStub(
            e_2 channel) {
        // Only the unary call is available on this stub type.
        return new ttsFutureStub(channel);
    }

    /**
     * <pre>
     * Service that implements Sogou Speech TTS API.
     * </pre>
     */
    public static abstract class ttsImplBase {

        /**
         * <pre>
         * Synthesizes speech in a single response.
         * </pre>
         */
        public void synthesize(SynthesizeRequest request,
                               g_2<SynthesizeResponse> responseObserver) {
            // Subclasses override this to produce responses. The base body only hands the
            // descriptor and the observer to a helper.
            f_2.g(getSynthesizeMethod(), responseObserver);
        }

        /**
         * <pre>
         * Streaming version of TTS service.
         * </pre>
         */
        public void streamingSynthesize(SynthesizeRequest request,
                                        g_2<SynthesizeResponse> responseObserver) {
            f_2.g(getStreamingSynthesizeMethod(), responseObserver);
        }

        /**
         * Pairs each method descriptor with a handler for its ID. The unary and streaming handlers
         * are wrapped by different helpers, so the IDs used here must match the cases in
         * MethodHandlers.invoke.
         */
        public final b1 bindService() {
            return b1.a(getServiceDescriptor())
                    .a(
                            getSynthesizeMethod(),
                            f_2.d(
                                    new MethodHandlers(
                                            this, METHODID_SYNTHESIZE)))
                    .a(
                            getStreamingSynthesizeMethod(),
                            f_2.b(
                                    new MethodHandlers(
                                            this, METHODID_STREAMING_SYNTHESIZE)))
                    .c();
        }
    }

    /**
     * <pre>
     * Service that implements Sogou Speech TTS API.
     * </pre>
     */
    public static final class ttsStub extends h.a.o1.a<ttsStub> {
        private ttsStub(e_2 channel) {
            super(channel);
        }

        private ttsStub(e_2 channel,
                          h.a.d_2 callOptions) {
            super(channel, callOptions);
        }

        @Override
        public ttsStub build(e_2 channel,
                                  h.a.d_2 callOptions) {
            // Returns a new stub of the same type carrying the given channel and call options. The
            // other stubs follow the same pattern.
            return new ttsStub(channel, callOptions);
        }

        /**
         * <pre>
         * Synthesizes speech in a single response.
         * </pre>
         */
        public void synthesize(SynthesizeRequest request,
                               g_2<SynthesizeResponse> responseObserver) {
            // Each call opens a fresh call on the channel with this stub's current call options,
            // then sends the request and delivers replies to the observer.
            d_2.d(
                    getChannel().h(getSynthesizeMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * <pre>
         * Streaming version of TTS service.
         * </pre>
         */
        public void streamingSynthesize(SynthesizeRequest request,
                                        g_2<SynthesizeResponse> responseObserver) {
            d_2.b(
                    getChannel().h(getStreamingSynthesizeMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * <pre>
     * Service that implements Sogou Speech TTS API.
     * </pre>
     */
    public static final class ttsBlockingStub extends h.a.o1.a<ttsBlockingStub> {
        private ttsBlockingStub(e_2 channel) {
            super(channel);
        }

        private ttsBlockingStub(e_2 channel,
                                  h.a.d_2 callOptions) {
            super(channel, callOptions);
        }

        @Override
        public ttsBlockingStub build(e_2 channel,
                                          h.a.d_2 callOptions) {
            return new ttsBlockingStub(channel, callOptions);
        }

        /**
         * <pre>
         * Synthesizes speech in a single response.
         * </pre>
         */
        public SynthesizeResponse synthesize(SynthesizeRequest request) {
            // Passes the channel, descriptor, options and request to a helper that returns the
            // response directly.
            return d_2.h(
                    getChannel(), getSynthesizeMethod(), getCallOptions(), request);
        }

        /**
         * <pre>
         * Streaming version of TTS service.
         * </pre>
         */
        public Iterator<SynthesizeResponse> streamingSynthesize(
                SynthesizeRequest request) {
            // Same arguments as the unary blocking call, but the helper returns an Iterator over
            // the streamed responses.
            return d_2.g(
                    getChannel(), getStreamingSynthesizeMethod(), getCallOptions(), request);
        }
    }

    /**
     * <pre>
     * Service that implements Sogou Speech TTS API.
     * </pre>
     */
    public static final class ttsFutureStub extends h.a.o1.a<ttsFutureStub> {
        private ttsFutureStub(e_2 channel) {
            super(channel);
        }

        private ttsFutureStub(e_2 channel,
                                  h.a.d_2 callOptions) {
            super(channel, callOptions);
        }

        @Override
        public ttsFutureStub build(e_2 channel,
                                          h.a.d_2 callOptions) {
            return new ttsFutureStub(channel, callOptions);
        }

        /**
         * <pre>
         * Synthesizes speech in a single response.
         * </pre>
         */
        public ListenableFuture<SynthesizeResponse> synthesize(
                SynthesizeRequest request) {
            // Opens a call like the async stub but returns a ListenableFuture for the single
            // response.
            return d_2.j(
                    getChannel().h(getSynthesizeMethod(), getCallOptions()), request);
        }
    }

    /**
     * These IDs select the case in MethodHandlers.invoke. bindService creates handlers with only
     * these two values.
     */
    private static final int METHODID_SYNTHESIZE = 0;
    private static final int METHODID_STREAMING_SYNTHESIZE = 1;

    public static final class MethodHandlers implements
            f_2.f_3,
            f_2.c_2,
            f_2.d_2,
            f_2.a {
        private final ttsImplBase serviceImpl;
        /**
         * Fixed at construction, so one handler instance always routes to the same service method.
         */
        private final int methodId;

        public MethodHandlers(ttsImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        @SuppressWarnings("unchecked")
        public void invoke(Object request, g_2 responseObserver) {
            // An ID other than 0 or 1 reaches the default branch and throws AssertionError.
            switch (methodId) {
                case METHODID_SYNTHESIZE:
                    serviceImpl.synthesize((SynthesizeRequest) request,
                            responseObserver);
                    break;
                case METHODID_STREAMING_SYNTHESIZE:
                    serviceImpl.streamingSynthesize((SynthesizeRequest) request,
                            responseObserver);
                    break;
                default:
                    throw new AssertionError();
            }
        }

        public g_2 invoke(
                g_2 responseObserver) {
            // No method here takes a streamed request, so no ID has a case and every call throws.
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }

    public static abstract class ttsBaseDescriptorSupplier {

        public Descriptors.FileDescriptor getFileDescriptor() {
            return TTSProto.getDescriptor();
        }

        public Descriptors.ServiceDescriptor getServiceDescriptor() {
            // "tts" must match the service name in the proto file descriptor.
            return getFileDescriptor().findServiceByName("tts");
        }
    }

    public static final class ttsFileDescriptorSupplier
            extends ttsBaseDescriptorSupplier {
        public ttsFileDescriptorSupplier() {}
    }

    public static final class ttsMethodDescriptorSupplier
            extends ttsBaseDescriptorSupplier {
        private final String methodName;

        public ttsMethodDescriptorSupplier(String methodName) {
            this.methodName = methodName;
        }

        public Descriptors.MethodDescriptor getMethodDescriptor() {
            // protobuf's findMethodByName returns null when no method has this name.
            return getServiceDescriptor().findMethodByName(methodName);
        }
    }

    private static volatile d1 serviceDescriptor;

    /**
     * Built lazily with the same locked pattern. Building it calls both method getters, so those
     * descriptors are created first if needed.
     */
    public static d1 getServiceDescriptor() {
        d1 result = serviceDescriptor;
        if (result == null) {
            synchronized (ttsGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    serviceDescriptor = result = d1.c(SERVICE_NAME)
                            .i(new ttsFileDescriptorSupplier())
                            .f(getSynthesizeMethod())
                            .f(getStreamingSynthesizeMethod())
                            .g();
                }
            }
        }
        return result;
    }
}
