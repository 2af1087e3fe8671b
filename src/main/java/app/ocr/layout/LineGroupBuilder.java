/*
 * Groups OCR lines into blocks. Lines are sorted by top y, the native merge writes a groupId into
 * each line, and lines are bucketed by that id. A bucket of several lines is wrapped in a
 * TextBlock, while a single line passes through and is then checked for centered runs. If the
 * merge returns a negative size, the sorted lines come back ungrouped and no centering runs.
 */
package app.ocr.layout;

import com.evrovan.ocr.OcrDetect;
import com.evrovan.ocr.OcrUtil;

import app.graphic.ocr.OcrResultInfo;
import app.graphic.ocr.TextBlock;
import ocr.translate.Logger2;
import ocr.graphic.GraphicResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineGroupBuilder extends SortedItemsBase {

    @Override
    public List<OcrResultInfo> buildGroups(List<OcrResultInfo> ocrItems, GraphicResult frame) {
        // Null or empty input is returned as it is.
        if (ocrItems == null || ocrItems.size() < 1) {
            Logger2.logTrace("GraphicManagers_Shoot", "build group array not init");
            return ocrItems;
        }

        // This is a sorted copy, so the caller's list keeps its order.
        List<OcrResultInfo> resultArray = sortByPosition(ocrItems);
        long beginTime = System.currentTimeMillis();
        try {
            int groupSize = mergeLines(resultArray, frame);
            List<OcrResultInfo> shootItemList = new ArrayList<OcrResultInfo>(resultArray.size());
            if (groupSize >= 0) {
                List<OcrResultInfo> groupedItems = new ArrayList<OcrResultInfo>(resultArray.size());
                // HashMap iteration decides the order of groups in the output, so single lines are
                // sorted again before centering.
                Map<Integer, List<OcrResultInfo>> groups = new HashMap<Integer, List<OcrResultInfo>>();
                groupByGroupId(resultArray, groups);

                addGroupsAndSingles(groupedItems, shootItemList, groups);
                resultArray = groupedItems;
            }

            // 对单行结果标记相邻的居中布局
            CenterLayoutChecker centerChecker = new CenterLayoutChecker();
            centerChecker.setXCheckEnabled(false);
            List<OcrResultInfo> sortedShootItems = sortByPosition(shootItemList);
            // Items already marked keep by an earlier chain do not start a new chain.
            for (int i = 0; i < sortedShootItems.size(); i++) {
                OcrResultInfo item = sortedShootItems.get(i);
                if (!item.isKeep()) {
                    centerChecker.chainCenterItems(sortedShootItems, i, item);
                }
            }
        } finally {
            Logger2.logTrace("GraphicManagers_Shoot", "build group cast time: " + (System.currentTimeMillis() - beginTime));
        }

        return resultArray;
    }

    /**
     * A bucket of one goes into both lists, so only single lines take part in centering; a larger
     * bucket becomes one TextBlock holding its lines.
     */
    public final void addGroupsAndSingles(List<OcrResultInfo> outputItems,
                                     List<OcrResultInfo> shootItems, Map<Integer,
            List<OcrResultInfo>> groups) {
        for (int groudId : groups.keySet()) {
            List<OcrResultInfo> lineItems = groups.get(groudId);

            if (lineItems.size() == 1) {
                outputItems.add(lineItems.get(0));

                shootItems.add(lineItems.get(0));
            } else {
                TextBlock group = new TextBlock();
                group.setLines(lineItems);
                outputItems.add(group);
            }
        }
    }

    /**
     * Within a bucket, lines keep the order of ocrItems; for example, ids 2, 1, 2 give 2 mapped to
     * the first and third lines and 1 mapped to the second.
     */
    public final void groupByGroupId(List<OcrResultInfo> ocrItems, Map<Integer, List<OcrResultInfo>> groups) {
        for (int i = 0; i < ocrItems.size(); i++) {
            OcrResultInfo item = ocrItems.get(i);

            int groudId = item.getTextLine().groupId;
            List<OcrResultInfo> groupList = groups.get(groudId);
            if (groupList == null) {
                groupList = new ArrayList<OcrResultInfo>();
            }

            groupList.add(item);
            groups.put(groudId, groupList);
        }
    }

    /**
     * Lines go to the native merge in sorted order along with the frame size. groupByGroupId later
     * reads groupId through getTextLine, so it depends on the changes the merge makes.
     */
    public final int mergeLines(List<OcrResultInfo> ocrItems, GraphicResult frame) {
        OcrDetect.TextLineNative[] textLineNatives = new OcrDetect.TextLineNative[ocrItems.size()];

        for (int i = 0; i < ocrItems.size(); i++) {
            textLineNatives[i] = ocrItems.get(i).getTextLine();
        }

        int groupSize =
                OcrUtil.getInstance().mergeLine(textLineNatives, frame.getWidth(), frame.getHeight());

        //merge component modify textLineNatives.groupId
        for (int i = 0; i < ocrItems.size(); i++) {
            ocrItems.get(i).syncContent();
        }
        return groupSize;
    }

}
