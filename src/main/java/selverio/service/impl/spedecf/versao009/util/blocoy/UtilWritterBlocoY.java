/*
 * Writes the Y block of the ECF text file to a PrintWriter, one register per line, and reports
 * each written line to a ContadorRegistros under its register code. Every line has the form
 * |CODE|field|...|field| followed by CRLF, so a line both starts and ends with the separator.
 * Numbers, dates and text pass through the shared SpedEcfFormat009 helper, and some optional
 * fields are written as an empty field when null. Each list writer treats a null list like an
 * empty one and writes nothing. writterRegisterY990 reads the counter's Y total, so its figure
 * covers only lines counted before it is called; the caller owns the writer and the counter and
 * decides the order of calls.
 */
package selverio.service.impl.spedecf.versao009.util.blocoy;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;

public class UtilWritterBlocoY {

    /**
     * Shared formatting helper; every formatted number, date and text field in this class goes
     * through it, so changing its output changes all Y registers written here.
     */
    private SpedEcfFormat009 form = new SpedEcfFormat009();
    /**
     * CRLF ends every register and is appended after a trailing separator, so a register with one
     * field reads |Y001|1| followed by CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * Concatenated with a String, this char yields a String. Appended on its own, as in the null
     * branches, it yields an empty field between two pipes, which keeps the later fields in their
     * positions.
     */
    private char separator = '|';

