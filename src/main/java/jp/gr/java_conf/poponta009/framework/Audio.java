/*
 * Factory interface that creates Music and Sound objects from a file name.
 */
package jp.gr.java_conf.poponta009.framework;

public interface Audio {

    Music newMusic(String filename);

    Sound newSound(String filename);

}
