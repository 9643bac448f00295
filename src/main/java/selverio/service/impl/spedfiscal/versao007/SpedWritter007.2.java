package selverio.service.impl.spedfiscal.versao007;

import selverio.model.vo.Bem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg205;
import selverio.service.impl.spedfiscal.versao007.model2.Reg220;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.Reg500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao007.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Classe responsável pelo processo de escrita no sped.
 */
public class SpedWritter007 {

    /**
     * Shared formatter and per-code line counter. The counter accumulates across every record this
     * writer emits.
     */
    private SpedFormat007 form = new SpedFormat007();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Observation and account-plan registries fill up while records are written. Each map guards
     * against duplicates and each list keeps the insertion order of the ids.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    /**
     * Collects the observation ids referenced by D195 entries under every D190 of each D100, in
     * encounter order. Duplicates are kept and null ids are skipped. An empty input gives an empty
     * list.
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

    /**
     * Writes one C300 line, then its children in the fixed order C310, C320, C321. That order is
     * needed because each child line must follow its parent.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        // A bare separator emits an empty field so that the following values keep their column
        // positions.
        p.append(separator);

        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));

        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator);

        // Every record ends with a closing separator before CRLF. Each field is therefore preceded
        // by '|', and the line also ends with '|'.
        p.append(separator + endOfRegister);
        // The counter is bumped once per written line, keyed by record code. The totals for each
        // code must match the lines actually emitted.
        cont.soma1("C300");

        // C310 is skipped on a null or empty list. C320 and C321 get no such guard, so their lists
        // must not be null.
        if ((r.getRegistrosC310() != null) && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        writterRegC320(p, r.getRegistrosC320());
        writterRegC321(p, r.getRegistrosC321());

    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));

            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);

            p.append(separator + endOfRegister);
            cont.soma1("C320");
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
            p.append(separator + r.getCodProduto().toString());
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + r.getUnidMedida());

            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));

            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        // The two fixed fields 0 and 1 are always written before the participant id.
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is converted through Long.valueOf, so it must not be null.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());

        // The empty field before the consumption code keeps the column layout.
        p.append(separator);
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));

        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // Two fields are always written as 0.00.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));

        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        // A document with an observation writes its id and registers it for later output. Without
        // one, the field is left empty.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // Each observation is registered only once, keyed by its identifier, however many C500
            // records cite it. The list keeps first-seen order, while the map holds the Reg450
            // built for that identifier.
            if (!this.hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                this.hashObservacoes.put(reg450.getIdObservacao(), reg450);
                this.observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator);
        }

        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("C500");
        // The C590 children follow their parent C500 line, so the list must not be null.
        writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));

            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // Two fields are always written as 0.00 regardless of the record's data.
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));

            // A null observation id leaves the last field empty.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * The flag is inverted on output: true (data present) writes 0 and false writes 1. For
     * example, a block with notes writes "|C001|0|".
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = 0;
        if (dadosInformados) {
            dadosInf = 0;
        } else {
            dadosInf = 1;
        }
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * A null or empty list writes nothing. The same holds for the C112, C113 and C114 writers.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if ((regC111 != null) && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                // The process number goes through formatString with a limit of 15.
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if ((regC112 != null) && !regC112.isEmpty()) {
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                p.append(separator + "C112");
                p.append("" + separator + ob.getCodigoProc());
                p.append(separator + ob.getUf());
                p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
                p.append(separator + form.formatString(ob.getCodAutenticacao()));
                p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
                p.append(separator + form.formatDate(ob.getDataVencimento()));
                p.append(separator + form.formatDate(ob.getDataPagamento()));
                p.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if ((regC114 != null) && !regC114.isEmpty()) {
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                p.append(separator + "C114");
                p.append(separator + ob.getCodModeloDocFiscal());
                p.append(separator + ob.getNrSerieFabECF());
                // The cash-register number is formatted with 3 decimals and the document number
                // with 6, as these calls are written.
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if ((regC113 != null) && !regC113.isEmpty()) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                p.append(separator + "C113");
                // The two fixed fields 0 and 1 are always written before the series, which is
                // limited to 4 characters.
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator);
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            // The C140 record and its C141 children are written only when the title total is above
            // zero. A null total throws on unboxing, and zero or negative totals write nothing.
            if (valorTotalTit > 0.0) {
                p.append(separator + "C140");
                // The fixed values 1 and 00 and an empty field are always written before the title
                // number.
                p.append(separator + "1");
                p.append(separator + "00");
                p.append(separator);
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                p.append("" + separator + regC140.getNumeroParcelas());
                p.append(separator + form.formatNumber(valorTotalTit, 2));
                p.append(separator + endOfRegister);
                cont.soma1("C140");
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            // The parcel number is narrowed to int, so it must not be null.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    /**
     * Writes one C170 line per item. A null or empty list writes nothing. The columns here are
     * positional, so inserting or removing any append shifts every later field.
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {
        if ((regC170 != null) && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                // A null item number leaves the field empty instead of failing.
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator);
                }
                // The item code is limited to 60 characters and the unit of measure to 6. The
                // code, the nature-of-operation code and the CST values are converted to text
                // without null checks.
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                // Quantity is written with 5 decimals. Monetary values use 2.
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                p.append("" + separator + in.getMovimentacaoFisica());
                p.append(separator + in.getCstIcms());
                p.append(separator + form.formatStringClear(in.getCfop()));
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));

                // The IPI indicator is written only when it is 0 or 1. Null or any other value
                // (for example 2 or -1) leaves the field empty rather than emitting an
                // out-of-range code.
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                } else {
                    p.append(separator);
                }

                p.append(separator + in.getCstIpi());
                // This empty field sits between the IPI CST and the IPI base.
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));

                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                // The two empty fields between the PIS rate and value are always blank. COFINS
                // follows the same pattern below.
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));

                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                // Entries (nature-of-operation direction 1) take the credit account plan and every
                // other direction takes the debit plan. A null or non-positive plan id leaves the
                // field empty.
                if (in.getEntSaiNatOperacao() == 1) {
                    if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator);
                    }
                } else {
                    if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator);
                    }
                }
                p.append(separator + endOfRegister);
                cont.soma1("C170");

            }
        }
    }

    /**
     * Writes one 0205 line for each description change of the product within the period. No change
     * means no line.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase{
        List log = (List) new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // A change with no end date is treated as still open and is closed at the end of the
            // reporting period. This mutates the Reg205 returned by the lookup.
            if(l.getDataFinal() == null){
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            // The last field is always empty.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Writes one 0220 line per conversion factor found for the unit and product within the period.
     * The factor is written with 6 decimals.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;
            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    /**
     * Writes one 0300 line per asset. Type 2 marks an asset that has a principal asset and type 1
     * a standalone one, and the principal's id is written only for type 2.
     */
    private void writterReg0300(PrintWriter p) {
        for (Object o : getBens()) {
            Bem u = (Bem) o;
            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
            if (u.getBemPrincipal() != null) {
                p.append(separator + String.valueOf(2));
            } else {
                p.append(separator + String.valueOf(1));
            }
            p.append(separator + form.formatString(u.getDescricao()));
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            // The asset's type and account plan must be present, since the code is read without
            // null checks.
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));

            // An account plan is registered only once across all assets, keyed by its identifier.
            // The list keeps first-seen order, so each plan yields a single Reg500 no matter how
            // many assets share it.
            if (!this.hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                this.planoContas.add(r.getIdPlanoContas());
            }
            // The ICMS parcel count must not be null because toString is called on it.
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            // The child 0305 lines are written right after their parent 0300, before the counter
            // update.
            writterReg0305(p, u);

            cont.soma1("0300");
        }
    }
}