    /**
     * blocosDadosInf is written through its plain toString without formatting, so a value of 0
     * gives |Y001|0|. A null value throws only after |Y001 has already been appended to the
     * writer.
     */
    public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "Y001");
        wr.append(this.separator + blocosDadosInf.toString());
        wr.append(this.separator + this.endOfRegister);
        cont.soma1("Y001");
    }

    // The closing register is counted before writing so the total includes itself
    public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("Y990");
        wr.append(this.separator + "Y990");
        // The value is whatever the counter reports for 'Y' at this point, formatted by
        // formatNumberLong, so any Y register written after this call is not included.
        wr.append(this.separator + form.formatNumberLong(cont.getNrLinhas('Y')));
        wr.append(this.separator + this.endOfRegister);
    }

    public void writterRegisterY520(List<RegY520> registrosY520, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY520 != null) {
            for (RegY520 r : registrosY520) {
                wr.append(this.separator + "Y520");
                wr.append(this.separator + r.getTipo());
                wr.append(this.separator + r.getPais());
                wr.append(this.separator + r.getForma());
                wr.append(this.separator + r.getNaturezaOperacao());
                // Only the value passes through formatNumber, with 2 decimals. Tipo, pais, forma
                // and natureza are concatenated as is, so a null among them prints as the text
                // null.
                wr.append(this.separator + form.formatNumber(r.getValor(), 2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y520");
            }
        }
    }

    public void writterRegisterY540(List<RegY540> registrosY540, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY540 != null) {
            for (RegY540 r : registrosY540) {
                wr.append(this.separator + "Y540");
                // The field order is CNPJ, value, CNAE, which differs from the order in which
                // UtilBDConsultBlocoY sets them. The file layout depends on this sequence, and the
                // CNAE is appended without formatting.
                wr.append(this.separator + form.formatStringClear(r.getCnpj()));
                wr.append(this.separator + form.formatNumber(r.getValor(), 2));
                wr.append(this.separator + r.getCnae());
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y540");
            }
        }
    }

    public void writterRegisterY550(List<RegY550> registrosY550, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY550 != null) {
            for (RegY550 r : registrosY550) {
                wr.append(this.separator + "Y550");
                wr.append(this.separator + form.formatStringClear(r.getCnpj()));
                // The NCM goes through formatStringClear like the CNPJ, and the summed value from
                // the query is written with 2 decimals.
                wr.append(this.separator + form.formatStringClear(r.getNcm()));
                wr.append(this.separator + form.formatNumber(r.getValor(), 2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y550");
            }
        }
    }

    public void writterRegisterY570(List<RegY570> registrosY570, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY570 != null) {
            for (RegY570 r : registrosY570) {
                wr.append(this.separator + "Y570");
                wr.append(this.separator + form.formatStringClear(r.getCnpjEmpresa()));
                // The company name uses formatString rather than formatStringClear. The
                // public-body indicator and the retention code are appended raw, and three amounts
                // follow with 2 decimals each.
                wr.append(this.separator + form.formatString(r.getNomeEmpresa()));
                wr.append(this.separator + r.getIndicadorOrgaoPublico());
                wr.append(this.separator + r.getCodigoRetencaoFonte());
                wr.append(this.separator + form.formatNumber(r.getValorRendimentoBruto(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorIrff(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCsll(), 2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y570");
            }
        }
    }

    public void writterRegisterY600(List<RegY600> registrosY600, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY600 != null) {
            for (RegY600 r : registrosY600) {
                wr.append(this.separator + "Y600");
                // dataAlteracaoSoc is formatted with no null branch, unlike dataSaidaSoc and
                // cpfCnpj, which become empty fields when absent.
                wr.append(this.separator + form.formatDate(r.getDataAlteracaoSoc()));
                if (r.getDataSaidaSoc() != null) {
                    wr.append(this.separator + form.formatDate(r.getDataSaidaSoc()));
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + r.getPais());
                wr.append(this.separator + r.getIndicadorQualificacaoSoc());
                if (r.getCpfCnpj() != null) {
                    wr.append(this.separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + form.formatString(r.getNome()));
                wr.append(this.separator + r.getCodQualificacao());
                // Percentages keep 4 decimals, while every money amount in this register uses 2.
                wr.append(this.separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(this.separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // two fields always left empty
                wr.append(this.separator);
                wr.append(this.separator);
                wr.append(this.separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorLucrosDividendos(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorJurosCapital(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorIRRF(), 2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y600");
            }
        }
    }

    public void writterRegisterY612(List<RegY612> registrosY612, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY612 != null) {
            for (RegY612 r : registrosY612) {
                wr.append(this.separator + "Y612");
                // A missing CPF/CNPJ writes an empty field, as in Y600, so name, qualification
                // code and amounts keep their positions.
                if (r.getCpfCnpj() != null) {
                    wr.append(this.separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + form.formatString(r.getNome()));
                wr.append(this.separator + r.getCodQualificacao());
                wr.append(this.separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorIRRF(), 2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y612");
            }
        }
    }

    public void writterRegisterY620(List<RegY620> registrosY620, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY620 != null) {
            for (RegY620 r : registrosY620) {
                wr.append(this.separator + "Y620");
                wr.append(this.separator + form.formatDate(r.getDataEvento()));
                // tipoRelacionamento is converted with toString, so it must be set. codPais and
                // nomeEmpresa are concatenated directly, without a formatter.
                wr.append(this.separator + r.getTipoRelacionamento().toString());
                wr.append(this.separator + r.getCodPais());
                if (r.getCnpjEmpresa() != null) {
                    wr.append(this.separator + form.formatStringClear(r.getCnpjEmpresa()));
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + r.getNomeEmpresa());
                wr.append(this.separator + form.formatNumber(r.getValorTotalReal(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorTotalMoedaExt(), 2));
                // Capital shares use 4 decimals, and the two totals before them use 2.
                wr.append(this.separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(this.separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // only a nonzero equity result is written; a loss keeps its minus sign
                if (r.getResultadoEquivalencia() != 0) {
                    wr.append(this.separator + (r.getResultadoEquivalencia() < 0 ? "-" : "") + form.formatNumber(r.getResultadoEquivalencia(), 2));
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + form.formatDate(r.getDataAquisicao()));
                wr.append(this.separator + r.getIndicadorProcessoCartorio());
                // The cartorio process number, cartorio name and RFB process number each become an
                // empty field when null, while both indicators are always written.
                if (r.getNumeroProcessoCartorio() != null) {
                    wr.append(this.separator + r.getNumeroProcessoCartorio());
                } else {
                    wr.append(this.separator);
                }
                if (r.getNomeCartorio() != null) {
                    wr.append(this.separator + r.getNomeCartorio());
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + r.getIndicadorProcessoRFB());
                if (r.getNumeroProcessRFB() != null) {
                    wr.append(this.separator + r.getNumeroProcessRFB());
                } else {
                    wr.append(this.separator);
                }
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y620");
            }
        }
    }

    public void writterRegisterY671(List<RegY671> registrosY671, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY671 != null) {
            for (RegY671 r : registrosY671) {
                wr.append(this.separator + "Y671");
                // Eleven amounts at 2 decimals are followed by two indicators converted with
                // toString, so both indicators must be non-null.
                wr.append(this.separator + form.formatNumber(r.getValorAquisicaoMaquina(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorDoacaoCrianca(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorDoacaoIdoso(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorAquisicaoImobilizado(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorBaixaImobilizado(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorIncentivoInicioPeriodo(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorIncentivoFimPeriodo(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCsllDepreciacaoInicio(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCambioIsencaoIof(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorFolhaAliquotaReduzida(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorAliquotaReduzida(), 2));
                wr.append(this.separator + r.getIndicadorAlteracaoCapital().toString());
                wr.append(this.separator + r.getIndicadorBCNegativaCsll().toString());
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y671");
            }
        }
    }

    public void writterRegisterY672(List<RegY672> registrosY672, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY672 != null) {
            for (RegY672 r : registrosY672) {
                wr.append(this.separator + "Y672");
                // Each ...Anterior value directly precedes its counterpart for capital, stock,
                // cash, financial investments, receivables and payables. Four single totals and
                // the stock valuation indicator follow. The field positions depend on this exact
                // sequence.
                wr.append(this.separator + form.formatNumber(r.getValorCapitalAnterior(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCapital(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorEstoqueAnterior(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorEstoque(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCaixaAnterior(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCaixa(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorAplicFinanceiraAnterior(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorAplicFinanceira(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorContasReceberAnterior(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorContasReceber(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorContasPagarAnterior(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorContasPagar(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCompraMercadoria(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorCompraAtivo(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorReceitas(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorTotalAtivo(), 2));
                wr.append(this.separator + r.getIndicadorAvaliacaoEstoque().toString());
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y672");
            }
        }
    }

    // Each Y680 is followed by its Y681 child registers
    public void writterRegisterY680And681(List<RegY680> registrosY680, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY680 != null) {
            for (RegY680 r : registrosY680) {
                wr.append(this.separator + "Y680");
                // The month goes through formatClearStringComp0Esquerda with width 2, and it is
                // the only field of this register.
                wr.append(this.separator + form.formatClearStringComp0Esquerda(r.getMes(),2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y680");
                // Each child is counted under Y681 separately from its parent, so the Y990 total
                // includes both levels. An empty child list leaves a Y680 line with no children,
                // and the child list itself must be non-null.
                for (RegY681 rr : r.getRegistrosY681()) {
                    wr.append(this.separator + "Y681");
                    wr.append(this.separator + rr.getCodigo());
                    // A null description becomes an empty field. The code is appended raw and the
                    // value is written with 2 decimals.
                    if (rr.getDescricao() != null) {
                        wr.append(this.separator + form.formatString(rr.getDescricao()));
                    } else {
                        wr.append(this.separator);
                    }
                    wr.append(this.separator + form.formatNumber(rr.getValor(), 2));
                    wr.append(this.separator + this.endOfRegister);
                    cont.soma1("Y681");
                }
            }
        }
    }

    public void writterRegisterY690(List<RegY690> registrosY690, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY690 != null) {
            for (RegY690 r : registrosY690) {
                wr.append(this.separator + "Y690");
                // The month is formatted as in Y680 and is followed by one gross revenue amount.
                wr.append(this.separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(this.separator + form.formatNumber(r.getValorReceitaBruta(), 2));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y690");
            }
        }
    }

    public void writterRegisterY720(List<RegY720> registrosY720, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY720 != null) {
            for (RegY720 r : registrosY720) {
                wr.append(this.separator + "Y720");
                wr.append(this.separator + form.formatNumber(r.getValorLucroLiquido(), 2));
                // Unlike Y600, none of these fields has an empty-field fallback. The date goes
                // through formatDate and the two intimation texts through formatString.
                wr.append(this.separator + form.formatDate(r.getDataLucroLiquido()));
                wr.append(this.separator + form.formatNumber(r.getValorReceitaAnterior(), 2));
                wr.append(this.separator + form.formatString(r.getIntimacao()));
                wr.append(this.separator + form.formatString(r.getIntimacaoAtraso()));
                wr.append(this.separator + this.endOfRegister);
                cont.soma1("Y720");
            }
        }
    }
}
