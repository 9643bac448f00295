package selverio.service.impl.spedfiscal.versao008;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg210;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD500;
import selverio.tools.DateUtil;

public class SpedWritter008 {

    private SpedFormat008 form = new SpedFormat008();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private void writterRegC490(PrintWriter writer, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                writer.append(separator + "C490");
                writer.append(separator + r.getIncidenciaIcms());
                writer.append(separator + form.formatStringClear(r.getCfop()));
                // CSTs without ICMS taxation: rate, base and ICMS value are written as zero
                if (r.getIncidenciaIcms().equals("030")
                        || r.getIncidenciaIcms().equals("130")
                        || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040")
                        || r.getIncidenciaIcms().equals("140")
                        || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041")
                        || r.getIncidenciaIcms().equals("141")
                        || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050")
                        || r.getIncidenciaIcms().equals("150")
                        || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060")
                        || r.getIncidenciaIcms().equals("160")
                        || r.getIncidenciaIcms().equals("260")) {

                    // Only the operation value survives here. For example, a C490 with operation
                    // value 100.00 under one of these codes is written as "|0|100,00|0|0" or
                    // similar, depending on SpedFormat008.
                    writer.append(separator + "0");
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    writer.append(separator + "0");
                    writer.append(separator + "0");

                } else {

                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    writer.append(separator + form.formatNumber(r.getValorIcms(), 2));

                }
                // The two trailing separators close an empty last field and the record itself.
                // C190 and C197 likewise close each record with the separator placed just before
                // the line end.
                writer.append(separator);
                writer.append(separator + endOfRegister);
                // Every written line increments its own register counter, so the totals match
                // exactly the lines emitted.
                cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter writer, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            writer.append(separator + "C190");
            writer.append(separator + form.clearString(r.getIncidenciaIcms()));
            writer.append(separator + form.clearString(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIpi(), 2));
            if (r.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C190");
        }
    }

