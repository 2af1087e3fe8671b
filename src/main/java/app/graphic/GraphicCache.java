/*
 * Keeps OCR result frames between detection passes, indexed by id. setFrames() resets the four
 * collections and sorts the frames: each TextBlock goes into groups and is indexed through its
 * lines, while every other frame goes into singleFrames and is indexed itself. updateFrames()
 * matches a new array of native text lines against that index and keeps only valid frames, binding
 * each one to its line. It then trims groups and singles to the surviving ids and rebuilds
 * orderedFrames. setFrames() must run first so that groups and orderedFrames exist.
 */
package app.graphic;

import app.graphic.ocr.OcrResultInfo;
import app.graphic.ocr.TextBlock;

import com.evrovan.ocr.OcrDetect;

import ocr.translate.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphicCache {
    public Map<Integer, OcrResultInfo> framesById;
    public List<OcrResultInfo> singleFrames;
    public List<TextBlock> groups;
    public List<OcrResultInfo> orderedFrames;

    public void clear() {
        if (framesById != null)
            framesById.clear();
        if (singleFrames != null)
            singleFrames.clear();
        if (groups != null)
            groups.clear();
        if (orderedFrames != null)
            orderedFrames.clear();
    }

    /**
     * 单个目标与分组按顺序合并后的列表
     */
    public List<OcrResultInfo> getOrderedFrames() {
        return this.orderedFrames;
    }

    /**
     * Null or empty input leaves the previous cache untouched; otherwise old contents are cleared
     * first, so frames from an earlier call never mix with new ones.
     */
    public void setFrames(List<OcrResultInfo> frames) {
        if (frames != null && frames.size() > 0) {
            resetLists(frames);
            distributeFrames(frames);
        }
    }

    public boolean hasFrames() {
        return framesById != null && framesById.size() > 0;
    }

    /**
     * 判断每一个目标数据是否稳定
     */
    public boolean checkAllValid(OcrDetect.TextLineNative[] tlsNative) {
        // Returns false before any setFrames or after release(); null entries, unknown ids and
        // invalid frames never count against the result, so an empty array yields true.
        if (framesById == null) return false;

        for (OcrDetect.TextLineNative tln : tlsNative) {
            if (tln == null) continue;

            OcrResultInfo frame = framesById.get(tln.id);
            if (frame != null && frame.isValid()) {
                if (!frame.isStable(tln)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Unlike clear(), this also drops the collections, so hasFrames() turns false, updateFrames()
     * returns at once and the next setFrames() allocates fresh ones.
     */
    public void release() {
        if (framesById != null) {
            framesById.clear();
            framesById = null;
        }
        if (singleFrames != null) {
            singleFrames.clear();
            singleFrames = null;
        }
        if (groups != null) {
            groups.clear();
            groups = null;
        }
        if (orderedFrames != null) {
            orderedFrames.clear();
            orderedFrames = null;
        }
    }

    /**
     * 以OcrResultInfo的ID为索引
     */
    public final void indexFrames(Collection<OcrResultInfo> frames) {
        // Expects framesById to exist; a frame whose id appears twice keeps the later frame.
        framesById.clear();

        if (frames.size() > 0) {
            for (OcrResultInfo frame : frames) {
                if (frame == null) continue;
                this.framesById.put(frame.getId(), frame);
            }
        }
    }


    public final void resetLists(List<OcrResultInfo> frames) {
        if (this.framesById == null) {
            this.framesById = new HashMap<>(frames.size());
        } else {
            this.framesById.clear();
        }

        if (this.singleFrames == null) {
            this.singleFrames = new ArrayList<>(frames.size());
        } else {
            this.singleFrames.clear();
        }

        if (this.groups == null) {
            this.groups = new ArrayList<>(frames.size());
        } else {
            this.groups.clear();
        }

        if (this.orderedFrames == null) {
            this.orderedFrames = new ArrayList<>(frames.size());
        } else {
            this.orderedFrames.clear();
        }
    }

    /**
     * 分类汇总数据
     */
    public final void distributeFrames(List<OcrResultInfo> frames) {
        for (OcrResultInfo frame : frames) {
            if (frame instanceof TextBlock) {
                TextBlock block = (TextBlock) frame;
                groups.add(block);
                for (OcrResultInfo line : block.getLines()) {
                    framesById.put(line.id, line);
                }
            } else {
                singleFrames.add(frame);
                framesById.put(frame.id, frame);
            }
        }
    }

    /**
     * 合并单个目标与分组，生成有序列表
     */
    public final void flattenFrames() {
        // Each block receives the current index to trim its lines against.
        for (final TextBlock parent : groups) {
            parent.retainLines(framesById);
        }

        orderedFrames.clear();
        if (singleFrames != null) {
            // Walks backwards so a removal doesn't shift the next entry past the loop index.
            for (int i = singleFrames.size() - 1; i >= 0; i--) {
                if (!framesById.containsKey(singleFrames.get(i).id)) {
                    singleFrames.remove(i);
                }
            }
            // Singles come first, then every group, including one whose lines were all dropped.
            orderedFrames.addAll(singleFrames);
        }
        if (groups != null) {
            orderedFrames.addAll(groups);
        }
    }

    /**
     * 收集有效的目标数据，并绑定文本行
     */
    public final void collectFrame(OcrDetect.TextLineNative tln, Collection<OcrResultInfo> frames) {

        OcrResultInfo frame = framesById.get(tln.id);
        // A missing or invalid frame is only logged and not collected, so its id leaves the index
        // once updateFrames re-indexes.
        if (frame != null && frame.isValid()) {
            frames.add(frame);
            frame.attachTextLine(tln);
        } else {
            Logger2.logTrace("GraphicCacheManager", "frame is null or invalid, id: " + tln.id);
        }
    }

    public void updateFrames(OcrDetect.TextLineNative[] tlsNative) {
        if (framesById == null)
            return;

        List<OcrResultInfo> newFrames = new ArrayList<>(framesById.size());

        for (OcrDetect.TextLineNative tln : tlsNative) {
            if (tln == null) {
                continue;
            }

            // A line id given twice collects its frame twice, but indexing by id keeps one entry.
            collectFrame(tln, newFrames);
        }

        // Continuing the example, lines with ids 1 and 3 leave keys {1,3}, single A survives and
        // orderedFrames becomes [A, B].
        indexFrames(newFrames);
        flattenFrames();
        Logger2.logTrace("GraphicCacheManager", "Update result: " + framesById.values().size());
    }

}
