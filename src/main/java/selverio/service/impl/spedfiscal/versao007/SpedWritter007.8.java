package selverio.service.impl.spedfiscal.versao007;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD500;
import selverio.tools.DateUtil;

public class SpedWritter007 {

    private SpedFormat007 form = new SpedFormat007();
    private String versao = "007";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private String VERSAO_005 = "006";

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {

        if (livrosFiscais != null) {
            for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
                RegC490 r = (RegC490) it.next();
                // Each field is written as separator followed by value, so a line starts with "|"
                // and every record ends with "|" plus CRLF.
                p.append(separator + "C490");
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));

                // For these ICMS situation codes the aliquot, tax base and ICMS value are written
                // as "0", and only the operation value is kept; any other code writes all four
                // amounts from the record.
                if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");

                } else {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                }
                // Two separators here: the first leaves the next field empty, and the second opens
                // the line terminator. A C490 line therefore always ends with an empty last field.
                p.append(separator);
                p.append(separator + endOfRegister);
                // Each written line increments the per-register counter, which must match the
                // lines actually emitted. Any new line added here needs its own soma1 call.
                cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190) {

        for (Iterator it = regC190.iterator(); it.hasNext();) {
            RegC190 r = (RegC190) it.next();
            p.append(separator + "C190");
            p.append(separator + form.clearString(r.getIncidenciaIcms()));
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIpi(), 2));
            // When there is no observation, the field is left empty instead of being written as
            // zero.
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C190");
        }
    }

    private void writterC195(PrintWriter p, List<RegC190> regC190) {

        for (Iterator it = regC190.iterator(); it.hasNext();) {
            RegC190 r = (RegC190) it.next();
            // Each C195 observation is written directly followed by its own C197 adjustments, so
            // the children sit under their parent line. Writing all C195 first and all C197 after
            // would break that grouping.
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator + "C195");
                p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
                p.append(separator + aux.getTextoObs());
                p.append(separator + endOfRegister);
                cont.soma1("C195");
                // Called once per C195, so a C190 with several observations writes several
                // C195/C197 groups in turn.
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras) {

        for (Iterator it = outras.iterator(); it.hasNext();) {
            RegC197 r = (RegC197) it.next();
            p.append(separator + "C197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // A missing product leaves an empty field, so the column count stays fixed.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C197");
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {

        for (Iterator it = regD190.iterator(); it.hasNext();) {
            RegD190 r = (RegD190) it.next();
            // Unlike writterC195, a null D195 list is skipped here, so a D190 without observations
            // writes nothing.
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    private void writterD197(PrintWriter p, List<RegD197> outras) {

        for (Iterator it = outras.iterator(); it.hasNext();) {
            RegD197 r = (RegD197) it.next();
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("D197");
        }
    }

    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {

        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(1));
        if (!docCancInut) {
            // Canceled or voided documents leave the participant empty. Otherwise
            // getIdParticipante goes through Long.valueOf, so it must parse as a number.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        if (versao.equalsIgnoreCase(VERSAO_005) && r.getCodSituacaoDoc().equalsIgnoreCase("02")
                && r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            if (r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // This field is always written as zero, whatever the record holds.
            p.append(separator + form.formatNumber(0.0));
            // The document value is written twice, here and in the earlier field, so both fields
            // always carry the same amount.
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIpi()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Only the first RegC110 in the list is read. Its four observation collections are merged into
     * one set of C110 lines.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110) {

        if ((regC110 != null) && !regC110.isEmpty()) {
            RegC110 r = (RegC110) regC110.get(0);
            // Identifiers already written are stored here and checked with contains, so an
            // observation found in more than one collection, or twice in one, gives a single C110
            // line. The first occurrence wins, in the order own notes, own fiscal notes,
            // third-party notes, third-party fiscal notes.
            List dados = new ArrayList();
            for (Iterator it = r.getObsNotaPropria().iterator(); it.hasNext();) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Iterator it = r.getObsIntFiscoNFPropria().iterator(); it.hasNext();) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Iterator it = r.getObsNotaTerceiros().iterator(); it.hasNext();) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Iterator it = r.getObsIntFiscoNFTerceiros().iterator(); it.hasNext();) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    /**
     * Participants collected from block D are held here for later use. The map is keyed by person
     * id and the list keeps first-seen order.
     */
    private List pessoas = new ArrayList();
    /**
     * Because this map lives in the writer instance, participants are de-duplicated across every
     * gerarBlocoD100 and gerarBlocoD500 call on the same object.
     */
    private HashMap hashPessoas = new HashMap();

    /**
     * Entry documents are written before exit documents. Each D100 is directly followed by its
     * D190 lines, and when the date allows, by D195/D197.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {

        if (ctrcEnt != null) {
            for (Iterator it = ctrcEnt.getRegistrosD100().iterator(); it.hasNext();) {
                RegD100 regD100 = (RegD100) it.next();
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                //Ajustes e observações LivroFiscal
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Iterator it = ctrcEnt.getParticipantes().iterator(); it.hasNext();) {
                Reg150 r = (Reg150) it.next();
                // A participant is stored only the first time its id is seen, so later duplicates
                // with the same id never replace the first Reg150.
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
        if (ctrcSai != null) {
            for (Iterator it = ctrcSai.getRegistrosD100().iterator(); it.hasNext();) {
                RegD100 r = (RegD100) it.next();
                // Only model "57" exit documents get D195/D197 after the date check. All other
                // models write just D100 and D190.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                }
            }
            for (Iterator it = ctrcSai.getParticipantes().iterator(); it.hasNext();) {
                Reg150 r = (Reg150) it.next();
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Only D500 lines are written here, with no D590 step. Participants are merged into the same
     * shared map as in block D.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Iterator it = nfComunic.getRegistrosD500().iterator(); it.hasNext();) {
                RegD500 r = (RegD500) it.next();
                writterRegD500(p, r);
            }
            for (Iterator it = nfComunic.getParticipantes().iterator(); it.hasNext();) {
                Reg150 r = (Reg150) it.next();
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * The natural-account code is set only when a nature is present; otherwise that field stays at
     * its Reg500 default.
     */
    private Reg500 createReg500(PlanoConta pc) {

        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * The observation ids are gathered in document order and may repeat. A C190 list that is null
     * is skipped, but a null regC100 list is not.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Iterator it = regC100.iterator(); it.hasNext();) {
            RegC100 reg = (RegC100) it.next();
            if (reg.getRegC190() != null) {
                for (Iterator ita = reg.getRegC190().iterator(); ita.hasNext();) {
                    RegC190 r = (RegC190) ita.next();
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Observation ids are taken from every C490 under every reduction of every C400. The reduction
     * list of each C400 must not be null.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Iterator it = regC400.iterator(); it.hasNext();) {
            RegC400 reg = (RegC400) it.next();
            for (Iterator ita = reg.getReducoes().iterator(); ita.hasNext();) {
                RegC405 r = (RegC405) ita.next();
                if (r.getLivrosFiscais() != null) {
                    for (Iterator itb = r.getLivrosFiscais().iterator(); itb.hasNext();) {
                        RegC490 lv = (RegC490) itb.next();
                        if (lv.getObservacoesLv() != null) {
                            dados.add(lv.getObservacoesLv());
                        }
                    }
                }
            }
        }
        return dados;
    }

    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Iterator it = regC500.iterator(); it.hasNext();) {
            RegC500 reg = (RegC500) it.next();
            if (reg.getRegC590() != null) {
                for (Iterator ita = reg.getRegC590().iterator(); ita.hasNext();) {
                    RegC590 r = (RegC590) ita.next();
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * For D100 and D500, observations come from the document itself rather than from its tax-book
     * lines, so the identifier is taken directly.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Iterator it = regD100.iterator(); it.hasNext();) {
            RegD100 reg = (RegD100) it.next();
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Iterator it = regD500.iterator(); it.hasNext();) {
            RegD500 reg = (RegD500) it.next();
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    /**
     * The company's accounting record is looked up through the "empresa" criterion and expected as
     * a unique result.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }
}
