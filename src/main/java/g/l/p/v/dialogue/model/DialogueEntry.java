package g.l.p.v.dialogue.model;

import app.collect.data.bean.CollectedItem;

public class DialogueEntry extends CollectedItem {
    // Despite its name, set while the row holds its translation: the list shows the translation
    // and its speaker when set, and the retranslate button when cleared (a failed request).
    public boolean translateFailed = true;
    public boolean pinned = false;
    //第一条记录的TTS type
    public String fromTtsType;
    //第二条记录的TTS type
    public String toTtsType;
    //说话方：1 左侧（中文一方），2 右侧
    public int speaker;
    public String userId;
    public String fromLanguageName;
    public String toLanguageName;
    //首次使用时生成的默认对话
    public boolean isPreset;
    //翻译完成后是否自动播放语音：列表绑定时播放一次后清除
    public boolean autoPlay;

    /**
     * Equality ignores the fields declared here; only the parent's rules apply.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
