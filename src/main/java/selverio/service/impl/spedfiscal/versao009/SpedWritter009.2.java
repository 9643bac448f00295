package selverio.service.impl.spedfiscal.versao009;
import selverio.model.vo.Bem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg205;
import selverio.service.impl.spedfiscal.versao009.model2.Reg220;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao009.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes SPED fiscal file records: every record starts with '|', fields are '|'-separated, and
 * each line ends with a trailing '|' plus CRLF. Every writer bumps the per-record counter in cont,
 * so a record written without its soma1 call will leave the closing totals out of step with the
 * file.
 */
public class SpedWritter009 {

    private SpedFormat009 form = new SpedFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Observations met while writing documents, keyed by identificador, so each observation is
     * registered once however many documents cite it. The list keeps them in the order they were
     * first seen.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    /**
     * Same pattern for chart-of-accounts entries found while writing asset records: the map
     * removes duplicates and the list keeps first-seen order.
     */
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    /**
     * Collects the observation ids cited by D195 entries under every D190 of every D100.
     * Duplicates are kept and null ids are skipped; an empty input gives an empty list.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais()) {
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }

    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes one C300 header, then its C310 cancellations and C320 summaries, so the children
     * follow their parent directly.
     */
    private void writterRegC300(PrintWriter writer, RegC300 r) {
        writer.append(separator + "C300");
        writer.append(separator + r.getCodModeloDocFiscal());
        writer.append(separator + form.formatStringClear(r.getSerie()));
        // A bare separator writes an empty field, so the positions of the fields after it stay
        // fixed.
        writer.append(separator);
        writer.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        writer.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        writer.append(separator + form.formatDate(r.getDataEmissao()));
        writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
        writer.append(separator + form.formatNumber(r.getValorPis(), 2));
        writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // The pair of separators here gives one empty last field plus the line-closing '|'.
        writer.append(separator);
        writer.append(separator + endOfRegister);
        cont.soma1("C300");
        // C310 is written only when the list is non-null and non-empty. C320 has no such check, so
        // a null C320 list fails in the loop.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(writer, r.getRegistrosC310());
        }
        writterRegC320(writer, r.getRegistrosC320());
    }

    private void writterRegC310(PrintWriter writer, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            writer.append(separator + "C310");
            writer.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            writer.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    /**
     * Each C320 is followed at once by its own C321 items, so item lines sit under the right
     * summary line.
     */
    private void writterRegC320(PrintWriter writer, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            writer.append(separator + "C320");
            writer.append(separator + r.getCodIncidenciaIcms());
            writer.append(separator + form.formatStringClear(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("C320");
            writterRegC321(writer, r.getRegistrosC321());
        }
    }

    private void writterRegC321(PrintWriter writer, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            writer.append(separator + "C321");
            // getCodProduto() must not be null here, or toString() throws.
            writer.append(separator + r.getCodProduto().toString());
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
            writer.append(separator + r.getUnidMedida());
            writer.append(separator + form.formatNumber(r.getValorItem(), 2));
            writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorPis(), 2));
            writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    /**
     * Writes a C500 and then its C590 children. As a side effect it registers the billing
     * observation for the later observation records.
     */
    private void writterRegC500(PrintWriter writer, RegC500 r) {
        writer.append(separator + "C500");
        // These two fields are fixed literals and do not depend on the record.
        writer.append(separator + "0");
        writer.append(separator + "1");
        // The participant id is unboxed through Long.valueOf, so a null participant id throws
        // here.
        writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        writer.append(separator + r.getCodModDocFiscal());
        writer.append(separator + r.getCodSituacaoDoc());
        writer.append(separator + r.getSerie());
        writer.append(separator);
        if (r.getCodConsumoEnergia() != null) {
            writer.append(separator + r.getCodConsumoEnergia());
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        writer.append(separator + form.formatDate(r.getDataEmissao()));
        writer.append(separator + form.formatDate(r.getDataEntSaida()));
        writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // getValorDoc() is written twice, once here and once three fields earlier. The two fields
        // after it are written as zero.
        writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        if (r.getObsFaturamento() != null) {
            writer.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // An observation is added only the first time its identificador is seen. Later
            // documents citing it write the same id without adding a second entry.
            if (!this.hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // The observation text is stripped of XML-special characters and of pipes, since a
                // '|' inside it would split the field and shift every column after it.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                this.observacoes.add(reg450.getIdObservacao());
            }
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatNumber(r.getValorPis(), 2));
        writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            writer.append(separator + r.getTipoLigacao());
        } else {
            writer.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            writer.append(separator + r.getGrupoTensao());
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C500");
        writterRegC590(writer, r.getRegC590());
    }

    private void writterRegC590(PrintWriter writer, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            writer.append(separator + "C590");
            writer.append(separator + r.getIncidenciaIcms());
            writer.append(separator + form.formatStringClear(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // These two fields are always written as zero.
            writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * The flag is inverted on output: writes 0 when the block has data and 1 when it is empty.
     */
    private void writerC001(PrintWriter writer, boolean dadosInformados) {
        int dadosInf = 0;
        if (dadosInformados) {
            dadosInf = 0;
        } else {
            dadosInf = 1;
        }
        writer.append(separator + "C001");
        writer.append(separator + String.valueOf(dadosInf));
        writer.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    private void writterC111(PrintWriter writer, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                writer.append(separator + "C111");
                // The process number is passed to formatString with a length of 15.
                writer.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The empty string forces String concatenation. Without it, char + a numeric code
                // would add the two as numbers.
                writer.append("" + separator + r.getCodOrigem());
                writer.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter writer, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                writer.append(separator + "C112");
                // The "" prefix keeps the char separator from being added numerically to the code.
                writer.append("" + separator + ob.getCodigoProc());
                writer.append(separator + ob.getUf());
                writer.append(separator + form.formatString(ob.getNrDocArrecadacao()));
                writer.append(separator + form.formatString(ob.getCodAutenticacao()));
                writer.append(separator + form.formatNumber(ob.getValorDoc(), 2));
                writer.append(separator + form.formatDate(ob.getDataVencimento()));
                writer.append(separator + form.formatDate(ob.getDataPagamento()));
                writer.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter writer, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                writer.append(separator + "C114");
                writer.append(separator + ob.getCodModeloDocFiscal());
                writer.append(separator + ob.getNrSerieFabECF());
                // The cash-register and document numbers go through formatNumber with 3 and 6 as
                // its second argument, the same argument the money fields pass as 2.
                writer.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
                writer.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
                writer.append(separator + form.formatDate(ob.getDataEmissao()));
                writer.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter writer, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                writer.append(separator + "C113");
                writer.append(separator + "0");
                writer.append(separator + "1");
                writer.append(separator + form.formatString(ob.getSerie(), 4));
                writer.append(separator);
                writer.append(separator + form.formatNumber(ob.getNumDocumento()));
                writer.append(separator + form.formatDate(ob.getDataEmissao()));
                writer.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    /**
     * C140 and its C141 installments are written only when the record exists and its title total
     * is above zero. A null total throws when it is unboxed for the comparison.
     */
    private void writterC140(PrintWriter writer, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0d) {
                writer.append(separator + "C140");
                // These three fields are fixed literals.
                writer.append(separator + "1");
                writer.append(separator + "00");
                writer.append(separator);
                writer.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                // The "" prefix makes this a string join instead of adding the char to the number
                // of installments.
                writer.append("" + separator + regC140.getNumeroParcelas());
                writer.append(separator + form.formatNumber(valorTotalTit, 2));
                writer.append(separator + endOfRegister);
                cont.soma1("C140");
                writterC141(writer, regC140.getRegC141());
            }
        }
    }

    /**
     * The list must not be null; an empty list writes no installments.
     */
    private void writterC141(PrintWriter writer, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 parcela = (RegC141) o;
            writer.append(separator + "C141");
            writer.append(separator + form.formatNumberInt(parcela.getNumParcela().intValue()));
            writer.append(separator + form.formatDate(parcela.getDataVencimento()));
            writer.append(separator + form.formatNumber(parcela.getValorTitulo(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    /**
     * Writes one C170 line per document item. A null or empty list writes nothing.
     */
    private void writterC170(PrintWriter writer, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {
        if (regC170 != null && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 item = (RegC170) o;
                writer.append(separator + "C170");
                if (item.getNumeroItem() != null) {
                    writer.append(separator + form.formatNumberInt(item.getNumeroItem().intValue()));
                } else {
                    writer.append(separator);
                }
                // The item code and its nature-of-operation code must not be null, since
                // toString() is called on both.
                writer.append(separator + form.formatString(item.getCodigoItem().toString(), 60));
                writer.append(separator + form.formatString(item.getDescricaoComp()));
                writer.append(separator + form.formatNumber(item.getQuantidade(), 5));
                writer.append(separator + form.formatString(item.getUnidadeMedida(), 6));
                writer.append(separator + form.formatNumber(item.getValorItem(), 2));
                writer.append(separator + form.formatNumber(item.getValorDesconto(), 2));
                // The "" prefix keeps the separator from being added numerically to the movement
                // flag.
                writer.append("" + separator + item.getMovimentacaoFisica());
                writer.append(separator + item.getCstIcms());
                writer.append(separator + form.formatStringClear(item.getCfop()));
                writer.append(separator + form.formatStringClear(item.getCodNatOperacao().toString()));
                writer.append(separator + form.formatNumber(item.getValorBCIcms(), 2));
                writer.append(separator + form.formatNumber(item.getAliqIcms(), 2));
                writer.append(separator + form.formatNumber(item.getVlrIcms(), 2));
                writer.append(separator + form.formatNumber(item.getVlrBCIcmsST(), 2));
                writer.append(separator + form.formatNumber(item.getAliquotaST(), 2));
                writer.append(separator + form.formatNumber(item.getVlrIcmsSt(), 2));
                // The IPI indicator is written only when it is 0 or 1. A null or out-of-range
                // value leaves the field empty, so the line keeps its field count.
                if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != null && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0 && opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                    writer.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + item.getCstIpi());
                writer.append(separator);
                writer.append(separator + form.formatNumber(item.getVlrBCIpi(), 2));
                writer.append(separator + form.formatNumber(item.getAliqIpi(), 2));
                writer.append(separator + form.formatNumber(item.getVlrIpi(), 2));
                writer.append(separator + item.getCstPis());
                writer.append(separator + form.formatNumber(item.getVlrBCPis(), 2));
                writer.append(separator + form.formatNumber(item.getAliqPis(), 2));
                writer.append(separator);// QUANT_BC_PIS
                writer.append(separator); // ALIQ_PIS
                writer.append(separator + form.formatNumber(item.getVlrPis(), 2));
                writer.append(separator + item.getCstCofins());
                writer.append(separator + form.formatNumber(item.getBcCofins(), 2));
                writer.append(separator + form.formatNumber(item.getAliqCofins(), 2));
                writer.append(separator);// QUANT_BC_COFINS
                writer.append(separator); // ALIQ_COFINS
                writer.append(separator + form.formatNumber(item.getVlrCofins(), 2));
                // Nature of operation 1 takes the credit account; any other value takes the debit
                // account. A zero or null account gives an empty field, and a null entry/exit
                // value throws.
                if (item.getEntSaiNatOperacao().shortValue() == 1) {
                    if (item.getPlanoCred() != null && item.getPlanoCred() > 0L) {
                        writer.append(separator + form.formatStringClear(item.getPlanoCred().toString()));
                    } else {
                        writer.append(separator);
                    }
                } else {
                    if (item.getPlanoDeb() != null && item.getPlanoDeb() > 0L) {
                        writer.append(separator + form.formatStringClear(item.getPlanoDeb().toString()));
                    } else {
                        writer.append(separator);
                    }
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Writes the description-change history of one product within the period. The lookup may throw
     * ExceptionDatabase.
     */
    private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 alteracao = (Reg205) o;
            // A change still open at the end of the period is closed at dataFim, so the end date
            // is never empty. This sets the value on the returned object.
            if (alteracao.getDataFinal() == null) {
                alteracao.setDataFinal(dataFim);
            }
            writer.append(separator + "0205");
            writer.append(separator + form.formatString(alteracao.getDescricaoAnterior()));
            writer.append(separator + form.formatDate(alteracao.getDataInicial()));
            writer.append(separator + form.formatDate(alteracao.getDataFinal()));
            writer.append(separator); //COD_ANT_ITEM
            writer.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Writes one 0220 line per conversion factor returned for the unit, product, period and
     * company. Factors use 6 decimals.
     */
    private void writterReg0220(PrintWriter writer, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;
            writer.append(separator + "0220");
            writer.append(separator + form.formatString(r.getUnidadeMedida()));
            writer.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            writer.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    /**
     * Writes every asset from getBens(), with its 0305 detail after it. It also registers each
     * asset's account for the 0500 records written later.
     */
    private void writterReg0300(PrintWriter writer) {
        for (Object o : getBens()) {
            Bem bem = (Bem) o;
            writer.append(separator + "0300");
            writer.append(separator + form.formatStringClear(bem.getIdentificador().toString()));
            // An asset with a main asset is written as type 2 and carries the main asset's id. Any
            // other asset is written as type 1 with that field empty.
            if (bem.getBemPrincipal() != null) {
                writer.append(separator + String.valueOf(2));
            } else {
                writer.append(separator + String.valueOf(1));
            }
            writer.append(separator + form.formatString(bem.getDescricao()));
            if (bem.getBemPrincipal() != null) {
                writer.append(separator + form.formatStringClear(bem.getBemPrincipal().getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            // The asset type and its account must not be null, since both are dereferenced.
            writer.append(separator + form.formatStringClear(bem.getTipoBem().getPlanoContaBem().getCodigo()));
            // Each account is registered once by identificador, so assets sharing a type do not
            // repeat its 0500 entry.
            if (!this.hashPlanoContas.containsKey(bem.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(bem.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            writer.append(separator + form.formatString(bem.getNrParcelasIcms().toString()));
            writer.append(separator + endOfRegister);
            // 0305 is written before this asset's 0300 is counted.
            writterReg0305(writer, bem);
            cont.soma1("0300");
        }
    }

    /**
     * Builds block 0 in a temporary file. The order of the calls is the record order in the file.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writer = new PrintWriter(f);
        writterReg0000(writer, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(writer, 1);
        writterReg0005(writer, emp);
        writterReg0015(writer, emp);
        writterReg0100(writer, emp);
        writterReg0150(writer, dataIn, dataFim);
        writterReg0190(writer);
        writterReg0200(writer, dataIn, dataFim, emp);
        // 0300 must run before 0500, because writing assets is what fills the account list that
        // 0500 reads. Observations registered by earlier calls likewise need to be in place before
        // 0450.
        writterReg0300(writer);
        writterReg0400(writer);
        writterReg0450(writer);
        writterReg0460(writer);
        writterReg0500(writer);
        writterReg0600(writer);
        // The closing record comes last so that it counts all block-0 lines written before it.
        writterReg0990(writer);
        // close() flushes anyway. If any earlier step throws, the writer is left open and the
        // temporary file stays on disk.
        writer.flush();
        writer.close();
        return f;
    }
}
