/*
 * Process-wide relay that hands touch events from one view hierarchy to a registered consumer,
 * tagging each relayed event with ACTION_TRANSFER. It holds the producer and consumer only through
 * weak references, so registering does not keep either alive. The producer is read only by
 * hasProducer, while transfer goes straight to the consumer.
 */
package com.evrovan.translator.widgets;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 用于在View层次结构之间传递TouchEvent
 */
@UiThread
public class MotionEventPipeline {
    /**
     * Flag bit 0x10000 OR-ed into the action of forwarded events. getActionMasked keeps only the
     * low 8 bits and getActionIndex only bits 8-15, so both still read the plain action.
     */
    public static final int ACTION_TRANSFER = 1 << 16;

    public interface MotionEventConsumer {
        /**
         * MotionEvent到达消费通道后触发该回调
         * @return 是否消费了该事件
         */
        boolean consumeOnTouchEvent(MotionEvent event);
    }

    private static MotionEventPipeline instance;

    private WeakReference<Object> producer;
    private WeakReference<MotionEventConsumer> consumer;


    public static MotionEventPipeline get() {
        if (instance == null) {
            instance = new MotionEventPipeline();
        }
        return instance;
    }

    private MotionEventPipeline() {
    }

    /**
     * 设置消费者，传入null时清除当前消费者
     */
    public void setConsumer(MotionEventConsumer consumer) {
        // Registering the consumer already held again is a no-op, and any other non-null consumer
        // replaces the weak reference.
        if (this.consumer != null) {
            if (consumer == null) {
                this.consumer.clear();
                return;
            } else if (this.consumer.get() == consumer) {
                return;
            }
        }
        this.consumer = new WeakReference<>(consumer);
    }

    /**
     * 设置起点
     */
    public void setProducer(Object producer) {
        if (this.producer != null) {
            if (producer == null) {
                this.producer.clear();
                return;
            } else if (this.producer.get() == producer) {
                return;
            }
        }
        this.producer = new WeakReference<>(producer);
    }

    public boolean hasProducer() {
        return producer != null && producer.get() != null;
    }


    public boolean transfer(@NonNull MotionEvent event) {

        boolean handled = false;
        if (consumer != null && consumer.get() != null) {
            // The flag is OR-ed into the caller's own event object, so it stays set after transfer
            // returns. When the consumer has been cleared or collected, nothing is delivered and
            // false is returned.
            event.setAction(event.getAction() | ACTION_TRANSFER);
            handled = consumer.get().consumeOnTouchEvent(event);
        }
        return handled;
    }
}
