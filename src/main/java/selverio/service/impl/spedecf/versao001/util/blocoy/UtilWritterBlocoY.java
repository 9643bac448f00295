/*
 * Writes the Y block of the same pipe-delimited text file. Each method turns a list of register
 * objects into one line per entry, shaped as |CODE|field|...|field| plus CRLF, and adds one to the
 * shared ContadorRegistros under that code. Unlike the L and P writers, no parent register drives
 * the others here, so the caller chooses which lists to write, and in what order, between Y001 and
 * Y990. Every list argument may be null and then writes nothing. Only Y680 nests children, and
 * Y990 must come last because it reads the 'Y' total from the counter.
 */
package selverio.service.impl.spedecf.versao001.util.blocoy;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY611;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao001.model.blocoy.RegY690;

public class UtilWritterBlocoY {

    /**
     * This writer uses the same formatter, separator and CRLF terminator as the other block
     * writers, so the lines of all blocks share one layout in the file.
     */
    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Opens the block; blocosDadosInf must not be null because toString is called on it, and the
     * line is counted only after it is written.
     */
    public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Y001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Y001");
    }

    public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
        // Y990 is counted before the total is read, so the figure on this line covers the closing
        // line as well as everything written since Y001.
        cont.soma1("Y990");
        wr.append(separator + "Y990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Y')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Type, country, form and nature are appended exactly as returned, with no formatting; only
     * the value goes through formatNumber, with a precision argument of 2.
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

    public void writterRegisterY540(List<RegY540> registrosY540, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY540 != null) {
            for (RegY540 r : registrosY540) {
                wr.append(separator + "Y540");
                // The CNPJ goes through formatStringClear, the call this writer uses for document
                // numbers and codes such as NCM; the CNAE code is appended as returned.
                wr.append(separator + form.formatStringClear(r.getCnpj()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + r.getCnae());
                wr.append(separator + endOfRegister);
                cont.soma1("Y540");
            }
        }
    }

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

    public void writterRegisterY570(List<RegY570> registrosY570, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY570 != null) {
            for (RegY570 r : registrosY570) {
                wr.append(separator + "Y570");
                // The company name goes through formatString and the CNPJ through
                // formatStringClear. The public-body indicator and the withholding code are
                // appended as returned, followed by three amounts with a precision argument of 2.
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

    public void writterRegisterY600(List<RegY600> registrosY600, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY600 != null) {
            for (RegY600 r : registrosY600) {
                wr.append(separator + "Y600");
                // The change date is always formatted, but the exit date is optional: when it is
                // null only a separator is written, so the country and the fields after it keep
                // their positions.
                wr.append(separator + form.formatDate(r.getDataAlteracaoSoc()));
                if (r.getDataSaidaSoc() != null) {
                    wr.append(separator + form.formatDate(r.getDataSaidaSoc()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getPais());
                wr.append(separator + r.getIndicadorQualificacaoSoc());
                // A partner with no CPF/CNPJ still gets an empty field here, as in Y611 and Y612,
                // so the name stays the sixth field.
                if (r.getCpfCnpj() != null) {
                    wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatString(r.getNome()));
                wr.append(separator + r.getCodQualificacao());
                // The two capital shares use a precision argument of 4 instead of the 2 used for
                // money amounts.
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                wr.append(separator + endOfRegister);
                cont.soma1("Y600");
            }
        }
    }

    /**
     * In this layout the partners' income is not in Y600 but in one Y611 per partner: country,
     * PF/PJ indicator, CPF/CNPJ, name, qualification and the five amounts.
     */
    public void writterRegisterY611(List<RegY611> registrosY611, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY611 != null) {
            for (RegY611 r : registrosY611) {
                wr.append(separator + "Y611");
                wr.append(separator + r.getPais());
                wr.append(separator + r.getIndicadorPessoaFisicaJuridica());
                // A null CPF/CNPJ writes an empty field, so the name, the qualification and the
                // five amounts stay in their positions.
                if (r.getCpfCnpj() != null) {
                    wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatString(r.getNome()));
                wr.append(separator + r.getCodQualificacao());
                wr.append(separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
                wr.append(separator + form.formatNumber(r.getValorLucrosDividendos(), 2));
                wr.append(separator + form.formatNumber(r.getValorJurosCapital(), 2));
                wr.append(separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
                wr.append(separator + form.formatNumber(r.getValorIRRF(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y611");
            }
        }
    }

    /**
     * Same shape as Y611, but with no country or person-type fields and only three amounts: work
     * pay, other income and withheld tax.
     */
    public void writterRegisterY612(List<RegY612> registrosY612, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY612 != null) {
            for (RegY612 r : registrosY612) {
                wr.append(separator + "Y612");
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
     * Writes eleven amounts, each with a precision argument of 2, and then two indicators. The
     * indicators are turned into text with toString, so both must be non-null; otherwise a
     * NullPointerException is thrown after part of the line has already been appended.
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
     * Prior and current values come in pairs for capital, inventory, cash, financial investments,
     * receivables and payables, then six single amounts, 18 in all with a precision argument of 2.
     * The two closing indicators use toString and must not be null.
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
                wr.append(separator + r.getIndicadorRegimeApuracao().toString());
                wr.append(separator + r.getIndicadorAvaliacaoEstoque().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y672");
            }
        }
    }

    /**
     * Each month is written as a Y680 line followed at once by all of its Y681 lines, so the
     * details stay under their month. The outer list may be null, but each month's Y681 list is
     * iterated without a check and must not be null. An empty Y681 list gives a Y680 line with no
     * details.
     */
    public void writterRegisterY680And681(List<RegY680> registrosY680, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY680 != null) {
            for (RegY680 r : registrosY680) {
                wr.append(separator + "Y680");
                // The month goes through formatClearStringComp0Esquerda with argument 2, the same
                // call Y690 uses, so both registers write months the same way.
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y680");
                for (RegY681 rr : r.getRegistrosY681()) {
                    wr.append(separator + "Y681");
                    wr.append(separator + rr.getCodigo());
                    // When the description is null, a bare separator is written for it, so the line
                    // keeps an empty field and the value field stays in its own position.
                    if (rr.getDescricao() != null) {
                        wr.append(separator + form.formatString(rr.getDescricao()));
                    } else {
                        wr.append(separator);
                    }
                    // The value is always the last field before the terminator, whether or not the
                    // description field is empty.
                    wr.append(separator + form.formatNumber(rr.getValor(), 2));
                    wr.append(separator + endOfRegister);
                    cont.soma1("Y681");
                }
            }
        }
    }

    /**
     * One line per month, holding only the gross revenue with a precision argument of 2; unlike
     * Y680 it has no child registers and no per-month nesting.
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
