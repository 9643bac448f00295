package selverio.service.impl.spedfiscal.versao019;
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
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.Reg190;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.Reg210;
import selverio.service.impl.spedfiscal.versao019.model2.Reg500;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD700;
import selverio.tools.DateUtil;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<String>();
    private HashMap hashProdutosConsumo = new HashMap();

    //<editor-fold defaultstate="collapsed" desc="Lancamento Fiscal - Geração de Blocos">
    private void writterC195(
            PrintWriter p,
            List<RegC195> regC195,
            Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // Each C195 is recorded in observacoesLancFiscal so the observation can be listed once
            // later. Because this is a HashSet, repeats across notes collapse into one entry.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    private void writterC197(
            PrintWriter p,
            List<RegC197> outras,
            Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // A C197 adjustment is written only when its ICMS/ICMS-ST value is greater than zero.
            // Zero or negative adjustments are dropped silently and are not counted.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary product code replaces the product id only when the caller asks for
                // it and the code holds data. The same chosen code is the key looked up in
                // hashProdutos.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Lancamentos Fiscais - Métodos Auxiliares">
    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // Unlike C195, the D195 text is written without stripping pipes or special
                    // characters.
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // When there is no product id, the field is skipped entirely rather than written
            // empty, so that D197 line has one field fewer than the others.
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

    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        // The second field is always written as 1 in this writer for third-party notes.
        p.append(separator + String.valueOf(1));
        // For a cancelled or voided document the participant field is empty. The branch below also
        // writes exactly 20 empty fields, one for each value field written in the other branch, so
        // the column count of a C100 line stays the same in both cases.
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator + "");
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // A document with situation code "05" never gets an access key. Any other code gets the
        // key only when it is exactly 44 characters long, so a shorter or padded key leaves the
        // field empty instead of writing a malformed one. getChaveNFe must not return null here.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator + "");
            }
        } else {
            p.append(separator + "");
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
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // The dados list is shared by all four loops below, so an observation id already
                // written from one source is not written again from a later one. For example, id
                // 12 found in the proprietary-note observations suppresses a second 12 coming from
                // third-party notes.
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    // The text is cleaned of XML special characters and pipes before formatString
                    // cuts it to 254 characters and trims it. Clearing pipes first matters: a
                    // stray '|' would add a field and shift every column after it.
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
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Serviços de Comunicação - Geração de Blocos">
    private void gerarBlocoD100(
            PrintWriter p,
            BlocoD ctrcEnt,
            BlocoD ctrcSai,
            char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 adjustment records are written only for documents whose entry or exit date
                // is strictly after 30/06/2012. Documents on that date or earlier get only D100
                // and D190.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                // Participants are collected once by person id. The hash map holds the record and
                // the list keeps first-seen order, so later 0150 output is free of duplicates and
                // stable in order. The same pattern is used for products and units below.
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                // Products are keyed by the auxiliary-code id, so two records sharing that id
                // count as one product.
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : ctrcEnt.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(),
                            r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }

        if (ctrcSai != null) {
            char perfilG0 = perfil;
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Model 57 documents follow the same date rule for D195. Other models never get
                // D195 on the output side.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfilG0);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfilG0);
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

    private void gerarBlocoD500(
            PrintWriter p,
            BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Auxiliares Serviço Comunicação">
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        // The nature code is set only when the account has a nature of operation; otherwise it
        // stays unset in the 0500 record.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos de Geração Observações ">
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {

            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    // Null observation entries are skipped, so the resulting list can be shorter
                    // than the number of C190 records.
                    if (r.getObservacoesLv() != null) {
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
            // getReducoes must not be null, since unlike the other collections here it is not
            // checked before use.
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

    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            // The D100, D500 and D700 collectors return observation ids, while the C100, C400 and
            // C500 collectors return the observation objects themselves. Callers must not mix the
            // two lists.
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Auxiliares Registro 0210">
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            // A 0210 line is written only for components of this parent product that are also
            // present in hashProdutosConsumo. The component quantity uses 6 decimals and the loss
            // uses 2. The consumosEspecificosPadronizados parameter is not read here.
            if (r.getIdProdutoPai().equals(idProdutoPai) && hashProdutosConsumo.containsKey(r.getIdProduto())) {
                p.append(separator + "0210");
                p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("0210");
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Auxiliares Uteis">

    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        // Looks up the single accounting setting tied to the company. It relies on the criteria
        // returning at most one row.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa) {
        Reg150 r = new Reg150();
        r.setIdPessoa(pessoa.getIdentificador());
        // Every part of the address chain (endereco, cidade, uf, pais) and the complemento must be
        // present, or this throws a NullPointerException.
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

    // Removes the field separator from free text so it cannot break the record layout
    private String getClearPipe(String texto) {
        if ((texto == null) || (texto.isEmpty())) {
            return "";
        }
        return texto.replace("|", "");
    }
    //</editor-fold>
}
