package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeMedida;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg190;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.Reg460;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD197;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

// Helpers that build SPED register objects from people, products, units, notes and fiscal books,
// and the database queries that feed them.
public class SpedBDConsult006 {

    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // An outer join can return several rows per note. The first non-null observation wins, and
        // on each row the "obsEstNota" alias is checked before "obsIntFisco". Returns null when
        // the note has no rows or every observation is null.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }

        return null;
    }

    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // A note may be linked to several fiscal books. The plan of account from the first row
        // that has one is returned, and row order is whatever the query yields. Null when none has
        // a plan.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }
        }

        return null;

    }

    /**
     * Every link in the address chain, from address to city, state and country, and the person's
     * complement must be non-null, since each one is dereferenced directly.
     */
    public Reg150 createReg150dromPessoa(Pessoa p) {
        Reg150 r = new Reg150();
        r.setIdPessoa(p.getIdentificador());
        r.setNomePessoa(p.getNome());
        r.setBairro(p.getEndereco().getBairro());
        r.setCnpj(p.getComplemento().getCnpj());
        r.setCodPais(p.getEndereco().getCidade().getUf().getPais().getCodIbge());
        r.setCodUf(p.getEndereco().getCidade().getUf().getCodIbge());
        r.setCodigoMunicipio(p.getEndereco().getCidade().getCodIbge());
        r.setComplemento(p.getEndereco().getComplemento());
        r.setEndereco(p.getEndereco().getLogradouro());
        r.setInscricaoEstadual(p.getComplemento().getInscEst());
        r.setNumero(p.getEndereco().getNumero());
        r.setSuframa(p.getComplemento().getSuframa());
        return r;
    }

    public Reg200 createReg200FromProduto(Produto p) {
        Reg200 r = new Reg200();
        r.setIdProduto(p.getIdentificador());
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        // Unit of measure and SPED item type are required here. NCM and genre are optional and
        // stay unset when they or their code are null.
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if ((p.getNcm() != null) && (p.getNcm().getCodigo() != null)) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if ((p.getGenero() != null) && (p.getGenero().getCodigo() != null)) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        // The id set just above is used for the bar code lookup, so this line has to stay after
        // setIdProduto.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        return r;
    }

    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            // Same matching rule as the RegD190 lookup: exact double equality on the rate and
            // case-insensitive CFOP and incidence. Returns null when no entry matches, and the
            // caller then creates one.
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds one Reg200 per distinct product found on the company's own notes of the bound model
     * issued between the two dates. Each row runs a further query for its bar code.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();

        // Product columns come from the left-joined NCM and genre, so those codes may be null
        // while the product row is still returned. Distinct applies to the whole row.
        Query q = s.createQuery("select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "     i.produto.nome                  as nomeProduto, "
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                + "     nc.codigo                       as codNcm, "
                + "     g.codigo                        as codGenero, "
                + "     i.produto.aliquotaIcms          as aliquotaIcms "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "where "
                + "         n.modeloDocFiscal.codigo = :cod1 "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa");
        // Both block C300 queries filter on this same document model code, so it must stay in step
        // between them.
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Selects both the item's unit and the product's own unit, since either one may be
        // referenced by the report.
        Query q = s.createQuery("select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n"
                + " inner join n.itensNotaPropria i "
                + "where "
                + "         n.modeloDocFiscal.codigo = :cod1 "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // The product's own unit is also reported when it differs from the item's unit
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Looks up a single billing observation by id and turns it into a Reg460 holding its id and
     * name.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select   obs.identificador as idObsLancFiscal, obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // uniqueResult returns null when the id does not exist, and reading the map then throws.
        // More than one row also raises an error.
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    /**
     * Returns the aliased columns as a map keyed by the upper-case alias names, or null when no
     * note has the id. Callers read the values by those keys.
     */
    HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, n.serie as SERIE, n.modeloDocFiscal as MOD_DOC_FISCAL, n.numeroNota as NUMERO_NOTA, n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros "
                + " n "
                + " where n.identificador = :idNota)");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Same map layout as for third-party notes, with DATA_EMISSAO taken from dataEmissaoNota and
     * PESSOA from the customer's person.
     */
    HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "      n.unidadeFatCliente.cliente.pessoa as PESSOA,"
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO from NotaFiscalPropria "
                + " n "
                + " where "
                + "     n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Appends one RegC195 per observation to the given list and returns that same list. Each
     * observation's other obligations become its RegC197 adjustments. The observation id is left
     * unset when it has no billing observation.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                // The adjustment type is dereferenced without a null check, so every obligation
                // must have one.
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                }
                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());
                aux.add(c197);
            }
            r.setAjustesLvFiscal(aux);
            regC195.add(r);
        }
        return regC195;
    }

    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            // Groups fiscal books by incidence, CFOP and ICMS rate, so books sharing all three are
            // merged into one RegD190 rather than listed separately.
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                // A new group starts with an empty D195 list so observations from every merged
                // book can be appended to it below.
                r.setRegD195(new ArrayList());
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Accumulates into the shared group entry. Two books with CFOP "5102", incidence "1"
            // and rate 18.0, valued 100.0 and 50.0, leave a single RegD190 with valorOperacao
            // 150.0. The getters on a new RegD190 must return non-null numbers here, or unboxing
            // fails on the first add.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms((h.getValorIcms() + r.getValorIcms()));
            r.setValorNaoTribIcms((h.getVrNaoTribIcms() + r.getValorNaoTribIcms()));
            // Observations are appended, not replaced, so the group keeps the D195 entries of
            // every book merged into it.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Mirrors the C195 builder for block D. The list passed in is changed in place and returned.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegD197 d197 = new RegD197();
                d197.setAliquotaIcms(out.getAliquotaIcms());
                d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                d197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    d197.setIdProduto(out.getProduto().getIdentificador());
                }
                d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                d197.setVlrOutros(out.getVlrOutros());
                aux.add(d197);
            }
            r.setAjustesLvFiscal(aux);
            regD195.add(r);
        }
        return regD195;
    }

    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            // Rates are compared as exact doubles, so 18.0 and 17.999999 form separate groups.
            // CFOP and incidence are compared without regard to case. A null rate or code on
            // either side throws.
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Block 1 pairs the card sales totals with the participants those totals refer to. Both
     * queries use the same period, company and payment codes, so their filters must change
     * together.
     */
    public Bloco1 getReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 bloco1 = new Bloco1();
        bloco1.setReg1600(getVendasCartaoCredDebReg1600(dataIn, dataFim, emp));
        bloco1.setParticipantes(getParticipantesCartaoCredDeb1600(dataIn, dataFim, emp));
        return bloco1;
    }

    private List<Reg1600> getVendasCartaoCredDebReg1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Sums payment values per person and per payment type over the period, keeping only the
        // two codes bound as tipoCartaoDebito and tipoCartaoCredito.
        Query q = s.createQuery("select p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA,  sum(p.valor) as VALOR, p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO from PagamentoCupomFiscal p "
                + " where p.cupom.dataEmissao between :dataIn and :dataFim and "
                + "p.cupom.empresa  = :empresa and (p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)"
                + " group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List aux = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg1600 r = new Reg1600();
            r.setIdParticipante((Long) h.get("ID_PESSOA"));
            Short tipoCartao = (Short) h.get("TIPO_CARTAO");
            // Each row carries one person and one card type, because the query groups by both, so
            // only one of the two totals gets the summed value and the other is set to 0.0. A
            // person who paid both ways yields two Reg1600 entries.
            if (tipoCartao.equals((short) 6)) {
                r.setTotalCredito((Double) h.get("VALOR"));
                r.setTotalDebito(0.0);
            } else {
                r.setTotalDebito((Double) h.get("VALOR"));
                r.setTotalCredito(0.0);
            }

            aux.add(r);
        }
        return aux;
    }

    private List<Reg150> getParticipantesCartaoCredDeb1600(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct over the person's columns, so a person with several card payments appears only
        // once.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                + " from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
                + " where pag.cupom.dataEmissao between :dataIn and :dataFim and "
                + "pag.cupom.empresa  = :empresa and (pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tipoCartaoDebito", (short) 2);
        q.setShort("tipoCartaoCredito", (short) 6);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("dataEntSai"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Only the bar code flagged as the main tax code (flag 1) is used. The result is limited to
     * one row, so several flagged codes do not raise an error. Null when there is none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
