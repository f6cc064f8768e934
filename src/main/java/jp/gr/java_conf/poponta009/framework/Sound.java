/*
 * Sound clip contract: play at a given volume, and dispose to release it.
 */
package jp.gr.java_conf.poponta009.framework;

public interface Sound {

    // 音源の再生
    void play(float volume);

    // 音源の解放
    void dispose();
}
