/*
 * Input contract that Game.getInput returns; TouchHandler hands its touches on as TouchEvent.
 */
package jp.gr.java_conf.poponta009.framework;

public interface Input {

    // タッチイベント
    class TouchEvent {
    }
}
