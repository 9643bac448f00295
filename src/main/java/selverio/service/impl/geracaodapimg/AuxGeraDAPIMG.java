/*
 * Creates a text file for the DAPI period in the given directory and closes it again right away. A
 * path that cannot be opened is logged and rethrown as an ExceptionService carrying the original
 * message.
 */
package selverio.service.impl.geracaodapimg;

import selverio.model.vo.Empresa;
import com.touchcomp.basementorlogger.TLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

class AuxGeraDAPIMG {

    private static TLogger logger = TLogger.get(AuxGeraDAPIMG.class);

    public void geracaoArquivoDAPIMG(Date periodo, File diretorio, Empresa empresa, String regimeRecolhimento, Short regimeEspecialFiscalizacao,
            Short optanteFundese, Short movimentoCafe, Short dapiSubstituicao, Date dataLimitePagamento) throws ExceptionService {

        PrintWriter pw = null;
        try {

            // The name is dapi_mg_ followed by the period formatted with the pattern dd_MM_yy and
            // then .txt, so two periods on the same day, month and year map to the same file. A
            // null diretorio fails here with a NullPointerException before anything is opened.
            File file = new File(diretorio.getAbsolutePath() + File.separator + "dapi_mg_" + DateUtil.dateToStr(periodo, "dd_MM_yy") + ".txt");
            // The PrintWriter(File) constructor creates the file or truncates an existing one, and
            // throws FileNotFoundException when it cannot.
            pw = new PrintWriter(file);
        } catch (FileNotFoundException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Problema ao escrever no arquivo. " + ex.getMessage());
        } finally {
            // pw is still null when the constructor threw, so this check keeps the finally block
            // from failing on close.
            if (pw != null) {
                pw.close();
            }
        }
    }
}
