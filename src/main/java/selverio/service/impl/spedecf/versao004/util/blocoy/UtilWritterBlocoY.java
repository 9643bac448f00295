/*
 * Writes the lines of block Y to a PrintWriter as pipe-delimited text, one method per record type.
 * Every line starts with the separator and the record code, adds each field after its own
 * separator, and ends with a closing separator and CRLF. After each line, the ContadorRegistros is
 * incremented under that line's code, and Y990 later writes the line count for block Y from that
 * counter. Callers have to write Y001 first and Y990 after all other Y records so that the count
 * covers the whole block. Null lists are skipped, and some nullable fields become empty fields.
 */
package selverio.service.impl.spedecf.versao004.util.blocoy;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY690;

/**
 * Holds no per-call state apart from the formatter, so one instance can write several records as
 * long as the same counter is passed in.
 */
public class UtilWritterBlocoY {

    /**
     * The formatter turns numbers to a given number of decimals, strips characters from CNPJ and
     * NCM, and formats dates and text for the fields.
     */
    private SpedEcfFormat004 form = new SpedEcfFormat004();
    /**
     * CRLF terminates every record. It is always written after a final separator, so each line
     * ends in a pipe.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * <p>
     * Escreve o registro Y001 com o indicador de dados informados no bloco.
     * </p>
     *
     * @param blocosDadosInf
     * @param wr
     * @param cont
     */
    public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        // A flag of 0 produces the line |Y001|0| followed by CRLF, and that line counts once under
        // Y001.
        wr.append(separator + "Y001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Y001");
    }

    /**
     * <p>
     * Escreve o registro Y990 com o total de linhas do bloco Y.
     * </p>
     *
     * @param wr
     * @param cont
     */
    public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is incremented before it is read, so the total written includes this Y990
        // line too. Calling it after the other block Y writers lets the total cover every line of
        // the block.
        cont.soma1("Y990");
        wr.append(separator + "Y990");
        // The value is the count the counter reports for block 'Y', formatted as a long.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Y')));
        wr.append(separator + endOfRegister);
    }

    /**
     * <p>
     * Escreve os registros Y520.
     * </p>
     *
     * @param registrosY520
     * @param wr
     * @param cont
     */
    public void writterRegisterY520(List<RegY520> registrosY520, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing and leaves the counter unchanged, and the same holds for an
        // empty list.
        if (registrosY520 != null) {
            for (RegY520 r : registrosY520) {
                wr.append(separator + "Y520");
                wr.append(separator + r.getTipo());
                wr.append(separator + r.getPais());
                wr.append(separator + r.getForma());
                wr.append(separator + r.getNaturezaOperacao());
                // Monetary values are written with two decimals throughout these registers.
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y520");
            }
        }
    }

    /**
     * <p>
     * Escreve os registros Y540.
     * </p>
     *
     * @param registrosY540
     * @param wr
     * @param cont
     */
    public void writterRegisterY540(List<RegY540> registrosY540, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY540 != null) {
            for (RegY540 r : registrosY540) {
                wr.append(separator + "Y540");
                // formatStringClear is applied to the CNPJ before it is written, and the CNAE code
                // is then written as it comes from the record.
                wr.append(separator + form.formatStringClear(r.getCnpj()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + r.getCnae());
                wr.append(separator + endOfRegister);
                cont.soma1("Y540");
            }
        }
    }

    /**
     * <p>
     * Escreve os registros Y550.
     * </p>
     *
     * @param registrosY550
     * @param wr
     * @param cont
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
     * <p>
     * Escreve os registros Y570.
     * </p>
     *
     * @param registrosY570
     * @param wr
     * @param cont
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
     * <p>
     * Escreve os registros Y600.
     * </p>
     *
     * @param registrosY600
     * @param wr
     * @param cont
     */
    public void writterRegisterY600(List<RegY600> registrosY600, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY600 != null) {
            for (RegY600 r : registrosY600) {
                wr.append(separator + "Y600");
                wr.append(separator + form.formatDate(r.getDataAlteracaoSoc()));
                // When there is no exit date, only the separator is written, so the field stays
                // empty and the later fields keep their positions.
                if (r.getDataSaidaSoc() != null) {
                    wr.append(separator + form.formatDate(r.getDataSaidaSoc()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getPais());
                wr.append(separator + r.getIndicadorQualificacaoSoc());
                // CPF or CNPJ is optional as well, and null writes an empty field.
                if (r.getCpfCnpj() != null) {
                    wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatString(r.getNome()));
                wr.append(separator + r.getCodQualificacao());
                // Capital percentages use four decimals, unlike the two used for money.
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                //campo nao preenchido
                wr.append(separator);
                //campo nao preenchido
                wr.append(separator);
                // The two bare separators above leave two fields that are always empty before the
                // income values.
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
     * <p>
     * Escreve os registros de rendimentos de pessoas, com o identificador Y612.
     * </p>
     *
     * @param registrosY612
     * @param wr
     * @param cont
     */
    public void writterRegisterY612(List<RegY612> registrosY612, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY612 != null) {
            for (RegY612 r : registrosY612) {
                wr.append(separator + "Y612");
                // As in Y600, a null CPF or CNPJ becomes an empty field instead of cleared text.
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
     * <p>Escreve os registros Y671.</p>
     *
     * @param registrosY671
     * @param wr
     * @param cont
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
                // Both indicators are written with toString, so these getters must not return null
                // for any record.
                wr.append(separator + r.getIndicadorAlteracaoCapital().toString());
                wr.append(separator + r.getIndicadorBCNegativaCsll().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y671");
            }
        }
    }

    /**
     * <p>Escreve os registros Y672.</p>
     *
     * @param registrosY672
     * @param wr
     * @param cont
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
                // The stock valuation indicator closes the record and is written through toString,
                // so it must be set.
                wr.append(separator + r.getIndicadorAvaliacaoEstoque().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y672");
            }
        }
    }

    /**
     * <p>Escreve os registros Y680 por mes, cada um seguido dos seus registros Y681.</p>
     *
     * @param registrosY680
     * @param wr
     * @param cont
     */
    public void writterRegisterY680And681(List<RegY680> registrosY680, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY680 != null) {
            for (RegY680 r : registrosY680) {
                // Each month record is written before its own Y681 children, so in the output
                // every Y681 follows the Y680 it belongs to. The month is passed with a width of 2
                // to the formatter.
                wr.append(separator + "Y680");
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y680");
                //registros Y681 do mes
                for (RegY681 rr : r.getRegistrosY681()) {
                    // The inner loop reads getRegistrosY681 directly, so each Y680 must have a
                    // list, which may be empty.
                    wr.append(separator + "Y681");
                    wr.append(separator + rr.getCodigo());
                    // A null description writes an empty field, while the code and the value are
                    // always written.
                    if (rr.getDescricao() != null) {
                        wr.append(separator + form.formatString(rr.getDescricao()));
                    } else {
                        wr.append(separator);
                    }
                    wr.append(separator + form.formatNumber(rr.getValor(), 2));
                    wr.append(separator + endOfRegister);
                    // Every child line is counted under Y681, separately from its parent's Y680
                    // count, and both counts add to the block total used by Y990.
                    cont.soma1("Y681");
                }
            }
        }
    }

    /**
     * <p>Escreve os registros Y690.</p>
     *
     * @param registrosY690
     * @param wr
     * @param cont
     */
    public void writterRegisterY690(List<RegY690> registrosY690, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY690 != null) {
            for (RegY690 r : registrosY690) {
                wr.append(separator + "Y690");
                // The month gets the same width-2 formatting as in Y680.
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + form.formatNumber(r.getValorReceitaBruta(), 2));
                wr.append(separator + endOfRegister);
                // One count per month record, so twelve monthly records add twelve to Y690 and to
                // the block total.
                cont.soma1("Y690");
            }
        }
    }

}
