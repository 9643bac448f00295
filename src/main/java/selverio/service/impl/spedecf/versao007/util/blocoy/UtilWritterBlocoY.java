/*
 * Writes the ECF Y block as pipe-delimited text lines. Every line is "|" plus the register code,
 * then each field with a leading "|", and ends with "|" and CRLF. Each register method skips a
 * null list, writes one line per element using the shared SpedEcfFormat007 formatter, and calls
 * soma1 on the ContadorRegistros with the register code for each line. Y001 opens the block. Y990
 * closes it with the line total for 'Y' taken from the same counter, so Y990 must be written after
 * every other Y register. Y680 lines are each followed by their own Y681 children.
 */
package selverio.service.impl.spedecf.versao007.util.blocoy;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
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
     * One formatter instance is shared by all writers for dates, numbers and text fields.
     */
    private SpedEcfFormat007 form = new SpedEcfFormat007();
    /**
     * The CRLF terminator is appended after a final separator, so every line ends with "|" and
     * then CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * As a char, the separator is joined by string concatenation with a String operand. When it is
     * appended alone, it produces an empty field.
     */
    private char separator = '|';

    /**
     * Writes the block opening line with the indicator it is given. A value of 0 gives "|Y001|0|"
     * followed by CRLF. The indicator must not be null, since toString is called on it.
     */
    public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Y001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Y001");
    }

    public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is incremented before the total is read on the next line, so this closing
        // line is already in the counter when the 'Y' line count is formatted.
        cont.soma1("Y990");
        wr.append(separator + "Y990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Y')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Tipo, country, form and nature are appended raw through string concatenation, so a null
     * value appears as the text "null". Only the amount is formatted.
     */
    public void writterRegisterY520(List<RegY520> registrosY520, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY520 != null) {
            for (RegY520 r : registrosY520) {
                wr.append(separator + "Y520");
                wr.append(separator + r.getTipo());
                wr.append(separator + r.getPais());
                wr.append(separator + r.getForma());
                wr.append(separator + r.getNaturezaOperacao());
                // Monetary amounts use two decimals here and in the other writers. The capital
                // percentages in Y600 and Y620 use four.
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y520");
            }
        }
    }

    /**
     * The field order is CNPJ, amount and then CNAE code. This differs from the order in which the
     * query class sets them.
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
     * Writes one line per CNPJ and NCM aggregate, with both text fields passed through
     * formatStringClear before the summed amount.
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
     * The company name goes through formatString, while the public body indicator and withholding
     * code are appended raw.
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
     * The change date is always formatted, but the exit date and the CPF/CNPJ become empty fields
     * when null. This keeps the field count fixed for every partner.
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
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // These two separators always write two empty fields, so the amounts after them
                // stay in their positions.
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
     * A null CPF/CNPJ gives an empty field. The name, qualification code and the three amounts are
     * always written.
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
     * Optional fields left empty: CNPJ when null, equivalence result when it is zero,
     * and the process numbers and registry name when null.
     */
    public void writterRegisterY620(List<RegY620> registrosY620, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY620 != null) {
            for (RegY620 r : registrosY620) {
                wr.append(separator + "Y620");
                wr.append(separator + form.formatDate(r.getDataEvento()));
                // The relationship type must not be null, since toString is called on it.
                wr.append(separator + r.getTipoRelacionamento().toString());
                wr.append(separator + r.getCodPais());
                if (r.getCnpjEmpresa() != null) {
                    wr.append(separator + form.formatStringClear(r.getCnpjEmpresa()));
                } else {
                    wr.append(separator);
                }
                // The company name is appended without formatString, unlike the name fields in
                // Y570, Y600 and Y612.
                wr.append(separator + r.getNomeEmpresa());
                wr.append(separator + form.formatNumber(r.getValorTotalReal(), 2));
                wr.append(separator + form.formatNumber(r.getValorTotalMoedaExt(), 2));
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // A result of zero is written as an empty field; a negative equivalence result is
                // written with its value and a leading minus sign.
                if (r.getResultadoEquivalencia() != 0) {
                    wr.append(separator + (r.getResultadoEquivalencia() < 0 ? "-" : "") + form.formatNumber(r.getResultadoEquivalencia(), 2));
                } else {
                    wr.append(separator);
                }
                // The acquisition date is always formatted. The registry and RFB indicators that
                // follow are appended raw, and each is followed by its optional number field.
                wr.append(separator + form.formatDate(r.getDataAquisicao()));
                wr.append(separator + r.getIndicadorProcessoCartorio());
                if (r.getNumeroProcessoCartorio() != null) {
                    wr.append(separator + r.getNumeroProcessoCartorio());
                } else {
                    wr.append(separator);
                }
                if (r.getNomeCartorio() != null) {
                    wr.append(separator + r.getNomeCartorio());
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getIndicadorProcessoRFB());
                if (r.getNumeroProcessRFB() != null) {
                    wr.append(separator + r.getNumeroProcessRFB());
                } else {
                    wr.append(separator);
                }
                wr.append(separator + endOfRegister);
                cont.soma1("Y620");
            }
        }
    }

    /**
     * Writes eleven amounts, then two indicators through toString. Both indicators must be
     * non-null for the line to be written.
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
     * Writes sixteen amounts, most of them previous and current pairs for capital, stock, cash,
     * investments, receivables and payables. A final indicator is written through toString and
     * must be non-null.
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
                wr.append(separator + r.getIndicadorAvaliacaoEstoque().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y672");
            }
        }
    }

    /**
     * Each Y680 line is followed at once by all of its Y681 children, so the children sit directly
     * under their parent in the file. The child list is iterated without a null check. For
     * example, two Y680 records with three and one children write six lines and add 2 to Y680 and
     * 4 to Y681 in the counter.
     */
    public void writterRegisterY680And681(List<RegY680> registrosY680, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY680 != null) {
            for (RegY680 r : registrosY680) {
                wr.append(separator + "Y680");
                // The month is passed through formatClearStringComp0Esquerda with width 2.
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y680");

                for (RegY681 rr : r.getRegistrosY681()) {
                    wr.append(separator + "Y681");
                    wr.append(separator + rr.getCodigo());
                    // When the description is null, only the separator is written, so the field
                    // stays empty and the field count is kept.
                    if (rr.getDescricao() != null) {
                        wr.append(separator + form.formatString(rr.getDescricao()));
                    } else {
                        wr.append(separator);
                    }
                    // The child amount is always written, even when the description field before
                    // it is empty.
                    wr.append(separator + form.formatNumber(rr.getValor(),2));
                    wr.append(separator + endOfRegister);
                    cont.soma1("Y681");
                }
            }
        }
    }

    /**
     * Writes one line per month record: the month, handled as in Y680, then the gross revenue
     * amount.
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

    /**
     * Writes the net profit amount and its date, the previous revenue, then the two notice text
     * fields through formatString.
     */
    public void writterRegisterY720(List<RegY720> registrosY720, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY720 != null) {
            for (RegY720 r : registrosY720) {
                wr.append(separator + "Y720");
                wr.append(separator + form.formatNumber(r.getValorLucroLiquido(), 2));
                wr.append(separator + form.formatDate(r.getDataLucroLiquido()));
                wr.append(separator + form.formatNumber(r.getValorReceitaAnterior(), 2));
                wr.append(separator + form.formatString(r.getIntimacao()));
                wr.append(separator + form.formatString(r.getIntimacaoAtraso()));
                wr.append(separator + endOfRegister);
                cont.soma1("Y720");
            }
        }
    }

}
