/*
 * No-op AudioItemListener, shared through a static instance whose onCompleted ignores playback
 * completion.
 */
package translate.dict.filmbilingual;

import app.media.audio.player.bean.AudioBean;

/**
 * 影视剧例句（电影剧照）
 *
 */
public final class AudioCompletedListener implements AudioBean.AudioItemListener {
    public static final AudioCompletedListener instance = new AudioCompletedListener();

    public final void onCompleted() {
    }
}
