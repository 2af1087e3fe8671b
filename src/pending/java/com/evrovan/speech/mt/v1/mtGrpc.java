/*
 * Describes a two-operation request/response service from both sides: client stubs that send
 * TranslateText and DetectLanguage requests over a channel, and a server base whose bindService
 * wires the same operations to overridable handler methods. Each operation's call description is
 * built once, lazily, under a lock on mtGrpc.class, then cached in a volatile static that every
 * stub call, the binding and the service description read through its getter. The service
 * description also pulls the protobuf file descriptor from MTProto through the supplier classes.
 */
package com.evrovan.speech.mt.v1;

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

public final class mtGrpc {

  private mtGrpc() {}

  /**
   * Both method getters repeat this literal as the prefix of their method names, so a change here
   * must be mirrored there.
   */
  public static final String SERVICE_NAME = "sogou.speech.mt.v1.mt";

  // Static method descriptors that strictly reflect the proto.
  private static volatile q0<TranslateTextRequest,
      TranslateTextResponse> getTranslateTextMethod;

  /**
   * Null until getDetectLanguageMethod first runs; volatile, so a thread that reads it non-null
   * also sees the fully built value.
   */
  private static volatile q0<DetectLanguageRequest,
      DetectLanguageResponse> getDetectLanguageMethod;

  /**
   * Initialised during class loading by calling the getter, so both deprecated constants hold the
   * same instances that later getter calls return.
   */
  @Deprecated
  public static final q0<TranslateTextRequest,
      TranslateTextResponse> METHOD_TRANSLATE_TEXT = getTranslateTextMethod();

  @Deprecated
  public static final q0<DetectLanguageRequest,
      DetectLanguageResponse> METHOD_DETECT_LANGUAGE = getDetectLanguageMethod();

  /**
   * On first call, builds the TranslateText description and caches it: unary kind, a name formed
   * from the service name and "TranslateText", request and response handled via the default
   * message instances, and a supplier for descriptor lookup.
   */
  public static q0<TranslateTextRequest,
      TranslateTextResponse> getTranslateTextMethod() {
    q0<TranslateTextRequest, TranslateTextResponse> getTranslateTextMethod;
    // The unlocked first read skips the lock once the value exists, and reading into a local
    // touches the volatile field only once on that path.
    if ((getTranslateTextMethod = mtGrpc.getTranslateTextMethod) == null) {
      synchronized (mtGrpc.class) {
        // Checked again under the lock because another thread may have built the value in between;
        // without this, two instances could be created.
        if ((getTranslateTextMethod = mtGrpc.getTranslateTextMethod) == null) {
          mtGrpc.getTranslateTextMethod = getTranslateTextMethod =
              q0.<TranslateTextRequest, TranslateTextResponse>h()
              .g(q0.d_2.UNARY)
              .b(q0.b(
                  "sogou.speech.mt.v1.mt", "TranslateText"))
              .e(true)
              .c(a.a(
                  TranslateTextRequest.getDefaultInstance()))
              .d(a.a(
                  TranslateTextResponse.getDefaultInstance()))
              .f(new mtMethodDescriptorSupplier("TranslateText"))
              .a();
        }
      }
    }
    return getTranslateTextMethod;
  }

