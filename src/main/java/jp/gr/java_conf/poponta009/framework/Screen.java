/*
 * Base class for one game screen. It keeps the Game it was built with, is driven each frame by
 * update and present, and receives pause, resume and dispose lifecycle calls.
 */
package jp.gr.java_conf.poponta009.framework;

public abstract class Screen {

    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    // 毎フレームの画面の変化を行う
    public abstract void update(float deltaTime);

    // 毎フレームの描画処理を行う
    public abstract void present(float deltaTime);

    // ロストフォーカスが呼ばれた時の処理
    public abstract void pause();

    // ゲーム再開時の処理
    public abstract void resume();

    // このスクリーンが不要になった場合に、割り当てられた資源を開放
    public abstract void dispose();
}
