/*
 * Writes the Y block's records of a pipe-delimited text file to a PrintWriter, one line per
 * record, and adds one to a shared ContadorRegistros for each line written. Every line is the
 * separator and the record code, then each field behind its own separator, then a trailing
 * separator and CRLF. Callers pass the same writer and counter to every method. The Y990 method
 * reads the counter at the moment it is called, so lines written after it are not in its total. A
 * null list writes nothing, and several optional values become empty fields so that later columns
 * keep their positions.
 */
package selverio.service.impl.spedecf.versao012.util.blocoy;

import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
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
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY730;

/**
 * Nothing in the class reassigns its three fields, so each method's output depends only on its
 * arguments and the shared formatter.
 */
public class UtilWritterBlocoY {

    /**
     * One formatter shared by every method, so all number, date and string conversion goes through
     * it and a change there alters every record.
     */
    private SpedEcfFormat012 form = new SpedEcfFormat012();
    /**
     * Line terminator appended after the trailing separator, so a record line ends in '|' followed
     * by \r\n.
     */
    private String endOfRegister = "\r\n";
    /**
     * Because this is a char, each separator + String concatenates text, while a bare
     * wr.append(separator) writes just '|' and so leaves an empty field.
     */
    private char separator = '|';

    /**
     * Writes the single line '|Y001|<value>|' plus CRLF. toString is called on blocosDadosInf, so
     * it must not be null, and the counter is only bumped after the line is appended.
     */
    public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "Y001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("Y001");
    }

    public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
        // The closing line is counted before the total is read, so a total built from this block's
        // soma1 calls includes this line. For example, if Y001 and three Y520 lines were counted
        // before, that total is 5 rather than 4.
        cont.soma1("Y990");
        wr.append(separator + "Y990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Y')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Writes one line per element in list order, with five fields after the code. A null list and
     * an empty list both write nothing. Type, country, form and nature are appended as their
     * getters return them, with no formatter.
     */
    public void writterRegisterY520(List<RegY520> registrosY520, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY520 != null) {
            for (RegY520 r : registrosY520) {
                wr.append(separator + "Y520");
                wr.append(separator + r.getTipo());
                wr.append(separator + r.getPais());
                wr.append(separator + r.getForma());
                wr.append(separator + r.getNaturezaOperacao());
                // The argument 2 is what every monetary amount in this class passes to
                // formatNumber.
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                // One increment per line written, on the same counter that the Y990 method later
                // reads.
                cont.soma1("Y520");
            }
        }
    }

    /**
     * Field order is CNPJ, amount, CNAE. Only the CNPJ passes through formatStringClear, and the
     * CNAE code is appended untouched.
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
     * Both CNPJ and NCM go through formatStringClear, and the amount follows them as the last
     * field.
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
     * Seven fields per record: the company identifier through formatStringClear, the name through
     * formatString, two indicator and code fields as returned, then gross income, IRRF and CSLL
     * amounts.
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
     * Writes sixteen fields per record. The change date is always formatted, while the exit date
     * and CPF/CNPJ fall back to empty fields when null.
     */
    public void writterRegisterY600(List<RegY600> registrosY600, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY600 != null) {
            for (RegY600 r : registrosY600) {
                wr.append(separator + "Y600");
                wr.append(separator + form.formatDate(r.getDataAlteracaoSoc()));
                // An absent exit date becomes an empty field rather than a formatDate call, so
                // country and the following columns stay in place.
                if (r.getDataSaidaSoc() != null) {
                    wr.append(separator + form.formatDate(r.getDataSaidaSoc()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getPais());
                wr.append(separator + r.getIndicadorQualificacaoSoc());
                // A null CPF/CNPJ is written as an empty field instead of being passed to
                // formatStringClear.
                if (r.getCpfCnpj() != null) {
                    wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatString(r.getNome()));
                wr.append(separator + r.getCodQualificacao());
                // Capital shares pass 4 to formatNumber, unlike the 2 used for amounts.
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // Two fields are always left empty between the voting-capital share and the work
                // remuneration. Dropping either would shift every later amount one column to the
                // left.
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
     * Six fields: an optional CPF/CNPJ that is empty when null, the name, the qualification code,
     * then work remuneration, other income and IRRF amounts.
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
     * Writes sixteen fields. Company CNPJ, both process numbers and the registry name become empty
     * fields when null, so positions stay fixed whichever of them are present.
     */
    public void writterRegisterY620(List<RegY620> registrosY620, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY620 != null) {
            for (RegY620 r : registrosY620) {
                wr.append(separator + "Y620");
                wr.append(separator + form.formatDate(r.getDataEvento()));
                // toString is called directly, so the relationship type must not be null for the
                // record to be written.
                wr.append(separator + r.getTipoRelacionamento().toString());
                wr.append(separator + r.getCodPais());
                if (r.getCnpjEmpresa() != null) {
                    wr.append(separator + form.formatStringClear(r.getCnpjEmpresa()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getNomeEmpresa());
                wr.append(separator + form.formatNumber(r.getValorTotalReal(), 2));
                wr.append(separator + form.formatNumber(r.getValorTotalMoedaExt(), 2));
                wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
                wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
                // Only non-zero values are written, negative results with a leading minus sign; a
                // zero equity result becomes an empty field. A null value would fail here on
                // unboxing if the getter returns a wrapper.
                if (r.getResultadoEquivalencia() != 0) {
                    wr.append(separator + (r.getResultadoEquivalencia() < 0 ? "-" : "") + form.formatNumber(r.getResultadoEquivalencia(), 2));
                } else {
                    wr.append(separator);
                }
                // The acquisition date is always formatted, unlike the optional fields that follow
                // it.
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
     * Eleven amounts followed by two indicators, thirteen fields in all. Both indicators are
     * converted with toString and so must not be null.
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
     * Sixteen amounts and one indicator. The first twelve come in previous and current pairs for
     * capital, stock, cash, financial investments, receivables and payables, followed by purchases
     * of goods, purchases of assets, revenue and total assets.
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
                // toString on the stock valuation indicator requires it to be non-null.
                wr.append(separator + r.getIndicadorAvaliacaoEstoque().toString());
                wr.append(separator + endOfRegister);
                cont.soma1("Y672");
            }
        }
    }

    /**
     * Writes each Y680 line and then, before moving to the next element, every Y681 line from that
     * element's own list. Children therefore always sit directly under their parent, and each code
     * is counted separately.
     */
    public void writterRegisterY680And681(List<RegY680> registrosY680, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY680 != null) {
            for (RegY680 r : registrosY680) {
                wr.append(separator + "Y680");
                // The month is passed to formatClearStringComp0Esquerda with 2, the same call the
                // Y690 method uses for its month.
                wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("Y680");
                // Y681 lines follow their parent in the order of getRegistrosY681, three fields
                // each: code, description and amount.
                for (RegY681 rr : r.getRegistrosY681()) {
                    wr.append(separator + "Y681");
                    wr.append(separator + rr.getCodigo());
                    // A null description becomes an empty field, while the code before it is
                    // appended as returned.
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
     * One line per element with two fields, the month and the gross revenue amount.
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
     * Five fields: net profit amount and its date, previous revenue, then the two notice fields
     * through formatString. None of them has a null branch here, unlike the optional fields in
     * Y600 or Y620.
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

    /**
     * Seven fields. All text goes through formatString, the date through formatDate, and only the
     * observation is optional.
     */
    public void writterRegisterY730(List<RegY730> registrosY730, PrintWriter wr, ContadorRegistros cont) {
        if (registrosY730 != null) {
            for (RegY730 r : registrosY730) {
                wr.append(separator + "Y730");
                wr.append(separator + form.formatString(r.getCodigoTipoDeducao()));
                wr.append(separator + form.formatString(r.getCodigoTipoDoacao()));
                wr.append(separator + form.formatDate(r.getDataDeducao()));
                wr.append(separator + form.formatString(r.getTipoDestinatario()));
                wr.append(separator + form.formatString(r.getIdentificacaoDestinatario()));
                wr.append(separator + form.formatNumber(r.getValorDeducao(), 2));
                // The observation is formatted only when ToolMethods.isStrWithData accepts it.
                // Otherwise the field is left empty without calling formatString.
                if (ToolMethods.isStrWithData(r.getObservacao())) {
                    wr.append(separator + form.formatString(r.getObservacao()));
                } else {
                    wr.append(separator);
                }
                // Closing the line after the optional observation keeps the trailing '|' before
                // CRLF, matching every other record.
                wr.append(separator + endOfRegister);
                cont.soma1("Y730");
            }
        }
    }
}
