/*
 * Writes the X block of an ECF text file as pipe-delimited records, each line opening with '|' and
 * ending with "|\r\n", e.g. "|X001|0|\r\n". Every method appends its records to the shared
 * PrintWriter and adds one entry per written line to the ContadorRegistros under that record's
 * code. X340 and X450 write their child records straight after each parent line, so every child
 * group sits under the parent that owns it. The caller chooses the order of the top-level calls.
 * X990 reads the counter, so it has to come after every X record it should total.
 */
package selverio.service.impl.spedecf.versao012.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX280;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX292;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX340;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX350;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX351;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX352;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX353;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX354;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX355;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX450;
import selverio.service.impl.spedecf.versao012.model.blocox.RegX451;

public class UtilWritterBlocoX {

    /**
     * One shared formatter does every field's text, date and number conversion for all calls.
     */
    private SpedEcfFormat012 form = new SpedEcfFormat012();

    /**
     * Record terminator. It is appended after the final separator, so each record line ends
     * "|\r\n".
     */
    private String endOfRegister = "\r\n";
    /**
     * Kept as a char, and each concatenation pairs it with a String, so + builds text rather than
     * adding char codes. A bare wr.append(separator) writes one '|' and leaves an empty field.
     */
    private char separator = '|';

    /**
     * Opens the block with the given indicator, e.g. 0 gives "|X001|0|\r\n". blocosDadosInf must
     * be non-null because toString is called on it.
     */
    public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "X001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("X001");
    }

    public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is bumped before getNrLinhas('X') is read, so this closing X990 entry is
        // already in the counter when the total is taken. Moving the increment after the read
        // would change the number written.
        cont.soma1("X990");
        wr.append(separator + "X990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Writes one X280 line per list element, with its five fields in order. An empty list writes
     * nothing and counts nothing.
     */
    public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter wr, ContadorRegistros cont) {
        for (RegX280 b : registrosX280) {
            wr.append(separator + "X280");
            wr.append(separator + form.formatString(b.getCodigoBeneficioFiscal(), 2));
            wr.append(separator + form.formatString(b.getIndicadorProjetos()));
            wr.append(separator + form.formatString(b.getAtoConcessorio()));
            wr.append(separator + form.formatDate(b.getDataVigenciaInicial()));
            wr.append(separator + form.formatDate(b.getDataVigenciaFinal()));
            wr.append(separator + endOfRegister);
            cont.soma1("X280");
        }
    }

    public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter wr, ContadorRegistros cont) {
        for (RegX292 b : registrosX292) {
            wr.append(separator + "X292");
            wr.append(separator + form.formatString(b.getCodigo()));
            wr.append(separator + form.formatString(b.getDescricao()));
            wr.append(separator + form.formatNumber(b.getValor(), 2));
            wr.append(separator + endOfRegister);
            cont.soma1("X292");
        }
    }

    /**
     * Writes each X340 line and, straight after it, that entry's X350 to X355 children, so each
     * child group follows its own parent in the output.
     */
    public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter wr, ContadorRegistros cont) {
        for (RegX340 b : registrosX340) {
            wr.append(separator + "X340");
            wr.append(separator + form.formatString(b.getPessoa()));
            // A NIF that is null, or empty after trimming spaces, is replaced by the literal 0000,
            // so this field is never left empty.
            if (b.getNif() != null && b.getNif().trim().length() > 0) {
                wr.append(separator + form.formatString(b.getNif()));
            } else {
                wr.append(separator + "0000");
            }
            // toString is called on the control indicator directly, so a null value throws
            // NullPointerException after part of the line has already been written.
            wr.append(separator + b.getIndicadorControle().toString());
            wr.append(separator + form.formatString(b.getPais()));
            wr.append(separator + form.formatString(b.getIndicadorIsencaoPetroleo()));
            wr.append(separator + form.formatString(b.getIndicadorConsolidacao()));
            // The reason for non-consolidation is written only when the indicator is exactly "N".
            // For any other value, the bare separator leaves an empty field so later positions
            // stay aligned. The indicator must be non-null, since equals is called on it.
            if (b.getIndicadorConsolidacao().equals("N")) {
                wr.append(separator + b.getMotivoNaoConsolidacao().toString());
            } else {
                wr.append(separator);
            }
            wr.append(separator + endOfRegister);
            cont.soma1("X340");
            // The children are written in the fixed order X350, X351, X352, X353, X354, X355, and
            // each writer adds its own counter entries.
            writterRegisterX350(b.getRegistrosX350(), wr, cont);
            writterRegisterX351(b.getRegistrosX351(), wr, cont);
            writterRegisterX352(b.getRegistrosX352(), wr, cont);
            writterRegisterX353(b.getRegistrosX353(), wr, cont);
            writterRegisterX354(b.getRegistrosX354(), wr, cont);
            writterRegisterX355(b.getRegistrosX355(), wr, cont);
        }
    }

    /**
     * Unlike the X351 to X355 writers, this loop has no null check, so the list passed in must be
     * non-null. An empty list writes nothing.
     */
    public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter wr, ContadorRegistros cont) {
        for (RegX350 b : registrosX350) {
            wr.append(separator + "X350");
            wr.append(separator + form.formatNumber(b.getValorReceitaLiquida(), 2));
            wr.append(separator + form.formatNumber(b.getValorCustoBensServicos(), 2));
            wr.append(separator + form.formatNumber(b.getValorLucroBruto(), 2));
            wr.append(separator + form.formatNumber(b.getValorReceitasAuferidas(), 2));
            wr.append(separator + form.formatNumber(b.getValorOutrasReceitasOperacionais(), 2));
            wr.append(separator + form.formatNumber(b.getValorDespesasBrasil(), 2));
            wr.append(separator + form.formatNumber(b.getValorDespesasOperacional(), 2));
            wr.append(separator + form.formatNumber(b.getValorLucroOperacional(), 2));
            wr.append(separator + form.formatNumber(b.getValorReceitasParticipacao(), 2));
            wr.append(separator + form.formatNumber(b.getValorOutrasReceitas(), 2));
            wr.append(separator + form.formatNumber(b.getValorOutrasDespesas(), 2));
            wr.append(separator + form.formatNumber(b.getValorLucroLiquidoAntesIR(), 2));
            wr.append(separator + form.formatNumber(b.getValorLucroArbitrado(), 2));
            wr.append(separator + form.formatNumber(b.getValorImpostoDevido(), 2));
            wr.append(separator + form.formatNumber(b.getValorLucroLiquido(), 2));
            wr.append(separator + endOfRegister);
            cont.soma1("X350");
        }
    }

    public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter wr, ContadorRegistros cont) {
        // A null list is handled like an empty one: no lines and no counter entries.
        if (registrosX351 != null) {
            for (RegX351 b : registrosX351) {
                wr.append(separator + "X351");
                wr.append(separator + form.formatNumber(b.getValorResultadoInvProprio(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoInvProprioReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorIsencaoPetroleo(), 2));
                wr.append(separator + form.formatNumber(b.getValorIsencaoPetroleoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoNegativoAcumulado(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoPositivoTributado(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoPostivoTributadoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoPago(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoPagoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoPagoRendimento(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoPagoRendimentoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoRetidoExterior(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoRetidoExteriorReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorImpostoRetidoBrasil(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X351");
            }
        }
    }

    public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter wr, ContadorRegistros cont) {
        if (registrosX352 != null) {
            for (RegX352 b : registrosX352) {
                wr.append(separator + "X352");
                wr.append(separator + form.formatNumber(b.getValorResultadoPeriodo(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoPeriodoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorLucro(), 2));
                wr.append(separator + form.formatNumber(b.getValorLucroReal(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X352");
            }
        }
    }

    public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter wr, ContadorRegistros cont) {
        if (registrosX353 != null) {
            for (RegX353 b : registrosX353) {
                wr.append(separator + "X353");
                wr.append(separator + form.formatNumber(b.getValorResultadoNegativo(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(), 2));
                wr.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoProprio(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoProprioReal(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X353");
            }
        }
    }

    public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter wr, ContadorRegistros cont) {
        if (registrosX354 != null) {
            for (RegX354 b : registrosX354) {
                wr.append(separator + "X354");
                wr.append(separator + form.formatNumber(b.getValorResultadoNegativo(), 2));
                wr.append(separator + form.formatNumber(b.getValorResultadoNegativoReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorSaldoResultadoNegativo(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X354");
            }
        }
    }

    public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter wr, ContadorRegistros cont) {
        if (registrosX355 != null) {
            for (RegX355 b : registrosX355) {
                wr.append(separator + "X355");
                wr.append(separator + form.formatNumber(b.getValorRendaPassiva(), 2));
                wr.append(separator + form.formatNumber(b.getValorRendaPassivaReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorRendaTotal(), 2));
                wr.append(separator + form.formatNumber(b.getValorRendaTotalReal(), 2));
                wr.append(separator + form.formatNumber(b.getValorRendaAtiva(), 2));
                wr.append(separator + form.formatNumber(b.getValorRendaAtivReal(), 2));
                wr.append(separator + form.formatNumber(b.getPercentual(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X355");
            }
        }
    }

    /**
     * Each country line is followed at once by its X451 detail lines, so the details stay grouped
     * under the X450 they belong to. The list and each nested X451 list must be non-null.
     */
    public void writterRegisterX450(List<RegX450> registrosX450, PrintWriter wr, ContadorRegistros cont) {
        for (RegX450 b : registrosX450) {
            wr.append(separator + "X450");
            wr.append(separator + form.formatString(b.getCodigoPais()));
            wr.append(separator + endOfRegister);
            cont.soma1("X450");
            writterRegisterX451(b.getRegistrosX451(), wr, cont);
        }
    }

    /**
     * Called only from writterRegisterX450. Each line has two empty fields, one after the code and
     * one after the value. For example, code A and value v give "|X451|A||v||\r\n", where v is the
     * formatNumber output.
     */
    private void writterRegisterX451(List<RegX451> registrosX451, PrintWriter wr, ContadorRegistros cont) {
        for (RegX451 r : registrosX451) {
            wr.append(separator + "X451");
            wr.append(separator + form.formatString(r.getCodigo()));
            wr.append(separator);
            wr.append(separator + form.formatNumber(r.getValor(), 2));
            wr.append(separator);
            wr.append(separator + endOfRegister);
            cont.soma1("X451");
        }
    }

}
