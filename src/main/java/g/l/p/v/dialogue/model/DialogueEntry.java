package g.l.p.v.dialogue.model;

import app.collect.data.bean.CollectedItem;

public class DialogueEntry extends CollectedItem {
    //标记翻译数据，是否翻译失败
    public boolean translateFailed = true;
    public boolean pinned = false;
    //第一条记录的TTS type
    public String fromTtsType;
    //第二条记录的TTS type
    public String toTtsType;
    //说话方：1 左侧（中文一方），2 右侧
    public int speaker;
    //界面上的一侧：1 或 2
    public int side;
    public String userId;
    public String fromLanguageName;
    public String toLanguageName;
    //首次使用时生成的默认对话
    public boolean isPreset;
    //翻译完成后是否自动播放语音
    public boolean autoPlay;
    //列表绑定时需要播放一次语音
    public boolean pendingPlay;
    public boolean translated;
    public boolean retranslating;

    /**
     * Equality ignores the fields declared here; only the parent's rules apply.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
