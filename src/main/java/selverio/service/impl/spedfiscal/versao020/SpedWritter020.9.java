package selverio.service.impl.spedfiscal.versao020;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.tools.DateUtil;

/**
 * Writer of the SPED Fiscal version 020 records.
 */
public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList();
    private HashMap hashProdutosConsumo = new HashMap();

    /**
     * C195
     */
    private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            // Pipes are removed from the text so the field cannot break the line into extra
            // columns.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            // Every line written also increases the counter for its register type, so the counts
            // stay consistent with the lines in the file.
            cont.soma1("C195");
            // Each C195 observation is also kept in a set, so repeated observations collapse into
            // one entry.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    /**
     * C197
     */
    private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Only adjustments with an ICMS or ICMS ST value above zero become C197 lines. Zero or
            // negative values are skipped without counting.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary product code replaces the product id only when it has data and the
                // caller asks for it. The code that is written must match the item code used in
                // register 0200.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux)
                    codProduto = String.valueOf(r.getCodAuxProduto());
                p.append(separator + form.clearString(codProduto));
                p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)) {
                }
                cont.soma1("C197");
            }
        }
    }

    /**
     * D195
     */
    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // The text is written raw here. Unlike C195, it is not cleaned of pipes.
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * D197
     */
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // With no product id, the item field is left out entirely instead of being written
            // empty. That changes the column count of this line.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("D197");
        }
    }

    /**
     * C100 das notas de terceiros; documentos cancelados ou inutilizados saem com os campos de valores vazios.
     */
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        // The issuer indicator is always written as 1 for notes from third parties.
        p.append(separator + String.valueOf(1));
        // Cancelled or unused documents leave the participant field empty, though the field count
        // still matches a normal C100 line.
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Status "05" never carries an access key; any other status writes the key only when it is
        // exactly 44 characters long, otherwise the field stays empty. A null key with a status
        // other than "05" throws here.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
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
            p.append(separator + form.formatNumber(r.getValorAbatNT()));
            p.append(separator + form.formatNumber(getValormercadoriasRegC100(r)));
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
            // Twenty empty fields, one for each value written in the branch above, from emission
            // date to COFINS ST. The column count has to match that branch, or every later field
            // of the line shifts.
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

    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        // Nothing is written unless the flag in the SPED settings is exactly 1. Only the first
        // RegC110 in the list is read.
        if (regC110 == null || regC110.isEmpty() || !vo.getGerarBlocoC110().equals((short) 1)) {
            return;
        }
        RegC110 r = regC110.get(0);
        // The observation ids already written are shared across all four observation sources. An
        // observation that shows up in several lists therefore becomes only one C110 line, and the
        // first source in the order below wins.
        List dados = new ArrayList();
        for (Object o : r.getObsNotaPropria()) {
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                // The text is cleaned of XML special characters and pipes, then cut to 254 and
                // trimmed. A pipe left in the text would split the field.
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsIntFiscoNFPropria()) {
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsNotaTerceiros()) {
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsIntFiscoNFTerceiros()) {
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
    }

    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // Entry D100 records get D195 lines only when the entry or exit date is after
                // 30/06/2012. For an entry dated 30/06/2012 itself, no D195 is written.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            // Participants, products and units are gathered first-come into a map and an ordered
            // list. The maps drop duplicates, and the lists keep the order of first arrival for
            // the later 0150, 0200 and 0190 output. Exit records only add participants.
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : ctrcEnt.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Output records of model "57" follow the same date rule for D195. Other models
                // only get D100 and D190, with no D195 at all.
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
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            // Participants of communication notes go into the same map as those from D100, so a
            // person seen in both blocks is listed only once.
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Monta o registro 0500 a partir do plano de contas.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        // The nature code is copied only when the account has a nature, otherwise it stays unset.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Collects the non-null observation holders from the C190 lines of each note. A C100 with no
     * C190 list adds nothing.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Walks each coupon's reductions and their book entries. The reduction list itself is assumed
     * to be non-null.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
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
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Returns only the ids of the billing observations, not the objects themselves. Records
     * without an observation are skipped.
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

    private List getObsNotasD700(List<RegD700> regD700) {
        List dados = new ArrayList();
        for (Object o : regD700) {
            RegD700 reg = (RegD700) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            // Only components of the given parent product are written, and only when the component
            // is registered in the consumption-product map. The second list parameter is not read.
            if (r.getIdProdutoPai().equals(idProdutoPai)) {
                if (hashProdutosConsumo.containsKey(r.getIdProduto())) {
                    p.append(separator + "0210");
                    p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                    // The component quantity uses 6 decimals and the loss uses 2, for example
                    // 0.125 written as 0,125000 if the formatter uses a comma.
                    p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                    p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                    p.append(separator + endOfRegister);
                    cont.soma1("0210");
                }
            }
        }
    }

    /**
     * Looks up the single accounting record linked to the company.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(),
                "empresa", empresa, 0);
    }

    /**
     * Each step follows address, city, state and country. A person missing any of these objects
     * throws NullPointerException.
     */
    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa) {
        Reg150 r = new Reg150();
        r.setIdPessoa(pessoa.getIdentificador());
        r.setBairro(pessoa.getEndereco().getBairro());
        r.setCnpj(pessoa.getComplemento().getCnpj());
        r.setCodPais(pessoa.getEndereco().getCidade().getUf().getPais().getCodIbge());
        r.setCodUf(pessoa.getEndereco().getCidade().getUf().getCodIbge());
        r.setCodigoMunicipio(pessoa.getEndereco().getCidade().getCodIbge());
        r.setComplemento(pessoa.getEndereco().getComplemento());
        r.setEndereco(pessoa.getEndereco().getLogradouro());
        r.setInscricaoEstadual(pessoa.getComplemento().getInscEst());
        r.setNomePessoa(pessoa.getNome());
        r.setNumero(pessoa.getEndereco().getNumero());
        r.setSuframa(pessoa.getComplemento().getSuframa());
        return r;
    }

    private String getClearPipe(String texto) {
        // Null and empty input both give "", so callers always get a string back.
        if (texto == null || texto.isEmpty()) {
            return "";
        }
        return texto.replace("|", "");
    }

}
