/*
 * Serializes block L records into the ECF text file as pipe-delimited lines ending in CR LF,
 * counting each line in the shared ContadorRegistros under its register code. L001 opens the block
 * and L990 closes it with the block's line count, so L990 must be written after all other L lines.
 * Each L030 period is followed by its own L100 lines, then its L200 lines, each with its L210
 * lines, and then its L300 lines.
 */
package selverio.service.impl.spedecf.versao008.util.blocol;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao008.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao008.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.service.impl.spedecf.versao008.model.blocol.RegL300;

public class UtilWritterBlocoL {

    private SpedEcfFormat008 form = new SpedEcfFormat008();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /*
     * L001 Abertura do Bloco L;
     */
    public void writterRegisterL001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "L001");
        wr.append(separator + blocosDadosInf.toString()); // (0=Com dados
                                                          // informados;
                                                          // 1=Sem dados
                                                          // informados).
        wr.append(separator + endOfRegister);
        // Counted only after the line is written, under its own register code.
        cont.soma1("L001");
    }

    /*
     * L990 Encerramento do Bloco L;
     */
    public void writterRegisterL990(PrintWriter wr, ContadorRegistros cont) {
        // Counted first so that the total written on this line includes the L990 line itself.
        cont.soma1("L990");
        wr.append(separator + "L990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('L')));
        wr.append(separator + endOfRegister);
    }

    /*
     * L030 Identificaçăo do Período a que se refere o Bloco L;
     */
    public void writterRegisterL030(List<RegL030> registrosL030, PrintWriter wr, ContadorRegistros cont) {
        for (RegL030 r : registrosL030) {
            wr.append(separator + "L030");
            wr.append(separator + form.formatDate(r.getDataInicial())); // Data Inicial
            wr.append(separator + form.formatDate(r.getDataFinal())); // Data Final
            wr.append(separator + form.formatString(r.getPeriodoApuracao())); // A00 anual, A01 a A12 meses, T01 a T04 trimestres
            wr.append(separator + endOfRegister);
            cont.soma1("L030");
            // The order of children within each period is fixed: L100, then L200 with their L210,
            // then L300. Each child writer skips a null list.
            writterRegisterL100(r.getRegistrosL100(), wr, cont);
            writterRegisterL200(r.getRegistrosL200(), wr, cont);
            writterRegisterL300(r.getRegistrosL300(), wr, cont);
        }
    }

    /*
     * L200 Demonstraçăo das Bases de Cálculo do IRPJ e da CSLL (Parte B do
     * e-Lalur);
     */
    private void writterRegisterL200(List<RegL200> registrosL200, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing; each L200 line is followed immediately by its own L210
        // lines.
        if (registrosL200 != null) {
            for (RegL200 r : registrosL200) {
                wr.append(separator + "L200");
                wr.append(separator + r.getCodigo());
                wr.append(separator + endOfRegister);
                cont.soma1("L200");
                writterRegisterL210(r.getRegistrosL210(), wr, cont);
            }
        }
    }

    /*
     * L100 Detalhamento dos balançetes mensais;
     */
    private void writterRegisterL100(List<RegL100> registrosL100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosL100 != null) {
            for (RegL100 r : registrosL100) {
                wr.append(separator + "L100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());
                // Level, nature code and parent account code are optional. A null writes just the
                // separator, leaving an empty column so the later fields keep their positions.
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNatureza() != null) {
                    wr.append(separator + r.getCodigoNatureza());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + r.getCodigoContaSuperior());
                } else {
                    wr.append(separator);
                }
                // Amounts are passed to formatNumber with the precision argument 2, while the
                // indicators are written as they are, without formatting.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getValorDebitos(), 2));
                wr.append(separator + form.formatNumber(r.getValorCreditos(), 2));
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);

                cont.soma1("L100");
            }
        }
    }

    /*
     * L210 Composiçăo da Base de Cálculo do IRPJ e CSLL.
     */
    private void writterRegisterL210(List<RegL210> registrosL210, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing; each L210 line carries code, description and a value
        // formatted with precision 2.
        if (registrosL210 != null) {
            for (RegL210 r : registrosL210) {
                wr.append(separator + "L210");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);

                cont.soma1("L210");
            }
        }
    }

    /*
     * L300 Demonstraçăo da Parte A do e-LALUR;
     */
    private void writterRegisterL300(List<RegL300> registrosL300, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing, as with the other child registers.
        if (registrosL300 != null) {
            for (RegL300 r : registrosL300) {
                wr.append(separator + "L300");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + String.valueOf(r.getTipo()));
                // Starting from an empty string makes this string concatenation whatever type
                // getNivel returns, so the char separator is never added to it as a number.
                wr.append("" + separator + r.getNivel());
                // These optional fields write an empty column when null.
                wr.append(separator + (r.getCodigoNatureza() != null ? r.getCodigoNatureza() : ""));
                wr.append(separator + (r.getCodContaSuperior() != null ? r.getCodContaSuperior() : ""));
                // Unlike L100 and L210, the value here uses the one-argument formatNumber
                // overload, while tipo and the indicator are converted with String.valueOf.
                wr.append(separator + form.formatNumber(r.getValor()));
                wr.append(separator + String.valueOf(r.getIndicadorValor()));
                wr.append(separator + endOfRegister);

                cont.soma1("L300");
            }
        }
    }
}