  /**
   * Same lazy, locked construction as getTranslateTextMethod, for the "DetectLanguage" operation.
   */
  public static q0<DetectLanguageRequest,
      DetectLanguageResponse> getDetectLanguageMethod() {
    q0<DetectLanguageRequest, DetectLanguageResponse> getDetectLanguageMethod;
    if ((getDetectLanguageMethod = mtGrpc.getDetectLanguageMethod) == null) {
      synchronized (mtGrpc.class) {
        if ((getDetectLanguageMethod = mtGrpc.getDetectLanguageMethod) == null) {
          mtGrpc.getDetectLanguageMethod = getDetectLanguageMethod =
              q0.<DetectLanguageRequest, DetectLanguageResponse>h()
              .g(q0.d_2.UNARY)
              .b(q0.b(
                  "sogou.speech.mt.v1.mt", "DetectLanguage"))
              .e(true)
              .c(a.a(
                  DetectLanguageRequest.getDefaultInstance()))
              .d(a.a(
                  DetectLanguageResponse.getDefaultInstance()))
              .f(new mtMethodDescriptorSupplier("DetectLanguage"))
              .a();
        }
      }
    }
    return getDetectLanguageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static mtStub newStub(e_2 channel) {
    return new mtStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static mtBlockingStub newBlockingStub(
      e_2 channel) {
    return new mtBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static mtFutureStub newFutureStub(
      e_2 channel) {
    return new mtFutureStub(channel);
  }

  /**
   * Incoming calls reach translateText or detectLanguage through the MethodHandlers that
   * bindService registers, so serving an operation means overriding its method in a subclass.
   */
  public static abstract class mtImplBase {

    public void translateText(TranslateTextRequest request,
        g_2<TranslateTextResponse> responseObserver) {
      f_2.g(getTranslateTextMethod(), responseObserver);
    }

    public void detectLanguage(DetectLanguageRequest request,
        g_2<DetectLanguageResponse> responseObserver) {
      f_2.g(getDetectLanguageMethod(), responseObserver);
    }

    /**
     * Each method must be paired with its own METHODID, because MethodHandlers casts the request
     * according to that id.
     */
    public final b1 bindService() {
      return b1.a(getServiceDescriptor())
          .a(
            getTranslateTextMethod(),
            f_2.d(
              new MethodHandlers<
                TranslateTextRequest,
                TranslateTextResponse>(
                  this, METHODID_TRANSLATE_TEXT)))
          .a(
            getDetectLanguageMethod(),
            f_2.d(
              new MethodHandlers<
                DetectLanguageRequest,
                DetectLanguageResponse>(
                  this, METHODID_DETECT_LANGUAGE)))
          .c();
    }
  }

  public static final class mtStub extends h.a.o1.a<mtStub> {
    private mtStub(e_2 channel) {
      super(channel);
    }

    private mtStub(e_2 channel,
        h.a.d_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new stub of the same type with the given channel and options; the current stub is
     * left unchanged.
     */
    @Override
    public mtStub build(e_2 channel,
        h.a.d_2 callOptions) {
      return new mtStub(channel, callOptions);
    }

    /**
     * Results arrive through responseObserver rather than as a return value.
     */
    public void translateText(TranslateTextRequest request,
        g_2<TranslateTextResponse> responseObserver) {
      d_2.d(
          getChannel().h(getTranslateTextMethod(), getCallOptions()), request, responseObserver);
    }

    public void detectLanguage(DetectLanguageRequest request,
        g_2<DetectLanguageResponse> responseObserver) {
      d_2.d(
          getChannel().h(getDetectLanguageMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class mtBlockingStub extends h.a.o1.a<mtBlockingStub> {
    private mtBlockingStub(e_2 channel) {
      super(channel);
    }

    private mtBlockingStub(e_2 channel,
        h.a.d_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    public mtBlockingStub build(e_2 channel,
        h.a.d_2 callOptions) {
      return new mtBlockingStub(channel, callOptions);
    }

    /**
     * Hands the response straight back to the caller once d_2.h returns.
     */
    public TranslateTextResponse translateText(TranslateTextRequest request) {
      return d_2.h(
          getChannel(), getTranslateTextMethod(), getCallOptions(), request);
    }

    public DetectLanguageResponse detectLanguage(DetectLanguageRequest request) {
      return d_2.h(
          getChannel(), getDetectLanguageMethod(), getCallOptions(), request);
    }
  }

  public static final class mtFutureStub extends h.a.o1.a<mtFutureStub> {
    private mtFutureStub(e_2 channel) {
      super(channel);
    }

    private mtFutureStub(e_2 channel,
        h.a.d_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    public mtFutureStub build(e_2 channel,
        h.a.d_2 callOptions) {
      return new mtFutureStub(channel, callOptions);
    }

    /**
     * Yields a future for the single response instead of taking an observer.
     */
    public ListenableFuture<TranslateTextResponse> translateText(
        TranslateTextRequest request) {
      return d_2.j(
          getChannel().h(getTranslateTextMethod(), getCallOptions()), request);
    }

    public ListenableFuture<DetectLanguageResponse> detectLanguage(
        DetectLanguageRequest request) {
      return d_2.j(
          getChannel().h(getDetectLanguageMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch keys for MethodHandlers; they only need to be distinct and to match the pairing made
   * in bindService.
   */
  private static final int METHODID_TRANSLATE_TEXT = 0;
  private static final int METHODID_DETECT_LANGUAGE = 1;

  public static final class MethodHandlers<Req, Resp> implements
      f_2.f_3<Req, Resp>,
      f_2.c_2<Req, Resp>,
      f_2.d_2<Req, Resp>,
      f_2.a<Req, Resp> {
    private final mtImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(mtImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Id 0 or 1 selects the matching override; the unchecked casts hold only because bindService
     * gave each id the method with those types, and any other id throws AssertionError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, g_2<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_TRANSLATE_TEXT:
          serviceImpl.translateText((TranslateTextRequest) request,
              (g_2<TranslateTextResponse>) responseObserver);
          break;
        case METHODID_DETECT_LANGUAGE:
          serviceImpl.detectLanguage((DetectLanguageRequest) request,
              (g_2<DetectLanguageResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * The switch has only a default branch, so this overload throws AssertionError for every
     * method id.
     */
    @Override
    public g_2<Req> invoke(
        g_2<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * The service is looked up by its short name "mt", not by the qualified SERVICE_NAME.
   */
  public static abstract class mtBaseDescriptorSupplier {
    public Descriptors.FileDescriptor getFileDescriptor() {
      return MTProto.getDescriptor();
    }

    public Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("mt");
    }
  }

  public static final class mtFileDescriptorSupplier
      extends mtBaseDescriptorSupplier {
  }

  public static final class mtMethodDescriptorSupplier
      extends mtBaseDescriptorSupplier {
    private final String methodName;

    public mtMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    /**
     * findMethodByName returns null for a name the service lacks.
     */
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  private static volatile d1 serviceDescriptor;

  /**
   * Uses the same double-checked pattern as the method getters; calling those getters inside this
   * synchronized block is fine, because the lock on mtGrpc.class is reentrant.
   */
  public static d1 getServiceDescriptor() {
    d1 result = serviceDescriptor;
    if (result == null) {
      synchronized (mtGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = d1.c(SERVICE_NAME)
              .i(new mtFileDescriptorSupplier())
              .f(getTranslateTextMethod())
              .f(getDetectLanguageMethod())
              .g();
        }
      }
    }
    return result;
  }
}