    private void writterC195(PrintWriter writer, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            for (RegC195 aux : r.getRegC195()) {
                writer.append(separator + "C195");
                writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                writer.append(separator + aux.getTextoObs());
                writer.append(separator + endOfRegister);
                cont.soma1("C195");
                // Each C195 observation is also recorded in the set shared by the whole writer, so
                // the same observation seen under several C190 rows is kept only once.
                observacoesLancFiscal.add(getObsNotasC195(aux));
                // The C197 adjustments of a C195 are written right after it, so each C197 follows
                // its own parent observation in the file.
                writterC197(writer, aux.getAjustesLvFiscal());
            }
        }
    }

    private void writterC197(PrintWriter writer, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            writer.append(separator + "C197");
            writer.append(separator + r.getCodTipoAjusteApIcms());
            writer.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                writer.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C197");
        }
    }

    private void writterD195(PrintWriter writer, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    writer.append(separator + "D195");
                    writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    writer.append(separator + aux.getTextoObs());
                    writer.append(separator + endOfRegister);
                    cont.soma1("D195");
                    // Here D197 lines likewise follow their own D195. A null D195 list is skipped,
                    // but a null adjustments list would throw in writterD197.
                    writterD197(writer, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    private void writterD197(PrintWriter writer, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            writer.append(separator + "D197");
            writer.append(separator + r.getCodTipoAjusteApIcms());
            writer.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                writer.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("D197");
        }
    }

    private void writterC100NotasTerceiros(PrintWriter writer, RegC100 r, boolean docCancInut) {
        writer.append(separator + "C100");
        writer.append(separator + String.valueOf(r.getEntSaiNatOP()));
        writer.append(separator + String.valueOf(1));
        // The participant code is left empty for cancelled or unused documents. Otherwise the id
        // goes through Long.valueOf, which requires a parseable value.
        if (!docCancInut) {
            writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        writer.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        writer.append(separator + form.formatStringClear(r.getSerie(), 3));
        writer.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // For situation "05" the NF-e key field is always left empty. For any other situation the
        // key is written only when it has exactly 44 characters, so a shorter or longer key also
        // yields an empty field, and a null key throws.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe().length() == 44) {
                writer.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                writer.append(separator);
            }
        } else {
            writer.append(separator);
        }
        // When the document is cancelled or unused, the 20 value fields below are written as empty
        // fields rather than zeros. This keeps the record at the same field count as the filled
        // branch, so downstream positions do not shift.
        if (!docCancInut) {
            writer.append(separator + form.formatDate(r.getDataEmissao()));
            writer.append(separator + form.formatDate(r.getDataEntSaida()));
            writer.append(separator + form.formatNumber(r.getValorDoc()));
            writer.append(separator + String.valueOf(r.getIndTipoPagamento()));
            writer.append(separator + form.formatNumber(r.getValorDesconto()));
            // This field is always written as zero, whatever the note holds; the document value is
            // repeated two fields later.
            writer.append(separator + form.formatNumber(0d));
            writer.append(separator + form.formatNumber(r.getValorDoc()));
            writer.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            writer.append(separator + form.formatNumber(r.getValorFrete()));
            writer.append(separator + form.formatNumber(r.getValorSeguro()));
            writer.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            writer.append(separator + form.formatNumber(r.getValorBCIcms()));
            writer.append(separator + form.formatNumber(r.getValorICMS()));
            writer.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            writer.append(separator + form.formatNumber(r.getValorIcmsST()));
            writer.append(separator + form.formatNumber(r.getValorIpi()));
            writer.append(separator + form.formatNumber(r.getValorPis()));
            writer.append(separator + form.formatNumber(r.getValorCofins()));
            writer.append(separator + form.formatNumber(r.getValorPisSt()));
            writer.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    private void writterC110(PrintWriter writer, List<RegC110> regC110) {
        // Only the first RegC110 in the list is read; any further entries are ignored. A null or
        // empty list writes nothing.
        if ((regC110 != null) && (!regC110.isEmpty())) {
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // The list dados holds observation identifiers already written across all four
                // loops. An observation identifier therefore appears in at most one C110 line per
                // call, and the first source that has it wins: own notes, then fiscal notes on own
                // NF, then third-party notes, then fiscal notes on third-party NF.
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    // Only this source caps the content at 254 characters after removing XML
                    // special characters; the other three loops write the cleaned text at full
                    // length.
                    writer.append(separator + form.formatString(ToolString.clearSpecialCharacXML(obs.getConteudo()), 254));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFPropria()) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + ToolString.clearSpecialCharacXML(obs.getConteudo()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsNotaTerceiros()) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + ToolString.clearSpecialCharacXML(obs.getConteudo()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFTerceiros()) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + ToolString.clearSpecialCharacXML(obs.getConteudo()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    private void gerarBlocoD100(PrintWriter writer, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        // A null entry or exit block skips that direction entirely, including its participant
        // collection.
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(writer, regD100);
                writterRegD190(writer, regD100.getLivrosFiscais());
                // Block D195 is written for an entry D100 only when its entry/exit date is
                // strictly after 30/06/2012; on that day or earlier, only D100 and its D190 rows
                // go out.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(writer, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                // Participants from all D blocks are merged into one map keyed by person id. The
                // parallel list keeps first-seen order without duplicates, so a person appearing
                // in both entry and exit documents is registered once.
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            // Products are collected only from entry D documents; the exit branch gathers
            // participants alone.
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only outgoing documents with model "57" get the date-gated D195 block; every
                // other model writes D100 and D190 alone. The comparison ignores case, and a null
                // model code throws here.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(writer, r, perfil);
                    writterRegD190Saida(writer, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(writer, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(writer, r, perfil);
                    writterRegD190Saida(writer, r.getLivrosFiscais());
                }
            }
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void gerarBlocoD500(PrintWriter writer, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(writer, r);
            }
            // D500 participants go into the same map and list as D100 ones, with the same
            // first-seen, no-duplicate rule.
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());

        // The nature code is set only when the account has a nature of operation; otherwise the
        // Reg500 keeps whatever default it starts with.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * This collects the non-null observation references of every C190 under the given C100 rows,
     * in document order. Duplicates are kept, and a C100 without C190 rows contributes nothing.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if ((r.getObservacoesLv() != null)) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            // This assumes every C400 has a non-null list of reductions; only the books under each
            // reduction are null-checked.
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if (r.getLivrosFiscais() != null) {
                    for (Object obj : r.getLivrosFiscais()) {
                        RegC490 lv = (RegC490) obj;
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
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null) {
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if ((r.getObservacoesLv() != null)) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * This returns the billing observation identifiers of the D100 rows, in order and with
     * repeats; rows without an observation are skipped. The D500 variant below follows the same
     * rule.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }

        }
        return dados;
    }

    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }

        }
        return dados;
    }

    private void writterReg0210(PrintWriter writer, List<Reg210> consumosEspecificosPadronizados) {
        for (Reg210 r : consumosEspecificosPadronizados) {
            writer.append(separator + "0210");
            writer.append(separator + form.formatStringClear(r.getIdProduto().toString()));
            // The component quantity keeps 6 decimal places while the loss keeps only 2.
            writer.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
            writer.append(separator + form.formatNumber(r.getQtdePerda(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("0210");
        }
    }

    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        // This looks up the unique accounting record for the company. The 0 is passed through to
        // the lookup as given.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }
}
