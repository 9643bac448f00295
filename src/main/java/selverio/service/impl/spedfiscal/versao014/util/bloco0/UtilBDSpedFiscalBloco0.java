/*
 * Reads company, person, product and fiscal data through Hibernate and turns it into block 0
 * register objects (Reg0015, Reg150, Reg190, Reg200, Reg205, Reg210, Reg220, Reg460) for the SPED
 * fiscal file. Each query method gets the current session from CoreBdUtil, binds named parameters
 * and maps the rows it gets back. Many queries use AliasToEntityMapResultTransformer, so rows
 * arrive as maps keyed by the HQL aliases. The only state shared between calls is the formatter
 * field. getAlteracoesProduto can also write, because it saves LogProduto rows that have no end
 * date.
 */
package selverio.service.impl.spedfiscal.versao014.util.bloco0;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LogProduto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeMedida;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao014.SpedFormat014;
import selverio.service.impl.spedfiscal.versao020.model.Reg0015;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

    /**
     * Formatter used only to clean the CEST code in createReg200FromProduto.
     */
    private SpedFormat014 form = new SpedFormat014();

    /**
     * Returns the first accounting record linked to the company, or null if there is none;
     * setMaxResults(1) stops uniqueResult from throwing when several rows match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities whose change date falls in the inclusive range; setDate binds
     * only the date part of each bound.
     */
    public List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    /**
     * Yields at most one Reg205 per call, because the subquery picks the highest log identifier in
     * the same window and the outer query matches only that row.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is moved back one day, so a dataFim on the 31st matches end dates up to
        // the 30th; both the outer query and the subquery share this named parameter.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // A log with no end date is stamped with dataFim and saved before mapping, so the
            // register never carries an empty final date.
            if (l.getDataFimUtilDesc() == null) {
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
     * The id must exist: uniqueResult returns null when nothing matches, and the map lookups below
     * would then throw a NullPointerException.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select   obs.identificador as idObsLancFiscal, obs.nome as nomeObsLancFiscal"
                + "  from ObsFaturamento  obs"
                + "  where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();

        Reg460 r = new Reg460();

        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    /**
     * Builds one Reg0015 for each state where the company is flagged as registered (inscritoEstado
     * = 1), with that state's registration number.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select u.uf.sigla as UF, "
                + " u.inscricaoEstadual as INSCRICAO_ESTADUAL"
                + " from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim and u.empresa = :empresa");
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<Reg0015> registros = new ArrayList<Reg0015>();
        if (lista != null) {
            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");

                // Linear scan that drops repeated UF/registration pairs and keeps first-seen
                // order; rows (SP,123), (SP,123), (RJ,9) give two records.
                Boolean exists = false;
                for (Reg0015 r : registros) {
                    if (r.getInscricaoUf().equals(inscEst) && r.getSiglaUf().equals(uf)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    Reg0015 r = new Reg0015(uf, inscEst);
                    registros.add(r);
                }
            }
        }
        return registros;
    }

    /**
     * Default conversion list: a single Reg220 for the given unit with factor 1.0, with no
     * database access.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

    /**
     * Collects the distinct factor/unit pairs used on third-party invoice items for this product,
     * company and entry-date range, limited to four document model codes.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct      it.fatorConversao as fatorConversao, "
                + "    it.unidadeMedida.sigla as sigla from ItemNotaTerceiros it "
                + " where          it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim"
                + "     and it.notaFiscalTerceiros.empresa = :empresa"
                + "     and it.produto.identificador = :idProduto"
                + "     and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            String unidade = (String) h.get("sigla");
            // Pairs in the product's own unit are skipped; with unit "UN", rows (12.0,"CX") and
            // (1.0,"UN") yield only CX with 12.0. The same unit with two different factors yields
            // two records.
            if (!ToolMethods.isEquals(unidade, unidadeMedida)) {
                Reg220 r = new Reg220();
                r.setFatorConversao((Double) h.get("fatorConversao"));
                r.setUnidadeMedida(unidade);
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Walks address, city, state and country plus complemento without null checks, so each of
     * these must be loaded and non-null.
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
     * The item code defaults to the identifier as text and is replaced by codigoAuxiliar only when
     * utilizaCodAux is true and the code is non-empty. For id 57 and code "A-1" this gives "A-1"
     * or "57". A null utilizaCodAux throws when it is unboxed.
     */
    public Reg200 createReg200FromProduto(Produto p, Boolean utilizaCodAux) {
        Reg200 r = new Reg200();
        r.setIdentificador(p.getIdentificador());
        r.setIdCodAuxProduto(p.getIdentificador().toString());
        String codAux = p.getCodigoAuxiliar();
        if (utilizaCodAux) {
            if (codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
        }
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if (p.getNcm() != null) {
            if (p.getNcm().getCodigo() != null) {
                r.setCodNcm(p.getNcm().getCodigo());
            }
        }
        if (p.getGenero() != null) {
            if (p.getGenero().getCodigo() != null) {
                r.setCodGenero(p.getGenero().getCodigo());
            }
        }

        // Runs a separate query for each product; the value is null when no barcode is flagged as
        // the main tax code.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

        r.setAliquotaIcms(p.getAliquotaIcms());
        if (p.getCest() != null) {
            // The CEST code is stored only after formatStringClear has processed it, and only when
            // a CEST is linked.
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }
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
     * Persists through the product log DAO and returns the instance it gives back, which the
     * caller keeps using.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * setMaxResults(1) keeps uniqueResult from throwing when several barcodes carry the flag;
     * returns null when none do.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Appends the results of two queries to one list with no deduplication: grid formulas first,
     * then phase formulations. Both filter by company and by the parent's tipoIemSped code, bound
     * as produtoEmProcesso and produtoAcabado.
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only the main formulation (formulacaoPrincipal = 1) counts, and the parent id comes from
        // the formula's own grid product rather than from p.
        String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, i.quantidade as QUANTIDADE, "
                + " g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI from Produto p "
                + " inner join p.gradeFormulaProduto g "
                + "inner join g.itemGradeFormulaProduto i "
                + " where "
                + "      g.formulacaoPrincipal = :sim and "
                + " g.empresa = :empresa and "
                + " (g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoAcabado)";
        Query q = s.createQuery(hql);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List lista = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();

            // The values are cast straight from the alias map, so the HQL aliases must match these
            // keys exactly.
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }

        // In this query the parent is p itself, and the component and quantity come from the
        // phase-item rows reached through the three joins.
        hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, ifp.quantidade as QUANTIDADE, "
                + " p.identificador as ID_PRODUTO_PAI from Produto p "
                + " inner join p.formulacaoFases f "
                + "inner join f.itemFormulacaoFases i "
                + "inner join i.itensFormFasesProdutivas ifp "
                + "where  "
                + "      f.empresa = :empresa and "
                + " (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      p.tipoIemSped.codigo = :produtoAcabado)";

        q = s.createQuery(hql);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();

            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }

        return lista;
    }

    /**
     * Loads one product by identifier and returns null when none exists.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }
}
