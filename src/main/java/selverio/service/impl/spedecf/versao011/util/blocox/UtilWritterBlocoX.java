/*
 * Writes the X block of a SPED ECF pipe-delimited text file. Each writer method appends one line
 * per register to the given PrintWriter and then adds one to the ContadorRegistros count for that
 * register's code. X001 opens the block. X280, X292, X340 and X450 write their lists; each X340
 * line is followed by its X350–X355 lines and each X450 line by its X451 lines. X990 closes the
 * block and must come last, because it writes the total the counter holds for 'X' at that moment.
 * Field values are formatted through a shared SpedEcfFormat011 instance.
 */
package selverio.service.impl.spedecf.versao011.util.blocox;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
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
     * Shared formatter for every field that is not written raw; monetary fields all go through
     * formatNumber with 2 as the second argument.
     */
    private SpedEcfFormat011 form = new SpedEcfFormat011();
    /**
     * Every line ends with the separator followed by this CRLF, so the last field is always closed
     * by a trailing pipe.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /*
     * X001 - ABERTURA DO BLOCO X
     */
    public void writterRegisterX001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        // Each field is prefixed by the separator, so a value of 0 produces "|X001|0|\r\n". The
        // value is written through toString, so a null argument throws NullPointerException.
        wr.append(separator + "X001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("X001");
    }

    /*
     * X990 - ENCERRAMENTO DO BLOCO X
     */
    public void writterRegisterX990(PrintWriter wr, ContadorRegistros cont) {
        // X990 is counted before the total is read, so the number written on the next lines
        // already includes this closing register.
        cont.soma1("X990");
        wr.append(separator + "X990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('X')));
        wr.append(separator + endOfRegister);
    }

    /*
     * X280 - BENEFICIOS FISCAIS DA PESSOA JURíDICA
     */
    public void writterRegisterX280(List<RegX280> registrosX280, PrintWriter wr, ContadorRegistros cont) {
        // Writes one line per element, and an empty list writes nothing. Unlike X351–X355, there
        // is no null check here, so a null list throws NullPointerException at the loop.
        for (RegX280 registro : registrosX280) {
            wr.append(separator + "X280");
            wr.append(separator + form.formatString(registro.getCodigoBeneficioFiscal(), 2));
            wr.append(separator + form.formatString(registro.getIndicadorProjetos()));
            wr.append(separator + form.formatString(registro.getAtoConcessorio()));
            wr.append(separator + form.formatDate(registro.getDataVigenciaInicial()));
            wr.append(separator + form.formatDate(registro.getDataVigenciaFinal()));
            wr.append(separator + endOfRegister);
            cont.soma1("X280");
        }
    }

    /*
     * X292 - INCENTIVOS FISCAIS DA EMPRESA
     */
    public void writterRegisterX292(List<RegX292> registrosX292, PrintWriter wr, ContadorRegistros cont) {
        // Same pattern as X280: one line per element, the value with two decimals, and no null
        // check on the list.
        for (RegX292 registro : registrosX292) {
            wr.append(separator + "X292");
            wr.append(separator + form.formatString(registro.getCodigo()));
            wr.append(separator + form.formatString(registro.getDescricao()));
            wr.append(separator + form.formatNumber(registro.getValor(), 2));
            wr.append(separator + endOfRegister);
            cont.soma1("X292");
        }
    }

    /*
     * X340 - IDENTIFICACAO DAS EMPRESAS DO GRUPO E PARTIDA CONSOLIDADA
     */
    public void writterRegisterX340(List<RegX340> registrosX340, PrintWriter wr, ContadorRegistros cont) {
        // Each company line is written and counted before its child registers, so the children
        // appear directly beneath their parent in the file.
        for (RegX340 registro : registrosX340) {
            wr.append(separator + "X340");
            wr.append(separator + form.formatString(registro.getPessoa()));
            // A null NIF, or one that is only whitespace, is replaced by the literal "0000"
            // instead of being sent to the formatter.
            if (registro.getNif() != null && registro.getNif().trim().length() > 0) {
                wr.append(separator + form.formatString(registro.getNif()));
            } else {
                wr.append(separator + "0000");
            }
            // The control indicator is written raw through toString rather than through the
            // formatter.
            wr.append(separator + registro.getIndicadorControle().toString());
            wr.append(separator + form.formatString(registro.getPais()));
            wr.append(separator + form.formatString(registro.getIndicadorIsencaoPetroleo()));
            wr.append(separator + form.formatString(registro.getIndicadorConsolidacao()));
            // The non-consolidation reason is written only when the indicator is exactly "N".
            // Otherwise an empty field is emitted, so "S" ends the line as "|S||\r\n". The field
            // count stays the same in both cases.
            if (registro.getIndicadorConsolidacao().equals("N")) {
                wr.append(separator + registro.getMotivoNaoConsolidacao().toString());
            } else {
                wr.append(separator);
            }
            wr.append(separator + endOfRegister);
            cont.soma1("X340");
            // The children are written in the fixed order X350 to X355, once for each company.
            // X350 receives its list without a null check, while X351–X355 tolerate null.
            writterRegisterX350(registro.getRegistrosX350(), wr, cont);
            writterRegisterX351(registro.getRegistrosX351(), wr, cont);
            writterRegisterX352(registro.getRegistrosX352(), wr, cont);
            writterRegisterX353(registro.getRegistrosX353(), wr, cont);
            writterRegisterX354(registro.getRegistrosX354(), wr, cont);
            writterRegisterX355(registro.getRegistrosX355(), wr, cont);
        }
    }

    /*
     * X350 - PARTIDAS POR EMPRESA
     */
    public void writterRegisterX350(List<RegX350> registrosX350, PrintWriter wr, ContadorRegistros cont) {
        for (RegX350 registro : registrosX350) {
            wr.append(separator + "X350");
            // All fifteen values are formatted as numbers with two decimals, in the fixed column
            // order of the X350 layout.
            wr.append(separator + form.formatNumber(registro.getValorReceitaLiquida(), 2));
            wr.append(separator + form.formatNumber(registro.getValorCustoBensServicos(), 2));
            wr.append(separator + form.formatNumber(registro.getValorLucroBruto(), 2));
            wr.append(separator + form.formatNumber(registro.getValorReceitasAuferidas(), 2));
            wr.append(separator + form.formatNumber(registro.getValorOutrasReceitasOperacionais(), 2));
            wr.append(separator + form.formatNumber(registro.getValorDespesasBrasil(), 2));
            wr.append(separator + form.formatNumber(registro.getValorDespesasOperacional(), 2));
            wr.append(separator + form.formatNumber(registro.getValorLucroOperacional(), 2));
            wr.append(separator + form.formatNumber(registro.getValorReceitasParticipacao(), 2));
            wr.append(separator + form.formatNumber(registro.getValorOutrasReceitas(), 2));
            wr.append(separator + form.formatNumber(registro.getValorOutrasDespesas(), 2));
            wr.append(separator + form.formatNumber(registro.getValorLucroLiquidoAntesIR(), 2));
            wr.append(separator + form.formatNumber(registro.getValorLucroArbitrado(), 2));
            wr.append(separator + form.formatNumber(registro.getValorImpostoDevido(), 2));
            wr.append(separator + form.formatNumber(registro.getValorLucroLiquido(), 2));
            wr.append(separator + endOfRegister);
            cont.soma1("X350");
        }
    }

    /*
     * X351 - ENRIQUECIMENTO NO EXTERIOR
     */
    public void writterRegisterX351(List<RegX351> registrosX351, PrintWriter wr, ContadorRegistros cont) {
        // A null list is treated as having no X351 lines, so a company can have none.
        if (registrosX351 != null) {
            for (RegX351 registro : registrosX351) {
                wr.append(separator + "X351");
                wr.append(separator + form.formatNumber(registro.getValorResultadoInvProprio(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoInvProprioReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorIsencaoPetroleo(), 2));
                wr.append(separator + form.formatNumber(registro.getValorIsencaoPetroleoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoAcumulado(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoPositivoTributado(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoPostivoTributadoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoPago(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoPagoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoPagoRendimento(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoPagoRendimentoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoRetidoExterior(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoRetidoExteriorReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorImpostoRetidoBrasil(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X351");
            }
        }
    }

    /*
     * X352 - AJUSTES AOS RESULTADOS
     */
    public void writterRegisterX352(List<RegX352> registrosX352, PrintWriter wr, ContadorRegistros cont) {
        // Null-tolerant in the same way as X351; each element writes four two-decimal values.
        if (registrosX352 != null) {
            for (RegX352 registro : registrosX352) {
                wr.append(separator + "X352");
                wr.append(separator + form.formatNumber(registro.getValorResultadoPeriodo(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoPeriodoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorLucro(), 2));
                wr.append(separator + form.formatNumber(registro.getValorLucroReal(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X352");
            }
        }
    }

    /*
     * X353 - COMPENSACAO DE PREJUIZOS
     */
    public void writterRegisterX353(List<RegX353> registrosX353, PrintWriter wr, ContadorRegistros cont) {
        // Null-tolerant; each element writes six two-decimal values in alternating pairs, the
        // second of each pair coming from the "Real" getter.
        if (registrosX353 != null) {
            for (RegX353 registro : registrosX353) {
                wr.append(separator + "X353");
                wr.append(separator + form.formatNumber(registro.getValorResultadoNegativo(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativo(), 2));
                wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoProprio(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoProprioReal(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X353");
            }
        }
    }

    /*
     * X354 - COMPENSACAO DE PREJUIZOS
     */
    public void writterRegisterX354(List<RegX354> registrosX354, PrintWriter wr, ContadorRegistros cont) {
        // Null-tolerant; each element writes three two-decimal values.
        if (registrosX354 != null) {
            for (RegX354 registro : registrosX354) {
                wr.append(separator + "X354");
                wr.append(separator + form.formatNumber(registro.getValorResultadoNegativo(), 2));
                wr.append(separator + form.formatNumber(registro.getValorResultadoNegativoReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorSaldoResultadoNegativo(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X354");
            }
        }
    }

    /*
     * X355 - FORMACAO DE RENDAS
     */
    public void writterRegisterX355(List<RegX355> registrosX355, PrintWriter wr, ContadorRegistros cont) {
        // Null-tolerant; the percentage at the end is also formatted with two decimals.
        if (registrosX355 != null) {
            for (RegX355 registro : registrosX355) {
                wr.append(separator + "X355");
                wr.append(separator + form.formatNumber(registro.getValorRendaPassiva(), 2));
                wr.append(separator + form.formatNumber(registro.getValorRendaPassivaReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorRendaTotal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorRendaTotalReal(), 2));
                wr.append(separator + form.formatNumber(registro.getValorRendaAtiva(), 2));
                wr.append(separator + form.formatNumber(registro.getValorRendaAtivReal(), 2));
                wr.append(separator + form.formatNumber(registro.getPercentual(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("X355");
            }
        }
    }

    /*
     * X450 - AJUSTES DO IR POR PAíSES
     */
    public void writterRegisterX450(List<RegX450> registrosX450, PrintWriter wr, ContadorRegistros cont) {
        // Each country line is counted and then followed immediately by its own X451 lines, before
        // the next country.
        for (RegX450 registro : registrosX450) {
            wr.append(separator + "X450");
            wr.append(separator + form.formatString(registro.getCodigoPais()));
            wr.append(separator + endOfRegister);
            cont.soma1("X450");
            
            // Registro X451
            writterRegisterX451(registro.getRegistrosX451(), wr, cont);
        }
    }

    /*
     * X451 - AJUSTES DO IR POR PAíSES (COLOCAR X450)
     */
    private void writterRegisterX451(List<RegX451> registrosX451, PrintWriter wr, ContadorRegistros cont) {
        // Private, so it is only reached through writterRegisterX450. A null list from the parent
        // throws at this loop.
        for(RegX451 r : registrosX451){
            wr.append(separator + "X451");
            wr.append(separator + form.formatString(r.getCodigo()));
            // Empty fields are written before and after the value, so one element yields
            // "|X451|code||value||\r\n" and the field positions stay fixed.
            wr.append(separator);
            wr.append(separator + form.formatNumber(r.getValor(), 2));
            wr.append(separator);
            wr.append(separator + endOfRegister);
            cont.soma1("X451");
        }
    }
}
