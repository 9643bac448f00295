/*
 * Rewrites a fixed-width file built earlier into a conciliation file. Each line is read: header
 * and trailer lines are copied unchanged, every line typed 01 is rebuilt by
 * atualizarDadosConciliacao, and lines with any other prefix are dropped. The header must come
 * before the detail lines, because its end date, kept in a local during the read, drives both the
 * deleted-title branch and the liquidation lookup. For each detail line, two DAO queries decide
 * whether the value field becomes the all-nines value and which liquidation date is written. The
 * whole result is buffered and then written to caminho, replacing any content already there.
 */
package selverio.service.impl.arquivoserasa;

import com.touchcomp.basementortools.tools.date.ToolDate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.tools.DateUtil;

public class UtilCriarArquivoSerasaConciliacao {

    static void criarArquivoSerasaConciliacao(File arquivo, File caminho) throws FileNotFoundException, IOException {
        PrintWriter writer = new PrintWriter(new File(caminho.getAbsolutePath()));
        StringBuilder sb = new StringBuilder();
        sb.append(buildConciliacao(arquivo));

        writer.write(sb.toString());
        writer.flush();
        writer.close();
    }

    private static StringBuilder buildConciliacao(File arquivo) throws FileNotFoundException, IOException {
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        StringBuilder sb = new StringBuilder();
        Date dataFinal = null;
        while (buffer.ready()) {
            String linha = buffer.readLine();
            // An empty line would make substring throw StringIndexOutOfBoundsException.
            switch (linha.substring(0, 2)) {
                case "00":
                    sb.append(linha);
                    // Positions 44 to 52 hold the header end date: 2 type, 20 program, 14 CNPJ and
                    // an 8-digit start date end at position 44.
                    dataFinal = DateUtil.strToDate(linha.substring(44, 52), "yyyyMMdd");
                    sb.append("\n");
                    break;
                case "01":
                    // If no header line came first, dataFinal is still null here.
                    sb.append(atualizarDadosConciliacao(linha, dataFinal));
                    sb.append("\n");
                    break;
                case "99":
                    sb.append(linha);
                    sb.append("\n");
                    break;
            }
        }
        return sb;
    }

    private static String atualizarDadosConciliacao(String linha, Date dataFinal) {
        // Positions 0 to 36 keep the type, CNPJ, information type, title number and issue date as
        // written; 36 to 49 is the 13-character value, 49 to 57 the due date and 57 to 65 the
        // liquidation date.
        String linhaAtualizada = linha.substring(0, 36);
        // A title number that is not numeric after trimming throws NumberFormatException.
        Long titulo = Long.valueOf(linha.substring(18, 28).trim());
        // When the lookup finds no title id, the value becomes thirteen nines, the due date is
        // kept and the liquidation date becomes the header end date, or 00000000 if there was no
        // header.
        if (verificarTituloExclusao(titulo)) {
            linhaAtualizada += "9999999999999";
            linhaAtualizada += linha.substring(49, 57);
            linhaAtualizada += UtilityArquisoSerasa.formatarDatas8Digitos(dataFinal);
        } else {
            linhaAtualizada += linha.substring(36, 57);
            linhaAtualizada += verificarDataLiquidacao(titulo, dataFinal);
        }
        // Appends positions 65 to 130 unchanged, so a line shorter than 130 characters throws
        // StringIndexOutOfBoundsException.
        return linhaAtualizada += linha.substring(65, 130);
    }

    private static boolean verificarTituloExclusao(Long titulo) {
        Long idTitulo = CoreDAOFactory.getInstance().getDAOArquivoSerasa().pesquisarTituloDoTituloExcluido(titulo);
        // True when the DAO finds no title id for this number.
        return idTitulo == null;
    }

    private static String verificarDataLiquidacao(Long titulo, Date dataFinal) {
        // Expects a row holding the liquidation date and the tolerance days, or null when nothing
        // is found.
        Object[] result = CoreDAOFactory.getInstance().getDAOArquivoSerasa().pesquisarBaixaDoTitulo(titulo, dataFinal);
        if (result == null) {
            return UtilityArquisoSerasa.completarComBrancoDireita("", 8);
        } else {
            Date dataLiquidacao = (Date) result[0];
            Short diasTolerancia = (Short) result[1];
            if (dataLiquidacao != null) {
                if (diasTolerancia != null) {
                    // A null or non-positive tolerance leaves the date unchanged; a positive one
                    // is passed to ToolDate.previousDays, the same step buscarDataPagamentoTitulo
                    // applies.
                    if (diasTolerancia > 0) {
                        dataLiquidacao = ToolDate.previousDays(dataLiquidacao, diasTolerancia);
                    }
                }
                return UtilityArquisoSerasa.formatarDatas8Digitos(dataLiquidacao);
            } else {
                return UtilityArquisoSerasa.completarComBrancoDireita("", 8);
            }
        }
    }

}
