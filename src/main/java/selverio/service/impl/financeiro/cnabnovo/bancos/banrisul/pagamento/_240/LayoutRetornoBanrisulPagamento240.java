/*
 * Reads a fixed-width payment return file line by line and turns each record whose type character
 * is "3" into a RetornoPagamentoCnab. The caller opens the reader with createBufferedReader and
 * must call resetVariables before readFile, or adding to the list fails on null. isBankValid
 * consumes the first line as the header: it rejects a file marked as a remittance and compares the
 * bank code. readFile then reads the remaining lines, closes the reader in every case, and fills
 * the list that getList returns.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.banrisul.pagamento._240;

import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._240.ConstantsRetornoBancoBrasil240;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RetornoPagamentoCnabInterface;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoPagamentoCnab;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutRetornoBanrisulPagamento240 implements RetornoPagamentoCnabInterface {

    private final TLogger logger = TLogger.get(LayoutRetornoBanrisulPagamento240.class);
    /**
     * Shared by isBankValid and readFile, so the line isBankValid consumes is never seen by
     * readFile. Both methods close it when they fail or finish.
     */
    private BufferedReader buffer;
    private List<RetornoPagamentoCnab> retornoBancoBrasilRecebimento240CNAB;
    private File arquivo;

    @Override
    public void createBufferedReader(File file) throws IOException {
        arquivo = file;
        FileReader fileReader = new FileReader(arquivo);
        buffer = new BufferedReader(fileReader);
    }

    @Override
    public void resetVariables() {
        retornoBancoBrasilRecebimento240CNAB = new ArrayList<>();
    }

    @Override
    public Boolean isBankValid(InstituicaoValores instValor) throws IOException {
        try {
            // An empty file makes line null, and a short line makes substring throw. Either error
            // is caught below after the reader is closed.
            String line = buffer.readLine();
            // Offset 7 holds the record type, and the remittance check runs only when that type is
            // "0". The bank code in the first three columns is compared in every case.
            if (line.substring(7, 8).equals("0")) {
                analyzeHeader(line);
            }
            String nrBanco = line.substring(0, 3);
            return nrBanco.equals(instValor.getNrBanco());
        } catch (IOException | RuntimeException e) {
            buffer.close();
            throw e;
        }
    }

    private void analyzeHeader(String line) throws IOException {
        // A "1" at zero-based offset 142 is the value the remittance writer puts in its header, so
        // such a file is refused with an IOException.
        if (line.substring(142, 143).equals("1")) { //valida se é remessa
            throw new IOException("O arquivo selecionado n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Opera\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo cancelada!");
        }
    }

    @Override
    public void readFile(EmpresaFinanceiro empresaFinanceiro) throws IOException, ExceptionCnab {
        try {
            // ready() stops the loop once no more input is buffered without blocking. Lines of any
            // type other than "3" are skipped.
            while (buffer.ready()) {
                String line = buffer.readLine();

                if (line.startsWith("3", 7)) {
                    RetornoPagamentoCnab retornoBancoBrasil = new RetornoPagamentoCnab();

                    setRetornoBancoBrasilDatailSegT(retornoBancoBrasil, line);

                    // The title is looked up by the 15-character number read from the line. The
                    // record is added to the list whether or not a title is found.
                    Titulo titulo = UtilityArquivoCnab.buscarTituloPagamento(retornoBancoBrasil.getNrTitulo());
                    ConfiguracaoCnab configuracao = null;
                    if (titulo != null) {
                        configuracao = titulo.getConfiguracaoCnab();
                    }

                    retornoBancoBrasilRecebimento240CNAB.add(retornoBancoBrasil);
                }
            }
        } catch (ExceptionService ex) {
            // A service error is logged and reported to the caller, since the list is incomplete.
            logger.error(ex.getClass(), ex);
            throw new IOException(ex.getMessage(), ex);
        } finally {
            buffer.close();
        }
    }

    /**
     * Fills the return entry from fixed offsets: title number at columns 58 to 72, occurrence date
     * at 73 to 80, and up to five two-character occurrence codes from 213 to 222. A line shorter
     * than 223 characters throws StringIndexOutOfBoundsException.
     */
    private void setRetornoBancoBrasilDatailSegT(RetornoPagamentoCnab retornoBancoBrasil, String line) {
        retornoBancoBrasil.setNrTitulo(line.substring(58, 73));
        retornoBancoBrasil.setDataOcorrencia(line.substring(73, 81));

        String codMovRetorno = "";

        // A blank code is trimmed to empty and skipped, so an entry carries only the codes and
        // messages that are actually present.
        String codOcorrencia1 = line.substring(213, 215).trim();
        if ((codOcorrencia1 != null) && (!codOcorrencia1.isEmpty())) {
            retornoBancoBrasil.setCodOcorrencia1(codOcorrencia1);
            retornoBancoBrasil.setMsgOcorrencia1(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia1));
        }

        String codOcorrencia2 = line.substring(215,
            217).trim();
        if ((codOcorrencia2 != null) && (!codOcorrencia2.isEmpty())) {
            retornoBancoBrasil.setCodOcorrencia2(codOcorrencia2);
            retornoBancoBrasil.setMsgOcorrencia2(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia2));
        }

        String codOcorrencia3 = line.substring(217,
            219).trim();
        if ((codOcorrencia3 != null) && (!codOcorrencia3.isEmpty())) {
            retornoBancoBrasil.setCodOcorrencia3(codOcorrencia3);
            retornoBancoBrasil.setMsgOcorrencia3(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia3));
        }

        String codOcorrencia4 = line.substring(219,
            221).trim();
        if ((codOcorrencia4 != null) && (!codOcorrencia4.isEmpty())) {
            retornoBancoBrasil.setCodOcorrencia4(codOcorrencia4);
            retornoBancoBrasil.setMsgOcorrencia4(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia4));
        }

        String codOcorrencia5 = line.substring(221,
            223).trim();
        if ((codOcorrencia5 != null) && (!codOcorrencia5.isEmpty())) {
            retornoBancoBrasil.setCodOcorrencia5(codOcorrencia5);
            retornoBancoBrasil.setMsgOcorrencia5(ConstantsRetornoBancoBrasil240.getInfoMotivoOcorrenciaByCodigo(codMovRetorno, codOcorrencia5));
        }
    }

    @Override
    public List<RetornoPagamentoCnab> getList() {
        return retornoBancoBrasilRecebimento240CNAB;
    }

}
