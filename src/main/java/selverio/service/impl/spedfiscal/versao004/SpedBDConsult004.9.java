package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;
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
import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;
import selverio.service.impl.spedfiscal.versao004.model2.Reg220;
import selverio.service.impl.spedfiscal.versao004.model2.Reg460;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC197;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult004 {

    
    /**
     * Collects the distinct observations from fiscal book entries of Z reductions issued in the
     * period for this company.
     */
    private List<Reg460> getObsLancFiscalBlocoC400(
            Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + "obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from ReducaoZ p "
                + " inner join p.livrosFiscais lv "
                + "left join lv.obsLivroFiscal obs"
                + " where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa");
        // setDate binds only the date part, so both ends of the between range compare as whole
        // days.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    
    /**
     * Collects the distinct observations from fiscal book entries of third-party notes, filtered
     * to the model codes and document situation codes bound below, with entry date inside the
     * period.
     */
    private List<Reg460> getObsLancFiscalNotasTerceirosTransporteD100(
            Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " obs.obsFaturamento.identificador as idObsLancFiscal, "
                + "obs.obsFaturamento.nome as nomeObsLancFiscal "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + "left join lv.obsLivroFiscal obs"
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 "
                + "or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 "
                + "or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg460 r = new Reg460();
            r.setIdObservacao((Long) h.get("idObsLancFiscal"));
            r.setDescricao((String) h.get("nomeObsLancFiscal"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct pairs of conversion factor and item unit used by a product on third-party
     * entries in the period. Each pair becomes a Reg220 record.
     */
    List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " g.fatorConversao as fatorConversao, "
                + "g.itemEstNota.unidadeMedida.sigla as sigla"
                + " from GradeItemEstNota g "
                + " where "
                + " g.dataEntradaSaida between :dataIn and :dataFim and g.empresa=:empresa "
                + "and g.provisao = :realizado "
                + "and g.itemEstNota.produto.identificador = :idProduto and g.itemEstNota.estNota.tipo = :notaTerceiros");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only realized movements are kept, stored as the short 1. The notaTerceiros value 3
        // restricts the query to entries whose note type is third-party.
        q.setShort("realizado", Short.valueOf("1"));
        q.setLong("idProduto", idProduto);
        q.setInteger("notaTerceiros", 3);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg220 r = new Reg220();
            // The cast assumes fatorConversao is mapped as Double. A row with a null factor gives
            // a Reg220 with a null factor.
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }
        return toRet;
    }

    
    /**
     * Returns one observation linked to the third-party note, or null when the note has none or
     * does not exist. Both joins are left joins, so a note with only one kind of observation still
     * returns a row.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + "left join n.observacaoNotaTerceiros as obsEstNota "
                + "left join obsEstNota.obsFaturamento obs1 "
                + "left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // The note-level observation is checked before the tax-authority one in each row. The
        // first non-null value found in row order is returned, so when a note has several
        // observations only one comes back.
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
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta"
                + " from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // A note with several fiscal book entries yields one row per entry, and the first non-null
        // chart-of-accounts id wins. Null means no entry carries one.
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
     * Requires the person to have an address with city, state and country, and a complement. Any
     * missing link throws a NullPointerException.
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
     * Nullable NCM and genre codes are copied only when present. The unit of measure and SPED item
     * type are dereferenced without a check and must be set on the product.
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
        r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        return r;
    }

    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim"
                + " and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        // The flag is stored as a short, with 1 meaning yes, so it is bound with setShort rather
        // than as a boolean.
        q.setShort("sim",(short) 1);
        q.setMaxResults(1);        
        // setMaxResults(1) keeps uniqueResult from failing when a product has several barcodes
        // flagged as principal. Which one comes back is not defined, because the query has no
        // order by. Returns null when none is flagged.
        return (String) q.uniqueResult();
    }

    
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Finds an existing record in toRet with the same ICMS incidence, CFOP (case-insensitive) and
     * aliquot so the caller can accumulate into it. Returns null when none matches, meaning a new
     * record is needed.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            // Aliquots are compared with exact double equality, so 17.0 and 17.000000001 count as
            // different groups. A null aliquot, incidence or CFOP on either side throws a
            // NullPointerException instead of failing to match.
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue())
                    && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Covers own notes with model code 02 issued in the period. Each distinct product row runs one
     * extra barcode query.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g"
                + " where (n.modeloDocFiscal.codigo=:cod1)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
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
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasNotaPropriaBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i"
                + " where "
                    + "(n.modeloDocFiscal.codigo=:cod1)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // The result can hold the same unit more than once, because distinct applies to the whole
        // six-column row and a unit can show up both as an item unit and as a product unit on
        // different rows.
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so a row with no item unit and no
            // product unit adds only the first, all-null record. When the ids differ, the
            // product's own unit is added as a second record so both units appear.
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
        Query q = s.createQuery("select  "
                + " obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // uniqueResult returns null when no observation has this id, and h.get then throws a
        // NullPointerException. More than one row would make Hibernate throw.
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    List getOutrasObrigLvFiscal(Long idObsLancFiscal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The constructor-expression select requires RegC197 to have a constructor whose
        // parameters match these seven columns in this order and type.
        Query q = s.createQuery("select new "+RegC197.class.getCanonicalName()+"("
                + " out.produto.identificador as idProduto, "
                + "out.tipoAjusteIcmsDocFiscal.codigo as codigo, "
                + "out.descricaoComp as descricaoComp, "
                + "out.vlrBCIcmsIcmsST as vlrBCIcmsIcmsST, "
                + "out.vlrIcmsIcmsST as vlrIcmsIcmsST, "
                + "out.aliquotaIcms as aliquotaIcms, "
                + "out.vlrOutros as vlrOutros"
                + ")"
                + " from OutrasObrigLivroFiscal  out "
                + " where out.observacaoLivroFiscal.identificador = :idObs");
        q.setLong("idObs", idObsLancFiscal);
        List h = q.list();
        return h;
    }

    /**
     * Returns a map keyed by the upper-case aliases, or null when no note has this id.
     */
    HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota)");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Same shape as findDadosNotaTerceiros, but it reads the client's person from an own note.
     */
    HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + " n.unidadeFatCliente.cliente.pessoa as PESSOA, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalPropria  n "
                + " where n.identificador = :idNota)");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }
}
