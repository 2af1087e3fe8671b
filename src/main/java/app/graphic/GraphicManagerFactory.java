/*
 * Picks a graphic handler for the device: when CpuUtils does not report a 64-bit CPU it returns an
 * InvalidGraphicHandler, otherwise a manager that groups lines with a new LineGroupBuilder, either
 * the local-detection one or the online one.
 */
package app.graphic;

import android.content.Context;

import ocr.graphic.GraphicHandler;
import ocr.graphic.InvalidGraphicHandler;
import ocr.graphic.StringFilter;
import app.ocr.layout.LineGroupBuilder;
import app.util4.CpuUtils;

@Deprecated
public class GraphicManagerFactory {
    public static GraphicHandler create(boolean offLine, Context context, StringFilter strF) {
        if (!isSupported()) {
            return new InvalidGraphicHandler();
        }
        BaseGraphicManager manager;
        LineGroupBuilder model = new LineGroupBuilder();
        if (offLine) {
            manager = new LocalDetectGraphicManager(model, strF);
            return manager;
        }
        OnlineRecogTransGraphicManager onlineAppGraphicManager = new OnlineRecogTransGraphicManager(model, strF);
        // Only the online manager receives the context here.
        onlineAppGraphicManager.setContext(context);
        return onlineAppGraphicManager;

    }

    public static GraphicHandler createOffline(StringFilter strF) {
        if (!isSupported()) {
            return new InvalidGraphicHandler();
        }
        LineGroupBuilder groupBuilder = new LineGroupBuilder();
        return new LocalDetectGraphicManager(groupBuilder, strF);
    }

    /**
     * Support depends only on CpuUtils reporting a 64-bit CPU.
     */
    public static boolean isSupported() {
        return CpuUtils.is64BitCpu();
    }
}
