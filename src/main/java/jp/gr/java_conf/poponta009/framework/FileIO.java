/*
 * Abstracts opening input streams for bundled assets and stored files, an output stream for
 * writing a file, and a check that a file exists.
 */
package jp.gr.java_conf.poponta009.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {

    InputStream readAsset(String filename) throws IOException;

    InputStream readFile(String filename) throws IOException;

    OutputStream writeFile(String filename) throws IOException;

    boolean existFile(String filename);
}
