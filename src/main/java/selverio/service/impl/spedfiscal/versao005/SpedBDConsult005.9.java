package selverio.service.impl.spedfiscal.versao005;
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
import selverio.service.impl.spedfiscal.versao005.model.RegC190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.Reg220;
import selverio.service.impl.spedfiscal.versao005.model2.Reg460;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD197;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult005 {

    /**
     * Lists the distinct conversion factor and unit pairs used for a product in realized (provisao
     * = 1) third-party entries (tipo 3) within the period. The unidadeMedida argument is not used
     * in the filter.
     */
    List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " g.fatorConversao as fatorConversao, "
                + " g.itemEstNota.unidadeMedida.sigla as sigla "
                + "from GradeItemEstNota g "
                + " where "
                + " g.dataEntradaSaida between :dataIn and :dataFim "
                + "and g.empresa=:empresa "
                + "and g.provisao = :realizado "
                + "and g.itemEstNota.produto.identificador = :idProduto "
                + "and g.itemEstNota.estNota.tipo = :notaTerceiros");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("realizado", (short) 1);
        q.setLong("idProduto", idProduto);
        q.setInteger("notaTerceiros", 3);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg220 r = new Reg220();
            // The cast assumes fatorConversao maps to a Double. A null factor passes through as
            // null.
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }
        return toRet;
    }

    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select obs1 as obsEstNota, "
                + "obs2 as obsIntFisco  "
                + "from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco  "
                + "left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        // The first row wins. Within that row, the note's own observation takes precedence over
        // the fiscal-interest one. Rows where both are null are skipped, and the method returns
        // null if no row has either.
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
        Query q = s.createQuery(""
                + " select lv.planoConta.identificador as idPlanoConta "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        // Returns the account plan of the first linked fiscal book that has one. Other books of
        // the same note are ignored, even if they point to a different account plan.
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
     * Address, city, state, country and complement must all be present, otherwise this throws.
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

    /**
     * Every path from the product to its unit and to its SPED item type must be non-null. NCM and
     * genre are optional and are left unset when absent.
     */
    public Reg200 createReg200FromProduto(Produto p) {
        Reg200 r = new Reg200();
        r.setIdProduto(p.getIdentificador());
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if (p.getNcm() != null && p.getNcm().getCodigo() != null) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if (p.getGenero() != null && p.getGenero().getCodigo() != null) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        r.setAliquotaIcms(p.getAliquotaIcms());
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        return r;
    }

    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Same key lookup as the RegD190 version, but it reads the codes through the incidence and
     * CFOP objects. A stored record without them would throw here.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().getCodigo().equalsIgnoreCase(inc)
                    && r.getCfop().getCodigo().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only own notes of document model "02" in the period are read. The left joins keep
        // products that have no NCM or genre, and these leave codNcm and codGenero null.
        Query q = s.createQuery(""
                + "select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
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
            // This runs one extra query per product row to fetch its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n  "
                + "inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        // A single row can yield two Reg190 entries, and the query's distinct applies to the whole
        // row. Duplicates of the same unit can therefore appear across rows, and the caller has to
        // tolerate or remove them.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            // the product's own unit is added too when it differs from the item's unit
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals is used so that a missing item or product unit id does not throw. Two
            // null ids count as equal and add nothing extra.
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

    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select  "
                + " obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // uniqueResult returns null when no observation has this id, so the map access that
        // follows would throw. More than one row makes uniqueResult throw.
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The result map is keyed by the upper-case aliases (PESSOA, SERIE, MOD_DOC_FISCAL,
        // NUMERO_NOTA, DATA_EMISSAO), and callers must read these exact keys. The map is null when
        // no note matches.
        Query q = s.createQuery(""
                + "select  "
                + " n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, "
                + " n.serie as SERIE, "
                + " n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + " n.numeroNota as NUMERO_NOTA, "
                + " n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota)");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Same keys as findDadosNotaTerceiros, so callers can treat both note kinds alike. Here
        // the person comes from the client side and the date from dataEmissaoNota.
        Query q = s.createQuery(""
                + "select  "
                + " n.unidadeFatCliente.cliente.pessoa as PESSOA, "
                + " n.serie as SERIE, "
                + " n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + " n.numeroNota as NUMERO_NOTA, "
                + " n.dataEmissaoNota as DATA_EMISSAO "
                + " from NotaFiscalPropria  n "
                + " where n.identificador = :idNota)");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Appends one RegC195 per observation to the given list and returns that same list. The
     * observation id is optional here, but each adjustment must have an adjustment type.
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

    /**
     * Groups fiscal-book entries into one RegD190 per (ICMS incidence, CFOP, ICMS rate) key and
     * sums their values. For example, two entries with the same key and totals 100.0 and 50.0 give
     * one record with an operation value of 150.0. Each entry's observations are appended to the
     * group's RegD195 list.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            RegD190 r = getRegD190(
                    h.getIncidenciaIcms().getCodigo(),
                    h.getCfop().getCodigo(),
                    h.getAliquotaIcms(),
                    toRet);
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList<>());
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // A new RegD190 starts from whatever its value getters return before any set call; the
            // accumulation relies on those being non-null, since the sums unbox them.
            r.setValorOperacao((h.getValorTotal() + r.getValorOperacao()));
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations accumulate across all entries in a group, so an observation shared by
            // two entries is added twice.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            // Unlike the C195 variant, this assumes every observation has an ObsFaturamento.
            r.setIdObservacao(os.getObsFaturamento().getIdentificador());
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

    /**
     * Linear lookup by key. The rate is compared with exact double equality and the codes are
     * compared ignoring case, so 12.0 and 12.00000001 form separate groups. A null rate on either
     * side throws.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the barcode flagged as the main tax code (usarComoCodPrincTrib = 1).
     * setMaxResults(1) keeps uniqueResult from failing when several barcodes are flagged, and the
     * result is null when none is.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select c.codigoBarras from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
