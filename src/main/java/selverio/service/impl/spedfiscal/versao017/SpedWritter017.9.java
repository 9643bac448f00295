package selverio.service.impl.spedfiscal.versao017;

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
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.Reg210;
import selverio.service.impl.spedfiscal.versao017.model2.Reg500;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD700;
import selverio.tools.DateUtil;

public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<>();

    private HashMap hashProdutosConsumo = new HashMap();

    private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            // Pipes are removed from the text because the pipe is the field separator; an embedded
            // pipe would shift every field after it.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            // Each record starts with the separator and also ends with one before CRLF, so a C195
            // line has the form |C195|id|text| followed by \r\n.
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // The observation is collected into a set, so an observation shared by several C195
            // records is kept only once.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            // The C197 adjustments are written right after their parent C195, so each child record
            // follows its parent in the file.
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // A C197 is written only when the ICMS/ICMS-ST value is above zero. Adjustments with a
            // zero or negative value produce no line and are not counted.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary product code replaces the product id only when both hold: the
                // auxiliary code has data and the flag is true.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
                p.append(separator + form.clearString(codProduto));
                p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)){
                }
                // The counter is bumped only for lines actually written, so the C197 total matches
                // the output.
                cont.soma1("C197");
            }
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            // A D190 without D195 children is skipped, so a null list writes nothing.
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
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
            // When there is no product id, the product field is left out of the D197 line.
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
        // The second field is always written as 1.
        p.append(separator + String.valueOf(1));
        // Cancelled or unused documents (docCancInut) leave the participant field empty. They also
        // leave all twenty value fields from the issue date to COFINS-ST empty.
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Situation "05" never carries an access key. Other situations write the key only when it
        // has exactly 44 characters; any other length leaves the field empty.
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
            // These are twenty empty fields, one for each field written in the branch above. The
            // count must stay equal to it, or the remaining C100 fields would shift position.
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
        // C110 is written only when the list has entries and the SPED flag equals 1. Only the
        // first RegC110 of the list is read.
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            RegC110 r = regC110.get(0);
            // This holds the identifiers already written. It is shared by the four loops below, so
            // an observation id appears at most once per note.
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // The first occurrence wins, in this order: own-note observations, own-note fiscal
                // ones, third-party ones, then third-party fiscal ones.
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    // The text has XML special characters cleared and pipes removed. It is then
                    // limited to 254 characters and trimmed.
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

    /*=======================================================================*
     * BLOCO D                                                               *
     * =====================================================================*
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 is written only for entries dated strictly after 30/06/2012; documents on
                // that date or earlier get only D100 and D190.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))){
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }

            // Participants, products and units are merged into shared maps keyed by id or code.
            // The first record seen for a key is kept, and the list keeps first-seen order for
            // later output.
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
                // Only model 57 documents get D195 records (under the same date rule). Other
                // models write just D100 and D190.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))){
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                }
            }

            // Output participants are merged into the same maps, so a person who is both an entry
            // and an output participant is registered once.
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /*=======================================================================*
     * BLOCO D500                                                               *
     * =====================================================================*
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {

        if (nfComunic != null) {
            // The D500 records are written first; their participants are then merged into the
            // shared participant map without duplicates.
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

    /**
     * Preenche o objeto Reg500 a partir do Plano conta
     *
     * @param pc
     * @return reg500
     */
    private Reg500 createReg500(PlanoConta pc) {
        // This copies the chart-of-accounts fields into a 0500 record. The nature code stays unset
        // when the account has no nature of operation.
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
     * Método responsavel por retornar a lista de lançamentos fiscais das notas
     * fiscais do C100
     *
     * @param regC100
     * @return
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        // This collects the observation of each C190 entry. Notes without C190 and entries without
        // an observation are skipped, so the result may be empty.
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
     * Método responsavel por retornar a lista de lançamento de observacoes do
     * lacamento fisca do Cupom fiscal
     *
     * @param regC400
     * @return
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        // This walks each reduction of each C400 through its C490 books. Only non-null
        // observations are gathered.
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

    /**
     * Método responsavel por retornar a lista de lançamento de observacoes do
     * lacamento fisca das notas do C500
     *
     * @param regC500
     * @return
     */
    private List getObsNotasC500(List<RegC500> regC500) {
        // This gathers the non-null C590 observations of all C500 notes. Notes without C590 are
        // skipped.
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
        // This returns the identifiers of the billing observations, not the objects; documents
        // without an observation add nothing.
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
        // A 0210 is written only for components of the given parent product that are also
        // registered in hashProdutosConsumo. All other consumption entries are ignored.
        for (Reg210 r : consumos) {
            if (r.getIdProdutoPai().equals(idProdutoPai)) {
                if (hashProdutosConsumo.containsKey(r.getIdProduto())) {
                    p.append(separator + "0210");
                    p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                    // The component quantity uses 6 decimal places and the loss uses 2, so 1.5
                    // becomes 1,500000 and 0.25 becomes 0,25 in the usual comma-decimal layout.
                    p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                    p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                    p.append(separator + endOfRegister);
                    cont.soma1("0210");
                }
            }
        }
    }


    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService{
        // This looks up the single EmpresaContabilidade whose "empresa" property is the given
        // company.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * The person must have an address with city, state and country, and a complement. The chained
     * getters dereference each of them.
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
        // A null or empty text returns an empty string; otherwise every pipe is removed, so "a|b"
        // becomes "ab".
        return (texto != null && !texto.isEmpty()) ? texto.replace("|", "") : "";
    }
}
