/*
 * Entry points for importing a BI, each creating a new AuxImportBi per call. The file overload and
 * the two-argument byte overload save at once, and the repository DTO overload always saves. The
 * four-argument byte overload leaves saving to the caller.
 */
package selverio.utilities.impl.importexportbi;

import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.io.File;

import selverio.exceptions.ExceptionService;

public class UtilityImportExportBI {

    public BusinessIntelligence importBI(File f, Empresa emp) throws ExceptionService {
        return new AuxImportBi().importarDataBI(f, emp, true);
    }

    public BusinessIntelligence importBI(DTOVersaoBICompleto h, Empresa emp) throws ExceptionService {
        return new AuxImportBi().importarDataBI(h, emp);
    }

    /**
     * The bytes must be hex text, whereas a file is read as plain UTF-8.
     */
    public BusinessIntelligence importBI(byte[] data, Empresa emp) throws ExceptionService, ExceptionIO {
        return new AuxImportBi().importarDataBI(data, emp, true);
    }

    public BusinessIntelligence importBI(byte[] data, Empresa emp, boolean save) throws ExceptionService, ExceptionIO {
        return new AuxImportBi().importarDataBI(data, emp, save);
    }
}
