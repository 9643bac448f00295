/*
 * Writes the M block of a PIS/COFINS SPED file as pipe-delimited text lines into a PrintWriter,
 * with one method per record type. The public writers take the ApuracaoPisCofins aggregate and
 * loop over its PIS or COFINS lists. After each parent line they call private writers for that
 * row's child lists, so children sit directly under their parent: M200 is followed by its M205 and
 * M210 lines, and each M210 by its M220 lines; M600, M400 and M800 follow the same shape. Every
 * line written is tallied in the shared ContadorRegistros, so writterM001 has to run first and
 * writterM990 last, after all other lines have been counted.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocom.writter;

import selverio.model.vo.ApuracaoCofinsM600;
import selverio.model.vo.ApuracaoCofinsM605;
import selverio.model.vo.ApuracaoCofinsM610;
import selverio.model.vo.ApuracaoCofinsM620;
import selverio.model.vo.ApuracaoCofinsM800;
import selverio.model.vo.ApuracaoCofinsM810;
import selverio.model.vo.ApuracaoPisCofins;
import selverio.model.vo.ApuracaoPisM200;
import selverio.model.vo.ApuracaoPisM205;
import selverio.model.vo.ApuracaoPisM210;
import selverio.model.vo.ApuracaoPisM220;
import selverio.model.vo.ApuracaoPisM350;
import selverio.model.vo.ApuracaoPisM400;
import selverio.model.vo.ApuracaoPisM410;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;

/**
 * Every method receives the writer and the counter as arguments. The fields below hold only the
 * formatter and the two delimiters used to build each line, so no counts are kept in this object.
 */
public class UtilWritterBlocoM {

    /**
     * Formatting helper used for every field value. The second argument to formatNumber differs by
     * field: 2 for amounts, 4 for the M210 and M610 rates, and 3 for the quantity base.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * CRLF terminator. It is appended after a final separator, so every record ends in '|'
     * followed by \r\n.
     */
    private String endOfRegister = "\r\n";
    /**
     * This is a char. Expressions like separator + "M001" only concatenate because the right
     * operand is a String. Adding another char or a number there would give an int sum instead of
     * text.
     */
    private char separator = '|';

