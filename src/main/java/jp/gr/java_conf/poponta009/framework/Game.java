/*
 * Hub that a Screen uses to reach input, file access, graphics and audio, and through which the
 * active Screen is queried and replaced.
 */
package jp.gr.java_conf.poponta009.framework;

public interface Game {

    // 入力機能
    Input getInput();

    // ファイル入出力機能
    FileIO getFileIO();

    // 画像などの描画
    Graphics getGraphics();

    // 音楽
    Audio getAudio();

    // ゲームの開始時に最初に実行される画面のインスタンスを取得する
    Screen getStartScreen();

    // 現在の画面のインスタンス
    Screen getCurrentScreen();

    // nextScreenに指定されたインスタンスを実行する
    void setScreen(Screen nextScreen);
}
