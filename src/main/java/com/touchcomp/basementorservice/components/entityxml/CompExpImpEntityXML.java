/*
 * Turns exported entity XML into an object through UtilityExportImportEntityXML. Before that, it
 * rewrites the former package prefix in class names to the given entity package. The stream
 * overload reads the whole stream as UTF-8 text and delegates to the string overload. Both
 * overloads report read or conversion failures as ExceptionIO.
 */
package com.touchcomp.basementorservice.components.entityxml;

import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.importexportentityxml.UtilityExportImportEntityXML;

/**
 * Reads entities exported as XML (UtilityExportImportEntityXML). Files exported under the
 * product's former entity package name their classes there; their classes are read in the entity
 * package given.
 */
@Component
public class CompExpImpEntityXML {

    /**
     * Ends with a dot so that only names inside this package match; the replacement adds the dot
     * back after the new package.
     */
    private static final String PACOTE_ANTIGO = "com.touchcomp.basementor.model.vo.";

    public Object fileToEntity(InputStream in, Long versao, boolean showExceptionFieldNotFound, String pacoteEntidades) throws ExceptionIO {
        try {
            // IOUtils.toString reads to the end of the stream but does not close it; the caller
            // keeps ownership of the stream.
            return fileToEntity(IOUtils.toString(in, StandardCharsets.UTF_8), versao, showExceptionFieldNotFound, pacoteEntidades);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public Object fileToEntity(String xml, Long versao, boolean showExceptionFieldNotFound, String pacoteEntidades) throws ExceptionIO {
        String conteudo = xml;
        // Example: the old prefix followed by "Produto" becomes pacoteEntidades + ".Produto"; with
        // a null or empty package, or null xml, the text goes on unchanged.
        if (pacoteEntidades != null && !pacoteEntidades.isEmpty() && conteudo != null) {
            conteudo = conteudo.replace(PACOTE_ANTIGO, pacoteEntidades + ".");
        }
        try {
            return new UtilityExportImportEntityXML().fileToEntity(conteudo, versao, showExceptionFieldNotFound);
        } catch (ExceptionService e) {
            throw new ExceptionIO(e.getMessage(), e);
        }
    }
}
