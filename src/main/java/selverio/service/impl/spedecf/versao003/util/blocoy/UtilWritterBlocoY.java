/*
 * Writes block Y records as pipe-delimited lines to a PrintWriter and tallies each line in a
 * ContadorRegistros. Every record starts with the separator and its code, puts the separator
 * before each field, and ends with a trailing separator plus CRLF, so Y001 with 1 becomes
 * |Y001|1|\r\n. A null list writes nothing. Y001 opens the block, and Y990 reads the Y line count
 * from the same counter. Y990 must therefore be called after every other writer, or its total
 * misses their lines.
 */
package selverio.service.impl.spedecf.versao003.util.blocoy;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY690;

public class UtilWritterBlocoY {

    private SpedEcfFormat003 form = new SpedEcfFormat003();
    /**
     * CRLF is a literal here rather than the PrintWriter's line separator, so lines end the same
     * way on any platform.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * blocosDadosInf is written through toString, so it must not be null.
     */
    public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Y001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Y001");
    }

    public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
        // Unlike the other writers, this one bumps the counter before reading it, so a count of
        // soma1 calls for block Y includes this closing line itself.
        cont.soma1("Y990");
        wr.append(separator + "Y990");
        // formatNumberLong receives the count for block letter Y from the counter shared by all
        // the earlier writer calls.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Y')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Type, country, form and nature are written by string concatenation, so a null one appears as
     * the text null. Only the value goes through formatNumber, with two decimals.
     */
    public void writterRegisterY520(List<RegY520> registrosY520, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY520 != null) {
            for (RegY520 r : registrosY520) {
                wr.append(separator + "Y520");
                wr.append(separator + r.getTipo());
                wr.append(separator + r.getPais());
                wr.append(separator + r.getForma());
                wr.append(separator + r.getNaturezaOperacao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y520");
            }
        }
    }

    /**
     * Field order on the line is CNPJ, value, CNAE. The single company record from
     * getRegistrosY540 yields one Y540 line, and its empty list yields none.
     */
    public void writterRegisterY540(List<RegY540> registrosY540, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY540 != null) {
            for (RegY540 r : registrosY540) {
                wr.append(separator + "Y540");
                wr.append(separator + form.formatStringClear(r.getCnpj()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + r.getCnae());
                wr.append(separator + endOfRegister);
                cont.soma1("Y540");
            }
        }
    }

    /**
     * Writes one line per CNPJ and NCM group. Both text fields pass through formatStringClear, and
     * the summed value is written with two decimals.
     */
    public void writterRegisterY550(List<RegY550> registrosY550, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY550 != null) {
            for (RegY550 r : registrosY550) {
                wr.append(separator + "Y550");
                wr.append(separator + form.formatStringClear(r.getCnpj()));
                wr.append(separator + form.formatStringClear(r.getNcm()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y550");
            }
        }
    }

    /**
     * Company CNPJ passes through formatStringClear and the name through formatString. The public
     * body indicator and withholding code are written raw, followed by gross income, IRRF and CSLL
     * with two decimals.
     */
    public void writterRegisterY570(List<RegY570> registrosY570, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY570 != null) {
            for (RegY570 r : registrosY570) {
                wr.append(separator + "Y570");
                wr.append(separator + form.formatStringClear(r.getCnpjEmpresa()));
                wr.append(separator + form.formatString(r.getNomeEmpresa()));
                wr.append(separator + r.getIndicadorOrgaoPublico());
                wr.append(separator + r.getCodigoRetencaoFonte());
                wr.append(separator + form.formatNumber(r.getValorRendimentoBruto(), 2));
                wr.append(separator + form.formatNumber(r.getValorIrff(), 2));
                wr.append(separator + form.formatNumber(r.getValorCsll(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y570");
            }
        }
    }

    /**
     * Exit date and CPF/CNPJ may be null. Each then becomes an empty field, so the field count
     * stays fixed and later values keep their positions.
     */
    public void writterRegisterY600(List<RegY600> registrosY600, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY600 != null) {
            for (RegY600 r : registrosY600) {
                wr.append(separator + "Y600");
                wr.append(separator + form.formatDate(r.getDataAlteracaoSoc()));
                if (r.getDataSaidaSoc() != null) {
                    wr.append(separator + form.formatDate(r.getDataSaidaSoc()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getPais());
                wr.append(separator + r.getIndicadorQualificacaoSoc());
                if (r.getCpfCnpj() != null) {
                    wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatString(r.getNome()));
                wr.append(separator + r.getCodQualificacao());
                // Capital percentages use four decimals, unlike the two used for money values.
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // Two fields are always written empty between the voting capital percentage and
                // the labor remuneration value.
                wr.append(separator);
                wr.append(separator);
                wr.append(separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
                wr.append(separator + form.formatNumber(r.getValorLucrosDividendos(), 2));
                wr.append(separator + form.formatNumber(r.getValorJurosCapital(), 2));
                wr.append(separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
                wr.append(separator + form.formatNumber(r.getValorIRRF(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y600");
            }
        }
    }

    /**
     * Takes RegY612 objects and writes and counts them under the record code Y612. That code is
     * what reaches the file and the Y990 total.
     */
    public void writterRegisterY612(List<RegY612> registrosY612, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY612 != null) {
            for (RegY612 r : registrosY612) {
                wr.append(separator + "Y612");
                // A null CPF/CNPJ leaves an empty field, so the name and the values after it stay
                // in place.
                if (r.getCpfCnpj() != null) {
                    wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatString(r.getNome()));
                wr.append(separator + r.getCodQualificacao());
                wr.append(separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
                wr.append(separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
                wr.append(separator + form.formatNumber(r.getValorIRRF(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y612");
            }
        }
    }

    /**
     * Every value goes through formatNumber with two decimals. The two closing indicators are
     * written with toString and must therefore be non-null.
     */
    public void writterRegisterY671(List<RegY671> registrosY671, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY671 != null) {
            for (RegY671 r : registrosY671) {
                wr.append(separator + "Y671");
                wr.append(separator + form.formatNumber(r.getValorAquisicaoMaquina(), 2));
                wr.append(separator + form.formatNumber(r.getValorDoacaoCrianca(), 2));
                wr.append(separator + form.formatNumber(r.getValorDoacaoIdoso(), 2));
                wr.append(separator + form.formatNumber(r.getValorAquisicaoImobilizado(), 2));
                wr.append(separator + form.formatNumber(r.getValorBaixaImobilizado(), 2));
                wr.append(separator + form.formatNumber(r.getValorIncentivoInicioPeriodo(), 2));
                wr.append(separator + form.formatNumber(r.getValorIncentivoFimPeriodo(), 2));
                wr.append(separator + form.formatNumber(r.getValorCsllDepreciacaoInicio(), 2));
                wr.append(separator + form.formatNumber(r.getValorCambioIsencaoIof(), 2));
                wr.append(separator + form.formatNumber(r.getValorFolhaAliquotaReduzida(), 2));
                wr.append(separator + form.formatNumber(r.getValorAliquotaReduzida(), 2));
                wr.append(separator + r.getIndicadorAlteracaoCapital().toString());
                wr.append(separator + r.getIndicadorBCNegativaCsll().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y671");
            }
        }
    }

    /**
     * Writes eighteen money values with two decimals, pairing each one named Anterior with its
     * current counterpart, then the stock valuation indicator, which must be non-null because
     * toString is called on it.
     */
    public void writterRegisterY672(List<RegY672> registrosY672, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY672 != null) {
            for (RegY672 r : registrosY672) {
                wr.append(separator + "Y672");
                wr.append(separator + form.formatNumber(r.getValorCapitalAnterior(), 2));
                wr.append(separator + form.formatNumber(r.getValorCapital(), 2));
                wr.append(separator + form.formatNumber(r.getValorEstoqueAnterior(), 2));
                wr.append(separator + form.formatNumber(r.getValorEstoque(), 2));
                wr.append(separator + form.formatNumber(r.getValorCaixaAnterior(), 2));
                wr.append(separator + form.formatNumber(r.getValorCaixa(), 2));
                wr.append(separator + form.formatNumber(r.getValorAplicFinanceiraAnterior(), 2));
                wr.append(separator + form.formatNumber(r.getValorAplicFinanceira(), 2));
                wr.append(separator + form.formatNumber(r.getValorContasReceberAnterior(), 2));
                wr.append(separator + form.formatNumber(r.getValorContasReceber(), 2));
                wr.append(separator + form.formatNumber(r.getValorContasPagarAnterior(), 2));
                wr.append(separator + form.formatNumber(r.getValorContasPagar(), 2));
                wr.append(separator + form.formatNumber(r.getValorCompraMercadoria(), 2));
                wr.append(separator + form.formatNumber(r.getValorCompraAtivo(), 2));
                wr.append(separator + form.formatNumber(r.getValorReceitas(), 2));
                wr.append(separator + form.formatNumber(r.getValorTotalAtivo(), 2));
                wr.append(separator + form.formatNumber(r.getValorFolhaAliquotaReduzida(), 2));
                wr.append(separator + form.formatNumber(r.getValorAliquotaReduzida(), 2));
                wr.append(separator + r.getIndicadorAvaliacaoEstoque().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y672");
            }
        }
    }

    /**
     * Each Y680 line is followed immediately by its Y681 children, so the hierarchy is carried by
     * line order. Example: one Y680 holding two Y681 entries gives three lines, with one Y680 and
     * two Y681 counted. getRegistrosY681 must be non-null, since the inner for-each has no guard.
     */
    public void writterRegisterY680And681(List<RegY680> registrosY680, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY680 != null) {
            for (RegY680 r : registrosY680) {
                wr.append(separator + "Y680");
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y680");
                for (RegY681 rr : r.getRegistrosY681()) {
                    wr.append(separator + "Y681");
                    wr.append(separator + rr.getCodigo());
                    // If the description is null, an empty field is still written, separator included.
                    // The line then has the same number of fields as when a description is present.
                    if (rr.getDescricao() != null) {
                        wr.append(separator + form.formatString(rr.getDescricao()));
                    } else {
                        wr.append(separator);
                    }
                    wr.append(separator + form.formatNumber(rr.getValor(), 2));
                    wr.append(separator + endOfRegister);
                    cont.soma1("Y681");
                }
            }
        }
    }

    /**
     * Writes one line per month with the gross revenue value in two decimals. The month gets the
     * same formatClearStringComp0Esquerda width-2 treatment as in Y680.
     */
    public void writterRegisterY690(List<RegY690> registrosY690, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY690 != null) {
            for (RegY690 r : registrosY690) {
                wr.append(separator + "Y690");
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + form.formatNumber(r.getValorReceitaBruta(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y690");
            }
        }
    }
}
