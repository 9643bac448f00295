package com.touchcomp.basementortools.tools.file;

import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * File helpers.
 */
public class ToolFile {

    private ToolFile() {
    }

    /**
     * Reads the whole stream as text in the given charset and closes it.
     */
    public static String getConteudoArquivo(InputStream in, String charset) throws ExceptionIO {
        // The caller's stream is always closed, even when reading fails. The whole content is held
        // in memory.
        try (InputStream is = in) {
            return new String(is.readAllBytes(), Charset.forName(charset));
        } catch (IOException e) {
            throw new ExceptionIO("Error reading file: " + e.getMessage(), e);
        }
    }
}
