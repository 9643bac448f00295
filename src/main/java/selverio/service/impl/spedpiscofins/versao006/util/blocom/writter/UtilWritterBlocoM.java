/*
 * Writes the M-block registers of a PIS/COFINS tax file to a PrintWriter as pipe-delimited text,
 * one register per line. Each public writer takes the ApuracaoPisCofins aggregate and walks one
 * list of parent registers from its PIS or COFINS side. After each parent line it writes that
 * parent's child lists right away, so children always sit directly below their parent. Every line
 * also calls soma1 on the caller's ContadorRegistros with its register code. writterM990 prints
 * the M count as it stands when it runs, so it must be called after every other writer of the
 * block; the class keeps no counts of its own, only the formatter and the two delimiters.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocom.writter;

import selverio.model.vo.ApuracaoCofinsM500;
import selverio.model.vo.ApuracaoCofinsM505;
import selverio.model.vo.ApuracaoCofinsM510;
import selverio.model.vo.ApuracaoCofinsM600;
import selverio.model.vo.ApuracaoCofinsM605;
import selverio.model.vo.ApuracaoCofinsM610;
import selverio.model.vo.ApuracaoCofinsM611;
import selverio.model.vo.ApuracaoCofinsM620;
import selverio.model.vo.ApuracaoCofinsM800;
import selverio.model.vo.ApuracaoCofinsM810;
import selverio.model.vo.ApuracaoPisCofins;
import selverio.model.vo.ApuracaoPisM100;
import selverio.model.vo.ApuracaoPisM105;
import selverio.model.vo.ApuracaoPisM110;
import selverio.model.vo.ApuracaoPisM200;
import selverio.model.vo.ApuracaoPisM205;
import selverio.model.vo.ApuracaoPisM210;
import selverio.model.vo.ApuracaoPisM211;
import selverio.model.vo.ApuracaoPisM220;
import selverio.model.vo.ApuracaoPisM350;
import selverio.model.vo.ApuracaoPisM400;
import selverio.model.vo.ApuracaoPisM410;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;

/**
 * Every register follows one pattern: the register code, then each field, each preceded by the
 * separator, then a final separator and CRLF. A line therefore both starts and ends with '|'.
 */
public class UtilWritterBlocoM {

    /**
     * Shared formatter for every field. Across the writers, the second argument of formatNumber is
     * 2 for amounts and 4 for most rates. formatStringClear is called with or without a length
     * argument, and formatDate is used for the adjustment reference dates.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * CRLF terminator, appended after the last separator of every register.
     */
    private String endOfRegister = "\r\n";
    /**
     * Put in front of each field. Each append joins this char with a String, so Java concatenates
     * them as text rather than adding numeric values.
     */
    private char separator = '|';

