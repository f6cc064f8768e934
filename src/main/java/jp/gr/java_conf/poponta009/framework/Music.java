/*
 * Playback contract for a music track: play, stop, pause, looping and volume control, state
 * queries, and dispose to release it.
 */
package jp.gr.java_conf.poponta009.framework;

public interface Music {

    void play();

    void stop();

    void pause();
    // ループ再生の可否
    void setLooping(boolean looping);

    void setVolume(float volume);

    boolean isPlaying();

    boolean isStopped();

    // ループ再生に関する設定
    boolean isLooping();
    // 資源の解放
    void dispose();
}