    /**
     * Writes the block opening line. The indicator is 0 when comDados is true and 1 when it is
     * false, so comDados true yields |M001|0| plus CRLF. The line is counted under M001 after it
     * is written.
     */
    public void writterM001(PrintWriter p, boolean comDados, ContadorRegistros cont) {
        //Abertura do Bloco M
        p.append(separator + "M001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("M001");
    }

    /**
     * Closes the block with the number of lines counted for M. The increment runs before
     * getNrLinhas is read, so the total includes this M990 line itself. Reading first and
     * incrementing afterwards would leave it out. The method must be called after every other
     * writer here, otherwise later lines are missing from the total.
     */
    public void writterM990(PrintWriter p, ContadorRegistros cont) {
        cont.soma1("M990");
        p.append(separator + "M990");
        // The count is formatted with formatNumberLong and, like every field, is preceded by the
        // separator.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
        p.append(separator + endOfRegister);
    }

    /**
     * Emits one M200 line for each entry in the PIS list, with twelve amount fields in the fixed
     * column order shown. Nothing is written when the PIS part or its M200 list is null, and an
     * empty list also writes nothing.
     */
    public void writterM200(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if (vo.getApuracaoPis() != null) {
            if (vo.getApuracaoPis().getApuracaoPisM200() != null) {
                for (ApuracaoPisM200 ap : vo.getApuracaoPis().getApuracaoPisM200()) {
                    p.append(separator + "M200");
                    p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaPeriodo(), 2)); //VL_TOT_CONT_NC_PER
                    p.append(separator + form.formatNumber(ap.getValorCreditoDescontado(), 2)); //VL_TOT_CRED_DESC
                    p.append(separator + form.formatNumber(ap.getValorCreditoDescontadoAnterior(), 2)); //VL_TOT_CRED_DESC_ANT
                    p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaDevida(), 2)); //VL_TOT_CONT_NC_DEV
                    p.append(separator + form.formatNumber(ap.getValorRetidoFonteNaoCumulativo(), 2)); //VL_RET_NC
                    p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesNaoCumulativo(), 2)); //VL_OUT_DED_NC
                    p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaRecolher(), 2)); //VL_CONT_NC_REC
                    p.append(separator + form.formatNumber(ap.getValorContribCumulativaPeriodo(), 2)); //VL_TOT_CONT_CUM_PER
                    p.append(separator + form.formatNumber(ap.getValorRetidoFonteCumulativo(), 2)); //VL_RET_CUM
                    p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesCumulativo(), 2)); //VL_OUT_DED_CUM
                    p.append(separator + form.formatNumber(ap.getValorContribCumulativaRecolher(), 2)); //VL_CONT_CUM_REC
                    p.append(separator + form.formatNumber(ap.getValorTotalRecolher(), 2)); //VL_TOT_CONT_REC
                    p.append(separator + endOfRegister);
                    cont.soma1("M200");
                    // The children are appended straight to the stream, so M205 lines come before
                    // M210 lines. Swapping these two calls would swap their order in the file.
                    writterM205(p, cont, ap.getApuracaoPisM205());
                    writterM210(p, cont, ap.getApuracaoPisM210());
                }
            }
        }
    }

    /**
     * Writes each M210 row under its M200, or nothing when the list is null. The column layout is
     * chosen per row, so rows of different periods could differ in width.
     */
    private void writterM210(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM210> apuracaoPisM210) {
        if (apuracaoPisM210 != null) {
            for (ApuracaoPisM210 ap : apuracaoPisM210) {
                // The year comes from the period reached through the back references from the row
                // to M200, to the PIS part, to the aggregate. That chain must be populated on
                // every row. The year decides the column count: a 2018 period gives 12 fields
                // after the record code, and a 2019 or later period gives 15.
                Integer anoApuracao = ToolDate.getYearFromDate(ap.getApuracaoPisM200().getApuracaoPis().getApuracaoPisCofins().getPeriodo());

                p.append(separator + "M210");
                p.append(separator + form.formatStringClear(ap.getCodigoContribuicaoSocialPisCofins().getCodigo(), 2)); //COD_CONT
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2)); //VL_REC_BRT
                p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2)); //VL_BC_CONT

                //Campos adicionais no layout a partir de 2019
                if (anoApuracao >= 2019) {
                    // For 2019 onward, the first two added columns are always written as zero. The
                    // third repeats getValorBCContribuicao, so the base value appears twice in the
                    // line. This moves the rate from the fourth to the seventh field after the
                    // code.
                    p.append(separator + form.formatNumber(0D, 2));
                    p.append(separator + form.formatNumber(0D, 2));
                    p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2)); //VL_BC_CONT
                }
                p.append(separator + form.formatNumber(ap.getAliquotaPis(), 4)); //ALIQ_PIS
                // The quantity base is fixed at zero and its rate is left empty. Only the
                // percentage rate and the amounts come from the row.
                p.append(separator + form.formatNumber(0, 3)); //QUANT_BC_PIS
                p.append(separator + form.formatString("")); //ALIQ_PIS_QUANT
                p.append(separator + form.formatNumber(ap.getValorContribuicaoApurado(), 2)); //VL_CONT_APU
                p.append(separator + form.formatNumber(ap.getValorAjustesAcrescimo(), 2)); //VL_AJUS_ACRES
                p.append(separator + form.formatNumber(ap.getValorAjustesReducao(), 2)); //VL_AJUS_RED
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferir(), 2)); //VL_CONT_DIFER
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferirAnterior(), 2)); //VL_CONT_DIFER_ANT
                p.append(separator + form.formatNumber(ap.getValorTotalContribuicao(), 2)); //VL_CONT_PER
                p.append(separator + endOfRegister);
                cont.soma1("M210");

                // Each M210's adjustment lines follow it immediately, before the next M210 is
                // written.
                writterM220(p, cont, ap.getApuracaoPisM220());
            }
        }
    }

    /**
     * Writes the adjustment rows of one M210. Each row gives a type indicator, amount, code,
     * linked document, description and reference date. A null list writes nothing.
     */
    private void writterM220(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM220> apuracaoPisM220) {
        if (apuracaoPisM220 != null) {
            for (ApuracaoPisM220 ap : apuracaoPisM220) {
                p.append(separator + "M220");
                // The type value is turned into text with String.valueOf before it is formatted.
                p.append(separator + form.formatString(String.valueOf(ap.getTipoAjuste()))); //IND_AJ
                p.append(separator + form.formatNumber(ap.getValorAjuste(), 2)); //VL_AJ
                p.append(separator + form.formatStringClear(ap.getCodigoAjustePisCofins().getCodigo(), 2)); //COD_AJ
                p.append(separator + form.formatString(ap.getNumeroDocVinculado())); //NUM_DOC
                p.append(separator + form.formatString(ap.getDescricaoAjuste())); //DESCR_AJ
                p.append(separator + form.formatDate(ap.getDataReferenciaAjuste())); //DT_REF
                p.append(separator + endOfRegister);
                cont.soma1("M220");
            }
        }
    }

    /**
     * COFINS counterpart of writterM200. It writes the same twelve amounts from the COFINS part,
     * then each row's M605 lines and then its M610 lines. A null COFINS part or M600 list writes
     * nothing.
     */
    public void writterM600(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if (vo.getApuracaoCofins() != null) {
            if (vo.getApuracaoCofins().getApuracaoCofinsM600() != null) {
                for (ApuracaoCofinsM600 ap : vo.getApuracaoCofins().getApuracaoCofinsM600()) {
                    p.append(separator + "M600");
                    p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaPeriodo(), 2)); //VL_TOT_CONT_NC_PER
                    p.append(separator + form.formatNumber(ap.getValorCreditoDescontado(), 2)); //VL_TOT_CRED_DESC
                    p.append(separator + form.formatNumber(ap.getValorCreditoDescontadoAnterior(), 2)); //VL_TOT_CRED_DESC_ANT
                    p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaDevida(), 2)); //VL_TOT_CONT_NC_DEV
                    p.append(separator + form.formatNumber(ap.getValorRetidoFonteNaoCumulativo(), 2)); //VL_RET_NC
                    p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesNaoCumulativo(), 2)); //VL_OUT_DED_NC
                    p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaRecolher(), 2)); //VL_CONT_NC_REC
                    p.append(separator + form.formatNumber(ap.getValorContribCumulativaPeriodo(), 2)); //VL_TOT_CONT_CUM_PER
                    p.append(separator + form.formatNumber(ap.getValorRetidoFonteCumulativo(), 2)); //VL_RET_CUM
                    p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesCumulativo(), 2)); //VL_OUT_DED_CUM
                    p.append(separator + form.formatNumber(ap.getValorContribCumulativaRecolher(), 2)); //VL_CONT_CUM_REC
                    p.append(separator + form.formatNumber(ap.getValorTotalRecolher(), 2)); //VL_TOT_CONT_REC
                    p.append(separator + endOfRegister);
                    cont.soma1("M600");

                    writterM605(p, cont, ap.getApuracaoCofinsM605());
                    writterM610(p, cont, ap.getApuracaoCofinsM610());
                }
            }
        }
    }

    /**
     * Same layout logic as writterM210, but using the COFINS rate. The year comes from the back
     * reference chain through M600 and the COFINS part to the aggregate period.
     */
    private void writterM610(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM610> apuracaoCofinsM610) {
        if (apuracaoCofinsM610 != null) {
            for (ApuracaoCofinsM610 ap : apuracaoCofinsM610) {
                Integer anoApuracao = ToolDate.getYearFromDate(ap.getApuracaoCofinsM600().getApuracaoCofins().getApuracaoPisCofins().getPeriodo());

                p.append(separator + "M610");
                p.append(separator + form.formatStringClear(ap.getCodigoContribuicaoSocialPisCofins().getCodigo(), 2)); //COD_CONT
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2)); //VL_REC_BRT
                p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2)); //VL_BC_CONT

                //Campos adicionais no layout a partir de 2019
                if (anoApuracao >= 2019) {
                    p.append(separator + form.formatNumber(0D, 2));
                    p.append(separator + form.formatNumber(0D, 2));
                    p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2)); //VL_BC_CONT
                }
                p.append(separator + form.formatNumber(ap.getAliquotaCofins(), 4)); //ALIQ_COFINS
                p.append(separator + form.formatNumber(0, 3)); //QUANT_BC_COFINS
                p.append(separator + form.formatString("")); //ALIQ_COFINS_QUANT
                p.append(separator + form.formatNumber(ap.getValorContribuicaoApurado(), 2)); //VL_CONT_APU
                p.append(separator + form.formatNumber(ap.getValorAjustesAcrescimo(), 2)); //VL_AJUS_ACRES
                p.append(separator + form.formatNumber(ap.getValorAjustesReducao(), 2)); //VL_AJUS_RED
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferir(), 2)); //VL_CONT_DIFER
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferirAnterior(), 2)); //VL_CONT_DIFER_ANT
                p.append(separator + form.formatNumber(ap.getValorTotalContribuicao(), 2)); //VL_CONT_PER
                p.append(separator + endOfRegister);
                cont.soma1("M610");

                // Adjustment lines of this M610 are written before the loop moves to the next
                // M610.
                writterM620(p, cont, ap.getApuracaoCofinsM620());
            }
        }
    }

    /**
     * Adjustment rows for each M610, written right after it with the same six fields as M220. A
     * null list writes nothing.
     */
    private void writterM620(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM620> apuracaoCofinsM620) {
        if (apuracaoCofinsM620 != null) {
            for (ApuracaoCofinsM620 ap : apuracaoCofinsM620) {
                p.append(separator + "M620");
                p.append(separator + form.formatStringClear(String.valueOf(ap.getTipoAjuste()))); //IND_AJ
                p.append(separator + form.formatNumber(ap.getValorAjuste(), 2)); //VL_AJ
                p.append(separator + form.formatStringClear(ap.getCodigoAjustePisCofins().getCodigo(), 2)); //COD_AJ
                p.append(separator + form.formatString(ap.getNumeroDocVinculado())); //NUM_DOC
                p.append(separator + form.formatString(ap.getDescricaoAjuste())); //DESCR_AJ
                p.append(separator + form.formatDate(ap.getDataReferenciaAjuste())); //DT_REF
                p.append(separator + endOfRegister);
                cont.soma1("M620");
            }
        }
    }

    /**
     * Writes one M400 line for each PIS revenue entry, with the CST code, total revenue and
     * account code. The complementary description column is always empty at this level. Each M400
     * is followed immediately by its M410 details.
     */
    public void writterM400(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if (vo.getApuracaoPis() != null) {
            if (vo.getApuracaoPis().getApuracaoPisM400() != null) {
                for (ApuracaoPisM400 ap : vo.getApuracaoPis().getApuracaoPisM400()) {
                    p.append(separator + "M400");
                    p.append(separator + form.formatStringClear(ap.getIncidenciaPis().getCodigo(), 2)); //CST_PIS
                    p.append(separator + form.formatNumber(ap.getValorTotalReceitaBruta(), 2)); //VL_TOT_REC
                    p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo())); //COD_CTA
                    // Empty text is formatted, so the column is still present, keeping the field
                    // count fixed.
                    p.append(separator + form.formatString("")); //DESC_COM_CTA
                    p.append(separator + endOfRegister);
                    cont.soma1("M400");

                    writterM410(p, cont, ap.getApuracaoPisM410());
                }
            }
        }
    }

    /**
     * Writes the detail lines for each nature-of-revenue code under one M400. Unlike M400, the
     * description column here takes the row's own complementary description.
     */
    private void writterM410(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM410> apuracaoPisM410) {
        if (apuracaoPisM410 != null) {
            for (ApuracaoPisM410 ap : apuracaoPisM410) {
                p.append(separator + "M410");
                p.append(separator + form.formatStringClear(ap.getNaturezaReceitaPisCofins().getCodigo(), 3)); //NAT_REC
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2)); //VL_REC
                p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo())); //COD_CTA
                p.append(separator + form.formatString(ap.getDescricaoComplementar())); //DESC_COM_CTA
                p.append(separator + endOfRegister);
                cont.soma1("M410");
            }
        }
    }

    /**
     * COFINS counterpart of writterM400. It reads the M800 list and writes each row's M810
     * children directly after it. A null COFINS part or list writes nothing.
     */
    public void writterM800(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if (vo.getApuracaoCofins() != null) {
            if (vo.getApuracaoCofins().getApuracaoCofinsM800() != null) {
                for (ApuracaoCofinsM800 ap : vo.getApuracaoCofins().getApuracaoCofinsM800()) {
                    p.append(separator + "M800");
                    p.append(separator + form.formatStringClear(ap.getIncidenciaCofins().getCodigo(), 2)); //CST_COFINS
                    p.append(separator + form.formatNumber(ap.getValorTotalReceitaBruta(), 2)); //VL_TOT_REC
                    p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo())); //COD_CTA
                    p.append(separator + form.formatString("")); //DESC_COM_CTA
                    p.append(separator + endOfRegister);
                    cont.soma1("M800");

                    writterM810(p, cont, ap.getApuracaoCofinsM810());
                }
            }
        }
    }

    /**
     * Same four fields as M410, taken from the COFINS detail rows under one M800.
     */
    private void writterM810(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM810> apuracaoCofinsM810) {
        if (apuracaoCofinsM810 != null) {
            for (ApuracaoCofinsM810 ap : apuracaoCofinsM810) {
                p.append(separator + "M810");
                p.append(separator + form.formatStringClear(ap.getNaturezaReceitaPisCofins().getCodigo(), 3)); //NAT_REC
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2)); //VL_REC
                p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo())); //COD_CTA
                p.append(separator + form.formatString(ap.getDescricaoComplementar())); //DESC_COM_CTA
                p.append(separator + endOfRegister);
                cont.soma1("M810");
            }
        }
    }

    /**
     * Debit detail rows under an M200. NUM_CAMPO is fixed text chosen from tipo: tipo 0 writes 08
     * and any other value writes 12. For example, a row with tipo 1 yields |M205|12| followed by
     * the code, the amount and the closing separator.
     */
    private void writterM205(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM205> apuracaoPisM205) {
        if (apuracaoPisM205 != null) {
            for (ApuracaoPisM205 ap : apuracaoPisM205) {
                p.append(separator + "M205");
                // The comparison is against a boxed Short zero. It matches only when getTipo
                // returns a Short equal to 0; a boxed Integer 0 would fall to the 12 branch.
                if (ap.getTipo().equals((short) 0)) {
                    p.append(separator + "08"); //NUM_CAMPO
                } else {
                    p.append(separator + "12"); //NUM_CAMPO
                }
                p.append(separator + form.formatStringClear(ap.getCodigoDCTF().getCodigo(), 6)); //COD_REC
                p.append(separator + form.formatNumber(ap.getValorDebito(), 2)); //VL_DEBITO
                p.append(separator + endOfRegister);
                cont.soma1("M205");
            }
        }
    }

    /**
     * COFINS counterpart of writterM205 under each M600. It makes the same 08 or 12 choice from
     * tipo and uses the same boxed Short comparison.
     */
    private void writterM605(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM605> apuracaoCofinsM605) {
        if (apuracaoCofinsM605 != null) {
            for (ApuracaoCofinsM605 ap : apuracaoCofinsM605) {
                p.append(separator + "M605");
                if (ap.getTipo().equals((short) 0)) {
                    p.append(separator + "08"); //NUM_CAMPO
                } else {
                    p.append(separator + "12"); //NUM_CAMPO
                }
                p.append(separator + form.formatStringClear(ap.getCodigoDCTF().getCodigo(), 6)); //COD_REC
                p.append(separator + form.formatNumber(ap.getValorDebito(), 2)); //VL_DEBITO
                p.append(separator + endOfRegister);
                cont.soma1("M605");
            }
        }
    }

    /**
     * Writes payroll-based PIS lines from the M350 list, with five values each and no child
     * records. A null PIS part or list writes nothing.
     */
    public void writterM350(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if (vo.getApuracaoPis() != null) {
            if (vo.getApuracaoPis().getApuracaoPisM350() != null) {
                for (ApuracaoPisM350 ap : vo.getApuracaoPis().getApuracaoPisM350()) {
                    p.append(separator + "M350");
                    p.append(separator + form.formatNumber(ap.getValorTotalFolha(), 2)); //VL_TOT_FOL
                    p.append(separator + form.formatNumber(ap.getValorExclusaoBaseCalculo(), 2)); //VL_EXC_BC
                    p.append(separator + form.formatNumber(ap.getValorBaseCalculo(), 2)); //VL_BC_CONT
                    // This rate is passed with 2 as the formatNumber argument, while the M210 and
                    // M610 rates use 4.
                    p.append(separator + form.formatNumber(ap.getAliquotaPis(), 2)); //ALIQ_PIS
                    p.append(separator + form.formatNumber(ap.getValorContribuicaoSocialFolha(), 2)); //VL_CONT_APU
                    p.append(separator + endOfRegister);
                    cont.soma1("M350");
                }
            }
        }
    }

}
