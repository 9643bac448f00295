/*
 * Abstract base for exporters that turn the report held by a DataOutputBI into a file; the
 * temp-file helpers put every file they create in the directory reported by CoreUtilityFactory's
 * file utility.
 */
package selverio.utilities.impl.jasperreports;

import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.CoreUtilityFactory;

public abstract class FormatoImpressaoBase {

    protected static final TLogger logger = TLogger.get(FormatoImpressaoBase.class);

    public abstract File buildOutputReport(DataOutputBI out) throws ExceptionExportRelatorio;

    public abstract File buildOutputReport(DataOutputBI out, File output) throws ExceptionExportRelatorio;

    public File createTempFile() throws IOException {
        String prefix = "MentorDoc";
        String sufix = ".file";
        return createTempFile(prefix, sufix);
    }

    /**
     * File.createTempFile makes an empty file whose name is the prefix, random digits and the
     * suffix; a prefix shorter than three characters raises IllegalArgumentException.
     */
    public File createTempFile(String prefix, String sufix) throws IOException {
        File output = File.createTempFile(prefix, sufix, CoreUtilityFactory.getUtilityFile().getFileTMPDir());
        return output;
    }

}
