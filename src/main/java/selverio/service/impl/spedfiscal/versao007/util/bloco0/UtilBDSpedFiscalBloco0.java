/*
 * Reads the database through the shared Hibernate session from CoreBdUtil and turns the results
 * into register objects: company accounting data, participant and product change logs, billing
 * observations, state registrations, unit conversion factors, and Reg150, Reg190 and Reg200 built
 * from Pessoa, UnidadeMedida and Produto. Every query runs on
 * CoreBdUtil.getInstance().getSession(), so it joins whatever session is current, and the class
 * keeps no state of its own. getAlteracoesProduto is the only public path that writes, by saving
 * product logs it closes. createReg200FromProduto issues an extra query for the product's
 * principal barcode.
 */
package selverio.service.impl.spedfiscal.versao007.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.Reg205;
import selverio.service.impl.spedfiscal.versao007.model2.Reg220;
import selverio.service.impl.spedfiscal.versao007.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

    public UtilBDSpedFiscalBloco0() {
        super();
    }

    /**
     * setMaxResults(1) keeps uniqueResult from throwing when several rows match the company; with
     * no ordering, which row comes back is unspecified, and null is returned when none match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * HQL between includes both ends; the list holds raw LogPessoa entities, not register objects.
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
        // The subquery keeps only the log with the highest identificador in the range, so each
        // call yields at most one row for the product.
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim "
                + "and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto "
                + "and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is one day before dataFim, so a log whose dataFimUtilDesc falls on
        // dataFim itself is not matched.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // A log with no end date is given dataFim and saved, and the instance returned by the
            // save is used for the register, so calling this method persists changes.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                l = salvarAtualizarLogProduto(l);
            }
            // Each log becomes one Reg205 carrying the earlier description and the dates it was in
            // use.
            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * The aliases become the keys of the map built by AliasToEntityMapResultTransformer; idObsFat
     * must match a row, because uniqueResult returns null otherwise and h.get then throws
     * NullPointerException.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select   "
                + "obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal "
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
     * Builds one Reg0015 per DadosFiscaisUF of the company flagged inscritoEstado = 1, each
     * holding that state's sigla and state registration.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select new selverio.service.impl.spedfiscal.versao007.model2.Reg0015(u.uf.sigla, u.inscricaoEstadual) "
                + "from DadosFiscaisUF u  where u.inscritoEstado=:sim and u.empresa = :empresa");
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);

        return q.list();
    }

    /**
     * Touches no database: returns a single Reg220 with factor 1 for the given unit.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList();
        Reg220 r = new Reg220();
        r.setFatorConversao(1d);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

    /**
     * distinct works on (factor, unit) pairs from third-party invoice items of the product entered
     * in the period; for example, three items with factor 12 in "CX" and one with factor 1 in "UN"
     * give two Reg220.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct      it.fatorConversao as fatorConversao,     it.unidadeMedida.sigla as sigla "
                + "from ItemNotaTerceiros it  where   "
                + "       it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa=:empresa "
                + "    and it.produto.identificador = :idProduto");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idProduto", idProduto);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg220 r = new Reg220();
            r.setFatorConversao((Double) h.get("fatorConversao"));
            r.setUnidadeMedida((String) h.get("sigla"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Every link in the chain (endereco, cidade, uf, pais and complemento) must be non-null, or
     * the first missing one throws NullPointerException.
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
     * The unit of measure and tipoIemSped are required; NCM and genero are optional, and their
     * codes stay unset when absent.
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
        // Reads the id back from r, so it must run after setIdProduto above; the barcode is null
        // when the product has no flagged code.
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
     * Returns the instance given back by saveOrUpdate, which the caller then uses in place of the
     * one it passed in.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);

    }

    private String getCodigoBarrasProduto(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Only barcodes flagged usarComoCodPrincTrib = 1 count; setMaxResults(1) keeps several
        // flagged codes from making uniqueResult throw, and the result is null when none exist.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);

        return (String) q.uniqueResult();
    }

}