    /**
     * Opens block M. A true comDados writes the indicator "0" and false writes "1", so
     * writterM001(p, true, cont) emits "|M001|0|\r\n". The line is counted like every other
     * register.
     */
    public void writterM001(PrintWriter p, boolean comDados, ContadorRegistros cont) {
        p.append(separator + "M001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("M001");
    }

    /**
     * The counter is bumped before it is read, so getNrLinhas('M') already sees the M990
     * increment. Any block M line written after this call is missing from the printed total.
     */
    public void writterM990(PrintWriter p, ContadorRegistros cont) {
        cont.soma1("M990");

        p.append(separator + "M990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('M')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one M200 line per PIS consolidation entry. Nothing is written when the PIS side or
     * its M200 list is null, and an empty list also yields no lines.
     */
    public void writterM200(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoPis() != null) && (vo.getApuracaoPis().getApuracaoPisM200() != null)) {
            for (ApuracaoPisM200 ap : vo.getApuracaoPis().getApuracaoPisM200()) {
                p.append(separator + "M200");
                // Twelve amounts with two decimals each, in fixed order. By the getter names, the
                // first seven cover the non-cumulative regime, the next four the cumulative one,
                // and the last is the total to pay.
                p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaPeriodo(), 2));
                p.append(separator + form.formatNumber(ap.getValorCreditoDescontado(), 2));
                p.append(separator + form.formatNumber(ap.getValorCreditoDescontadoAnterior(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaDevida(), 2));
                p.append(separator + form.formatNumber(ap.getValorRetidoFonteNaoCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesNaoCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaRecolher(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribCumulativaPeriodo(), 2));
                p.append(separator + form.formatNumber(ap.getValorRetidoFonteCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribCumulativaRecolher(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalRecolher(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M200");
                // Children follow their parent at once: all M205 lines first, then the M210 lines,
                // each of which brings its own M211 and M220 lines. Swapping these two calls would
                // swap the order of those groups in the file.
                writterM205(p, cont, ap.getApuracaoPisM205());
                writterM210(p, cont, ap.getApuracaoPisM210());
            }
        }
    }

    /**
     * Writes one M210 line per entry, each followed by that entry's M211 and M220 children. A null
     * list writes nothing.
     */
    private void writterM210(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM210> apuracaoPisM210) {
        if (apuracaoPisM210 != null) {
            for (ApuracaoPisM210 ap : apuracaoPisM210) {
                // The year comes from the period of the enclosing aggregate, reached through the
                // back-references M210, M200, PIS, aggregate, so every one of those links must be
                // set or this line throws. If the year comes back null, the comparison below
                // unboxes it and throws NullPointerException.
                Integer anoApuracao = ToolDate.getYearFromDate(ap.getApuracaoPisM200().getApuracaoPis().getApuracaoPisCofins().getPeriodo());
                p.append(separator + "M210");
                p.append(separator + form.formatStringClear(ap.getCodigoContribuicaoSocialPisCofins().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2));
                // A PARTIR DE 2019 O REGISTRO TEM TRES CAMPOS A MAIS
                if (anoApuracao >= 2019) {
                    // From a 2019 period on, three extra fields sit between the base and the rate:
                    // two zeros, then the base again. A 2018 period writes code, revenue, base,
                    // rate; a 2019 period with a base of 1000 writes code, revenue, 1000, zero,
                    // zero, 1000, rate.
                    p.append(separator + form.formatNumber(0.0d, 2));
                    p.append(separator + form.formatNumber(0.0d, 2));
                    p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2));
                }
                // Rate with four decimals, then a zero with three decimals and an empty field.
                // Both are written the same way for every entry, whatever its data.
                p.append(separator + form.formatNumber(ap.getAliquotaPis(), 4));
                p.append(separator + form.formatNumber(0, 3));
                p.append(separator + form.formatString(""));
                // The remaining six amounts: contribution found, increasing and reducing
                // adjustments, the amount deferred now, the amount deferred earlier, and the
                // total.
                p.append(separator + form.formatNumber(ap.getValorContribuicaoApurado(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjustesAcrescimo(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjustesReducao(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferir(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferirAnterior(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalContribuicao(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M210");
                // After this line is counted, its M211 lines are written before its M220 lines,
                // both nested under this M210.
                writterM211(p, cont, ap.getApuracaoPisM211());
                writterM220(p, cont, ap.getApuracaoPisM220());
            }
        }
    }

    /**
     * M211 lines: the cooperative type code with a length argument of 2, then four base amounts
     * running from the base before exclusions to the final base. A null list writes nothing; a
     * null cooperative type throws on getCodigo.
     */
    private void writterM211(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM211> apuracaoPisM211) {
        if (apuracaoPisM211 != null) {
            for (ApuracaoPisM211 ap : apuracaoPisM211) {
                p.append(separator + "M211");
                p.append(separator + form.formatStringClear(ap.getTipoSociedadeCooperativa().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorBaseCalculoAntesExclusao(), 2));
                p.append(separator + form.formatNumber(ap.getValorExclusaoGeral(), 2));
                p.append(separator + form.formatNumber(ap.getValorExclusaoEspecifica(), 2));
                p.append(separator + form.formatNumber(ap.getValorBaseCalculoFinal(), 2));
                p.append(separator + endOfRegister);
                // Each child line is counted under its own code, so every register code keeps its
                // own tally in the counter.
                cont.soma1("M211");
            }
        }
    }

    /**
     * M220 adjustment lines: type, amount, adjustment code, linked document number, description
     * and reference date. getCodigoAjustePisCofins must return an object, because getCodigo is
     * called on it.
     */
    private void writterM220(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM220> apuracaoPisM220) {
        if (apuracaoPisM220 != null) {
            for (ApuracaoPisM220 ap : apuracaoPisM220) {
                p.append(separator + "M220");
                // The type goes through String.valueOf and formatString here. The COFINS and
                // credit adjustment writers pass the same field through formatStringClear.
                p.append(separator + form.formatString(String.valueOf(ap.getTipoAjuste())));
                p.append(separator + form.formatNumber(ap.getValorAjuste(), 2));
                p.append(separator + form.formatStringClear(ap.getCodigoAjustePisCofins().getCodigo(), 2));
                p.append(separator + form.formatString(ap.getNumeroDocVinculado()));
                p.append(separator + form.formatString(ap.getDescricaoAjuste()));
                p.append(separator + form.formatDate(ap.getDataReferenciaAjuste()));
                p.append(separator + endOfRegister);
                cont.soma1("M220");
            }
        }
    }

    /**
     * COFINS counterpart of writterM200, with the same twelve amounts in the same order. It writes
     * nothing when the COFINS side or its M600 list is null. After each line come its M605 lines,
     * then its M610 lines.
     */
    public void writterM600(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoCofins() != null) && (vo.getApuracaoCofins().getApuracaoCofinsM600() != null)) {
            for (ApuracaoCofinsM600 ap : vo.getApuracaoCofins().getApuracaoCofinsM600()) {
                p.append(separator + "M600");
                p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaPeriodo(), 2));
                p.append(separator + form.formatNumber(ap.getValorCreditoDescontado(), 2));
                p.append(separator + form.formatNumber(ap.getValorCreditoDescontadoAnterior(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaDevida(), 2));
                p.append(separator + form.formatNumber(ap.getValorRetidoFonteNaoCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesNaoCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribNaoCumulativaRecolher(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribCumulativaPeriodo(), 2));
                p.append(separator + form.formatNumber(ap.getValorRetidoFonteCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorOutrasDeducoesCumulativo(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribCumulativaRecolher(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalRecolher(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M600");
                writterM605(p, cont, ap.getApuracaoCofinsM605());
                writterM610(p, cont, ap.getApuracaoCofinsM610());
            }
        }
    }

    /**
     * COFINS counterpart of writterM210, with M611 and M620 children after each line.
     */
    private void writterM610(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM610> apuracaoCofinsM610) {
        if (apuracaoCofinsM610 != null) {
            for (ApuracaoCofinsM610 ap : apuracaoCofinsM610) {
                // The year comes through the links M610, M600, COFINS, aggregate; a broken link or
                // a null year throws here, just as in the PIS version.
                Integer anoApuracao = ToolDate.getYearFromDate(ap.getApuracaoCofinsM600().getApuracaoCofins().getApuracaoPisCofins().getPeriodo());
                p.append(separator + "M610");
                p.append(separator + form.formatStringClear(ap.getCodigoContribuicaoSocialPisCofins().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2));
                // A PARTIR DE 2019 O REGISTRO TEM TRES CAMPOS A MAIS
                if (anoApuracao >= 2019) {
                    // Same 2019 rule as M210: two zero fields and the base repeated, placed before
                    // the rate.
                    p.append(separator + form.formatNumber(0.0d, 2));
                    p.append(separator + form.formatNumber(0.0d, 2));
                    p.append(separator + form.formatNumber(ap.getValorBCContribuicao(), 2));
                }
                // COFINS rate with four decimals, then the same fixed zero and empty field as the
                // PIS version.
                p.append(separator + form.formatNumber(ap.getAliquotaCofins(), 4));
                p.append(separator + form.formatNumber(0, 3));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatNumber(ap.getValorContribuicaoApurado(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjustesAcrescimo(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjustesReducao(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferir(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribuicaoDiferirAnterior(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalContribuicao(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M610");
                // M611 lines come before M620 lines for this M610.
                writterM611(p, cont, ap.getApuracaoCofinsM611());
                writterM620(p, cont, ap.getApuracaoCofinsM620());
            }
        }
    }

    /**
     * COFINS counterpart of writterM211, with the same five fields.
     */
    private void writterM611(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM611> apuracaoCofinsM611) {
        if (apuracaoCofinsM611 != null) {
            for (ApuracaoCofinsM611 ap : apuracaoCofinsM611) {
                p.append(separator + "M611");
                p.append(separator + form.formatStringClear(ap.getTipoSociedadeCooperativa().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorBaseCalculoAntesExclusao(), 2));
                p.append(separator + form.formatNumber(ap.getValorExclusaoGeral(), 2));
                p.append(separator + form.formatNumber(ap.getValorExclusaoEspecifica(), 2));
                p.append(separator + form.formatNumber(ap.getValorBaseCalculoFinal(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M611");
            }
        }
    }

    /**
     * COFINS counterpart of writterM220. Here the type goes through formatStringClear.
     */
    private void writterM620(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM620> apuracaoCofinsM620) {
        if (apuracaoCofinsM620 != null) {
            for (ApuracaoCofinsM620 ap : apuracaoCofinsM620) {
                p.append(separator + "M620");
                p.append(separator + form.formatStringClear(String.valueOf(ap.getTipoAjuste())));
                p.append(separator + form.formatNumber(ap.getValorAjuste(), 2));
                p.append(separator + form.formatStringClear(ap.getCodigoAjustePisCofins().getCodigo(), 2));
                p.append(separator + form.formatString(ap.getNumeroDocVinculado()));
                p.append(separator + form.formatString(ap.getDescricaoAjuste()));
                p.append(separator + form.formatDate(ap.getDataReferenciaAjuste()));
                p.append(separator + endOfRegister);
                cont.soma1("M620");
            }
        }
    }

    /**
     * M400 lines from the PIS side: incidence code, total gross revenue, account code and an empty
     * last field. Each line is followed by its M410 details. A null PIS side or list writes
     * nothing.
     */
    public void writterM400(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoPis() != null) && (vo.getApuracaoPis().getApuracaoPisM400() != null)) {
            for (ApuracaoPisM400 ap : vo.getApuracaoPis().getApuracaoPisM400()) {
                p.append(separator + "M400");
                p.append(separator + form.formatStringClear(ap.getIncidenciaPis().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalReceitaBruta(), 2));
                // formatStringClear without a length is used for the account code, unlike the
                // coded fields above, which pass one. A null plano conta throws on getCodigo.
                p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo()));
                p.append(separator + form.formatString(""));
                p.append(separator + endOfRegister);
                cont.soma1("M400");
                writterM410(p, cont, ap.getApuracaoPisM410());
            }
        }
    }

    /**
     * M410 lines: revenue nature code with a length argument of 3, gross revenue, account code and
     * the complementary description. A null list writes nothing.
     */
    private void writterM410(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM410> apuracaoPisM410) {
        if (apuracaoPisM410 != null) {
            for (ApuracaoPisM410 ap : apuracaoPisM410) {
                p.append(separator + "M410");
                p.append(separator + form.formatStringClear(ap.getNaturezaReceitaPisCofins().getCodigo(), 3));
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2));
                p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo()));
                p.append(separator + form.formatString(ap.getDescricaoComplementar()));
                p.append(separator + endOfRegister);
                cont.soma1("M410");
            }
        }
    }

    /**
     * COFINS counterpart of writterM400, with its M810 details written after each line.
     */
    public void writterM800(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoCofins() != null) && (vo.getApuracaoCofins().getApuracaoCofinsM800() != null)) {
            for (ApuracaoCofinsM800 ap : vo.getApuracaoCofins().getApuracaoCofinsM800()) {
                p.append(separator + "M800");
                p.append(separator + form.formatStringClear(ap.getIncidenciaCofins().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalReceitaBruta(), 2));
                p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo()));
                p.append(separator + form.formatString(""));
                p.append(separator + endOfRegister);
                cont.soma1("M800");
                writterM810(p, cont, ap.getApuracaoCofinsM810());
            }
        }
    }

    /**
     * COFINS counterpart of writterM410, with the same four fields.
     */
    private void writterM810(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM810> apuracaoCofinsM810) {
        if (apuracaoCofinsM810 != null) {
            for (ApuracaoCofinsM810 ap : apuracaoCofinsM810) {
                p.append(separator + "M810");
                p.append(separator + form.formatStringClear(ap.getNaturezaReceitaPisCofins().getCodigo(), 3));
                p.append(separator + form.formatNumber(ap.getValorReceitaBruta(), 2));
                p.append(separator + form.formatStringClear(ap.getPlanoConta().getCodigo()));
                p.append(separator + form.formatString(ap.getDescricaoComplementar()));
                p.append(separator + endOfRegister);
                cont.soma1("M810");
            }
        }
    }

    /**
     * M205 lines: one field chosen by tipo, then the DCTF code with a length argument of 6, then
     * the debit amount with two decimals.
     */
    private void writterM205(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM205> apuracaoPisM205) {
        if (apuracaoPisM205 != null) {
            for (ApuracaoPisM205 ap : apuracaoPisM205) {
                p.append(separator + "M205");
                // getTipo is compared with a boxed short 0. A tipo of 0 writes "08" and any other
                // value writes "12", so tipo 1 gives "|M205|12|...". A null tipo throws
                // NullPointerException here.
                if (ap.getTipo().equals((short) 0)) {
                    p.append(separator + "08");
                } else {
                    p.append(separator + "12");
                }
                p.append(separator + form.formatStringClear(ap.getCodigoDCTF().getCodigo(), 6));
                p.append(separator + form.formatNumber(ap.getValorDebito(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M205");
            }
        }
    }

    /**
     * COFINS counterpart of writterM205, with the same three fields.
     */
    private void writterM605(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM605> apuracaoCofinsM605) {
        if (apuracaoCofinsM605 != null) {
            for (ApuracaoCofinsM605 ap : apuracaoCofinsM605) {
                p.append(separator + "M605");
                // Same tipo rule as M205: 0 gives "08", anything else "12".
                if (ap.getTipo().equals((short) 0)) {
                    p.append(separator + "08");
                } else {
                    p.append(separator + "12");
                }
                p.append(separator + form.formatStringClear(ap.getCodigoDCTF().getCodigo(), 6));
                p.append(separator + form.formatNumber(ap.getValorDebito(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M605");
            }
        }
    }

    /**
     * M350 lines from the PIS side only: payroll total, exclusions, base, rate and the
     * contribution on payroll. A null PIS side or list writes nothing.
     */
    public void writterM350(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoPis() != null) && (vo.getApuracaoPis().getApuracaoPisM350() != null)) {
            for (ApuracaoPisM350 ap : vo.getApuracaoPis().getApuracaoPisM350()) {
                p.append(separator + "M350");
                p.append(separator + form.formatNumber(ap.getValorTotalFolha(), 2));
                p.append(separator + form.formatNumber(ap.getValorExclusaoBaseCalculo(), 2));
                p.append(separator + form.formatNumber(ap.getValorBaseCalculo(), 2));
                // This rate is written with two decimals, while the rates in M100, M210 and their
                // COFINS counterparts use four.
                p.append(separator + form.formatNumber(ap.getAliquotaPis(), 2));
                p.append(separator + form.formatNumber(ap.getValorContribuicaoSocialFolha(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M350");
            }
        }
    }

    /**
     * M100 credit lines from the PIS side. Each is followed by its M105 base details and then its
     * M110 adjustments. A null side or list writes nothing.
     */
    public void writterM100(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoPis() != null) && (vo.getApuracaoPis().getApuracaoPisM100() != null)) {
            for (ApuracaoPisM100 ap : vo.getApuracaoPis().getApuracaoPisM100()) {
                p.append(separator + "M100");
                p.append(separator + form.formatStringClear(ap.getCodigoTipoCreditoPisCofins().getCodigo(), 3));
                // toString is called on the credit indicator here and on the discount indicator
                // further down, so both must be non-null or the line throws.
                p.append(separator + form.formatString(ap.getIndicadorCredito().toString()));
                p.append(separator + form.formatNumber(ap.getValorBCCredito(), 2));
                p.append(separator + form.formatNumber(ap.getAliquotaPis(), 4));
                // Two empty fields between the rate and the credit total, written for every entry.
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatNumber(ap.getValorTotalCreditoApurado(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjusteAcrescimo(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjusteReducao(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalCreditoDiferido(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalCreditoDisponivel(), 2));
                p.append(separator + form.formatString(ap.getIndicadorDescontoCredito().toString()));
                p.append(separator + form.formatNumber(ap.getValorCreditoDesconto(), 2));
                p.append(separator + form.formatNumber(ap.getValorSaldoCreditoFuturo(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M100");
                writterM105(p, cont, ap.getApuracaoPisM105());
                writterM110(p, cont, ap.getApuracaoPisM110());
            }
        }
    }

    /**
     * M105 lines: base nature code and incidence code, each with a length argument of 2, then four
     * base amounts and three empty trailing fields.
     */
    private void writterM105(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM105> apuracaoM105) {
        if (apuracaoM105 != null) {
            for (ApuracaoPisM105 ap : apuracaoM105) {
                p.append(separator + "M105");
                p.append(separator + form.formatStringClear(ap.getNaturezaBCCredito().getCodigo(), 2));
                p.append(separator + form.formatStringClear(ap.getIncidenciaPisCofins().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCPis(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCCumulativa(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCNaoCumulativa(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCCredito(), 2));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatString(""));
                p.append(separator + endOfRegister);
                cont.soma1("M105");
            }
        }
    }

    /**
     * M110 adjustment lines, with the same field layout and formatter calls as M510.
     */
    private void writterM110(PrintWriter p, ContadorRegistros cont, List<ApuracaoPisM110> apuracaoPisM110) {
        if (apuracaoPisM110 != null) {
            for (ApuracaoPisM110 ap : apuracaoPisM110) {
                p.append(separator + "M110");
                p.append(separator + form.formatStringClear(String.valueOf(ap.getTipoAjuste())));
                p.append(separator + form.formatNumber(ap.getValorAjuste(), 2));
                p.append(separator + form.formatStringClear(ap.getCodigoAjustePisCofins().getCodigo(), 2));
                p.append(separator + form.formatString(ap.getNumeroDocVinculado()));
                p.append(separator + form.formatString(ap.getDescricaoAjuste()));
                p.append(separator + form.formatDate(ap.getDataReferenciaAjuste()));
                p.append(separator + endOfRegister);
                cont.soma1("M110");
            }
        }
    }

    /**
     * COFINS counterpart of writterM100. Each credit line is followed by its M505 and then its
     * M510 lines.
     */
    public void writterM500(PrintWriter p, ContadorRegistros cont, ApuracaoPisCofins vo) {
        if ((vo.getApuracaoCofins() != null) && (vo.getApuracaoCofins().getApuracaoCofinsM500() != null)) {
            for (ApuracaoCofinsM500 ap : vo.getApuracaoCofins().getApuracaoCofinsM500()) {
                p.append(separator + "M500");
                p.append(separator + form.formatStringClear(ap.getCodigoTipoCreditoPisCofins().getCodigo(), 3));
                p.append(separator + form.formatString(ap.getIndicadorCredito().toString()));
                p.append(separator + form.formatNumber(ap.getValorBCCredito(), 2));
                // The COFINS rate, with four decimals, takes the place of the PIS rate.
                p.append(separator + form.formatNumber(ap.getAliquotaCofins(), 4));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatNumber(ap.getValorTotalCreditoApurado(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjusteAcrescimo(), 2));
                p.append(separator + form.formatNumber(ap.getValorAjusteReducao(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalCreditoDiferido(), 2));
                p.append(separator + form.formatNumber(ap.getValorTotalCreditoDisponivel(), 2));
                p.append(separator + form.formatString(ap.getIndicadorDescontoCredito().toString()));
                p.append(separator + form.formatNumber(ap.getValorCreditoDesconto(), 2));
                p.append(separator + form.formatNumber(ap.getValorSaldoCreditoFuturo(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("M500");
                writterM505(p, cont, ap.getApuracaoCofinsM505());
                writterM510(p, cont, ap.getApuracaoCofinsM510());
            }
        }
    }

    /**
     * COFINS counterpart of writterM105; the first amount is the COFINS base.
     */
    private void writterM505(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM505> apuracaoM505) {
        if (apuracaoM505 != null) {
            for (ApuracaoCofinsM505 ap : apuracaoM505) {
                p.append(separator + "M505");
                p.append(separator + form.formatStringClear(ap.getNaturezaBCCredito().getCodigo(), 2));
                p.append(separator + form.formatStringClear(ap.getIncidenciaPisCofins().getCodigo(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCCofins(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCCumulativa(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCNaoCumulativa(), 2));
                p.append(separator + form.formatNumber(ap.getValorBCCredito(), 2));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatString(""));
                p.append(separator + form.formatString(""));
                p.append(separator + endOfRegister);
                cont.soma1("M505");
            }
        }
    }

    /**
     * COFINS counterpart of writterM110, with the same six fields.
     */
    private void writterM510(PrintWriter p, ContadorRegistros cont, List<ApuracaoCofinsM510> apuracaoCofinsM510) {
        if (apuracaoCofinsM510 != null) {
            for (ApuracaoCofinsM510 ap : apuracaoCofinsM510) {
                p.append(separator + "M510");
                p.append(separator + form.formatStringClear(String.valueOf(ap.getTipoAjuste())));
                p.append(separator + form.formatNumber(ap.getValorAjuste(), 2));
                p.append(separator + form.formatStringClear(ap.getCodigoAjustePisCofins().getCodigo(), 2));
                p.append(separator + form.formatString(ap.getNumeroDocVinculado()));
                p.append(separator + form.formatString(ap.getDescricaoAjuste()));
                p.append(separator + form.formatDate(ap.getDataReferenciaAjuste()));
                p.append(separator + endOfRegister);
                cont.soma1("M510");
            }
        }
    }

}
