/*
 * Reads block-0 SPED data through Hibernate and maps entities or projected rows into register
 * objects (Reg150, Reg190, Reg200, Reg205, Reg220, Reg460, Reg0015). Each query method takes its
 * session from the CoreBdUtil singleton and binds its own parameters, so the methods share no
 * state and can be called in any order. The create* methods only copy fields from already loaded
 * entities, except createReg200FromProduto, which runs one barcode query per product.
 * getAlteracoesProduto is the only method that writes: it saves product log rows that lack an end
 * date before mapping them.
 */
package selverio.service.impl.spedfiscal.versao008.util.bloco0;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LogProduto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeMedida;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg205;
import selverio.service.impl.spedfiscal.versao008.model2.Reg220;
import selverio.service.impl.spedfiscal.versao008.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

    /**
     * Finds the accounting record linked to the company. setMaxResults(1) stops uniqueResult from
     * failing when several rows match and returns one of them, or null when none match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(
                CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities rather than register objects. setDate binds only the date
     * part, so any time of day on the bounds is dropped.
     */
    public List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // The subquery keeps only the log row with the highest identifier in the range, so each
        // call yields at most one Reg205 for the product.
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto "
                + "and l.dataFimUtilDesc  between :dataIn and :dataFim "
                + "and l.identificador=(select max(lp.identificador) from LogProduto lp "
                + " where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound bound here is DateUtil.previousDays(dataFim, 1), not dataFim itself. A
        // missing end date is filled with dataFim further down.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List<Reg205> toRet = new ArrayList<Reg205>();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // The row gets dataFim as its end date and is persisted through the DAO. The instance
            // returned by saveOrUpdate is the one mapped, so the Reg205 carries the saved values.
            if (l.getDataFimUtilDesc() == null) {
                //log sem data final: usa o fim do periodo e grava
                l.setDataFimUtilDesc(dataFim);
                l = salvarAtualizarLogProduto(l);
            }
            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Projects the id and name of one ObsFaturamento into a map keyed by the aliases. If no row
     * matches, uniqueResult returns null and h.get throws a NullPointerException.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "  obs.identificador as idObsLancFiscal, "
                + "  obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    /**
     * Returns the Reg0015 list (state abbreviation and state registration) for the
     * company. The flag value 1 selects only the states where the company is registered.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The HQL constructor expression builds the Reg0015 objects directly, so the list holds
        // those objects rather than entities.
        Query q = s.createQuery("select new selverio.service.impl.spedfiscal.versao008.model.Reg0015(u.uf.sigla, "
                + " u.inscricaoEstadual) "
                + "from DadosFiscaisUF u  "
                + "where u.inscritoEstado=:sim and u.empresa = :empresa");
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        return q.list();
    }

    /**
     * Needs no database access. It returns a one-element list with the given unit and factor 1.0,
     * for example "UN" gives [UN, 1.0].
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List<Reg220> toRet = new ArrayList<Reg220>();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct collapses repeated pairs of factor and unit, so a product bought ten times with
        // factor 12.0 in "CX" yields a single Reg220.
        Query q = s.createQuery("select distinct "
                + "     it.fatorConversao as fatorConversao, "
                + "    it.unidadeMedida.sigla as sigla "
                + "from ItemNotaTerceiros it  "
                + "where "
                + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa=:empresa "
                + "    and it.produto.identificador = :idProduto");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg220> toRet = new ArrayList<Reg220>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg220 r = new Reg220();
            // The cast requires fatorConversao to come back as a Double; a null factor passes
            // through as null.
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The address, its city, state and country, and the person's complemento must all be non-null,
     * or this throws a NullPointerException.
     */
    public Reg150 createReg150FromPessoa(Pessoa p) {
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
     * The unit of measure and tipoIemSped must be present. NCM and genre are optional and are set
     * only when both the object and its code are non-null.
     */
    public Reg200 createReg200FromProduto(Produto p) {
        Reg200 r = new Reg200();
        r.setIdProduto(p.getIdentificador());
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if ((p.getNcm() != null) && (p.getNcm().getCodigo() != null)) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if ((p.getGenero() != null) && (p.getGenero().getCodigo() != null)) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        // Runs a separate query for each product, using the id that was just copied into the
        // register.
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

    /**
     * Persists through the DAO and casts the value returned by saveOrUpdate back to LogProduto.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Picks the barcode flagged 1 as the main tax code. It returns null if none is flagged, and
     * one of them if several are, because of setMaxResults(1).
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c "
                + "where "
                + " c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }
}
