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

    /**
     * Equality ignores the fields declared here; only the parent's rules apply.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
