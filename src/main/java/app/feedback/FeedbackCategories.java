/*
 * Holds the eight feedback category labels and, for each category, a list of sub-option labels at
 * the same index. onCategoryClicked sends a report for the first three positions only.
 */
package app.feedback;

import app.core.translator.profile2.setting.SettingReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackCategories {

    /**
     * This is a fixed-size list from Arrays.asList, so callers of getCategoryNames cannot add or
     * remove entries.
     */
    private final List<String> categoryNames = Arrays.asList("文本翻译", "拍照翻译", "语音对话", "文档翻译", "英文批改", "快译狗", "单词本", "其他");

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public List<List<String>> getSubOptions() {
        return subOptions;
    }

    /**
     * This field comes before the initializer block below. Java runs field initializers and
     * initializer blocks in source order, so the list exists, sized from the already-set
     * categoryNames, before the block fills it.
     */
    private final List<List<String>> subOptions = new ArrayList<>(categoryNames.size());

    {
        subOptions.add(Arrays.asList("翻译不准", "音标问题", "发音错误", "展示异常"));
        subOptions.add(Arrays.asList("翻译不准确,不完整等", "等待时间太长", "显示内容错乱", "翻译语种缺失"));
        subOptions.add(Arrays.asList("识别不准确,不完整等", "翻译不准", "语种缺失", "发音问题", "操作问题", "等待时间太长"));
        subOptions.add(Arrays.asList("上传文档失败", "翻译文档失败", "预览操作问题", "保存文档问题", "等待时间太长"));
        subOptions.add(Arrays.asList("语法纠错不正确", "点评不够具体", "句子升级效果不佳", "等待时间太长"));
        subOptions.add(Arrays.asList("悬浮球打不开", "辅助权限打不开", "支持语种太少"));
        subOptions.add(Arrays.asList("操作问题", "词汇同步问题", "推荐词书太少"));
        // The last category gets an empty list, which keeps both lists at eight entries so indexes
        // line up.
        subOptions.add(new ArrayList<String>(0));
    }

    public void onCategoryClicked(int position) {
        // Positions 3 and above fall to the default and send no report.
        switch (position) {
            case 0:
                SettingReporter.Companion.getInstance().reportSearch();
                break;
            case 1:
                SettingReporter.Companion.getInstance().reportLaunch();
                break;
            case 2:
                SettingReporter.Companion.getInstance().reportShare();
                break;
            default:
                break;
        }
    }
}
