/*
 * Reads fiscal reporting data through Hibernate queries on the session returned by CoreBdUtil and
 * turns the rows into record objects: Reg0015, Reg150, Reg190, Reg200, Reg205, Reg210, Reg220 and
 * Reg460. Every query method fetches the session again, so the only state the class keeps is the
 * formatter used for CEST codes. Most methods only read, but getAlteracoesProduto can write a
 * product log back through the DAO. createReg200FromProduto runs a further barcode query for each
 * product it converts.
 */
package selverio.service.impl.spedfiscal.versao016.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao016.SpedFormat016;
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
     * Formatter used only by createReg200FromProduto, which passes the CEST code through
     * formatStringClear.
     */
    private SpedFormat016 form = new SpedFormat016();

    /**
     * Returns the first accounting record bound to the company, or null if there is none;
     * setMaxResults(1) keeps uniqueResult from throwing when several rows match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities changed in the period, with both ends included by the between
     * clause; setDate binds only the date part of each bound.
     */
    public List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "from LogPessoa l where l.pessoa.identificador=:idPessoa "
                + "and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    /**
     * Builds Reg205 records from product description logs. The subquery keeps only the log with
     * the highest identificador whose end date falls in the window, so the list has at most one
     * record.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "from LogProduto l where l.produto.identificador=:idProduto "
                + "and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  "
                + "where lp.produto.identificador=:idProduto "
                + "and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is moved back one day, so a period ending on the 31st only accepts end
        // dates up to the 30th.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // A log with no end date is given dataFim and saved before its values are copied into
            // the record.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                // The instance returned by saveOrUpdate replaces l, so the record reads the
                // persisted values; a database failure propagates as ExceptionDatabase.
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
     * Projects the observation's id and name into a map keyed by the aliases. With no matching row
     * h stays null, so callers must pass an existing identifier.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select   obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal  from ObsFaturamento  obs  where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h;
        h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));

        return r;
    }

    /**
     * Returns one Reg0015 per distinct UF and state registration pair where the company is flagged
     * as registered. For example, rows (SP, 111), (SP, 111) and (RJ, 222) produce two records.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select u.uf.sigla as UF,  "
                + "u.inscricaoEstadual as INSCRICAO_ESTADUAL from DadosFiscaisUF u  where u.inscritoEstado=:sim and u.empresa = :empresa");
        // The registration flag is stored as a short, where 1 means yes.
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<Reg0015> registros = new ArrayList<>();

        if (lista != null) {

            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");
                Boolean exists = false;

                // Linear scan over the records already built; a pair is added only if no earlier
                // record has the same registration and UF.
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
     * Returns a single Reg220 for the given unit with conversion factor 1.0.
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
     * Collects the distinct factor and unit pairs used on third-party note items for this product
     * and company, limited to notes whose entry date is in the period and whose document model has
     * one of four codes. Pairs in the product's own unit are dropped. For example, with unit "UN"
     * and rows (12.0, "CX") and (1.0, "UN"), only CX with 12.0 is returned.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select distinct      it.fatorConversao as fatorConversao,"
                + "     it.unidadeMedida.sigla as sigla from ItemNotaTerceiros it  where       "
                + "   it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa = :empresa     and it.produto.identificador = :idProduto     "
                + "and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 "
                + "or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  "
                + "or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 "
                + "or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");

        // The document model codes are bound as strings, so their leading zeros are kept.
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
            HashMap h;
            h = (HashMap) o;
            String unidade = (String) h.get("sigla");

            // Pairs whose unit equals the given unit are skipped, so the returned list holds only
            // units that differ from it.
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
     * Copies person, address and complement fields into a Reg150. Endereco, its cidade, uf and
     * pais, and the complemento must all be non-null, or the chained getters throw.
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
     * Builds a Reg200 whose code defaults to the id as text. For id 42 with auxiliary code "A-7",
     * the code is "A-7" when utilizaCodAux is true and "42" when it is false or the auxiliary code
     * is empty. The flag must be non-null because it is unboxed.
     */
    public Reg200 createReg200FromProduto(Produto p, Boolean utilizaCodAux) {
        Reg200 r = new Reg200();
        r.setIdentificador(p.getIdentificador());
        r.setIdCodAuxProduto(p.getIdentificador().toString());

        String codAux = p.getCodigoAuxiliar();

        if (utilizaCodAux && (codAux != null) && !codAux.isEmpty()) {
            r.setIdCodAuxProduto(codAux);
        }

        r.setDescricao(p.getNome());
        // Unit of measure and item type are read without null checks, so both must be set on the
        // product.
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());

        // NCM and genre codes are set only when both the reference and its code exist; otherwise
        // the record keeps its default.
        if ((p.getNcm() != null) && (p.getNcm().getCodigo() != null)) {
            r.setCodNcm(p.getNcm().getCodigo());
        }

        if ((p.getGenero() != null) && (p.getGenero().getCodigo() != null)) {
            r.setCodGenero(p.getGenero().getCodigo());
        }

        // Runs one more query per product; the barcode is null when no barcode of the product has
        // the principal flag.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(p.getAliquotaIcms());

        if (p.getCest() != null) {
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
     * Persists the log through the LogProduto DAO and returns the instance that saveOrUpdate gives
     * back.
     */
    private LogProduto salvarAtualizarLogProduto(final LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the first barcode flagged with usarComoCodPrincTrib = 1; setMaxResults(1) keeps
     * uniqueResult from throwing when several are flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
            "select c.codigoBarras from CodigoBarras c "
                + "where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Gathers Reg210 component rows from two sources and appends them to one list without removing
     * duplicates. The first query reads the company's principal grade formulas, with the formula's
     * grade product as parent; the second reads production phase formulas, with the outer product
     * as parent. Both queries restrict the item type code to "03" or "04".
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
            + "i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
            + "i.quantidade as QUANTIDADE,  "
            + "g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI "
            + "from Produto p  inner join p.gradeFormulaProduto g inner join g.itemGradeFormulaProduto i "
            + " where "
            + "      g.formulacaoPrincipal = :sim and "
            + " g.empresa = :empresa and  (g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoEmProcesso or "
            + "      g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoAcabado)";
        Query q = s.createQuery(hql);
        q.setEntity("empresa", empresa);
        // Only formulas marked principal, stored as short 1, are read in this first pass.
        q.setShort("sim", (short) 1);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List lista = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }

        // The second query reuses hql and q. It has no principal-formula filter and checks the
        // item type on the parent product itself.
        hql = "select "
            + "ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
            + "ifp.quantidade as QUANTIDADE,  "
            + "p.identificador as ID_PRODUTO_PAI "
            + "from Produto p  inner join p.formulacaoFases f "
            + "inner join f.itemFormulacaoFases i "
            + "inner join i.itensFormFasesProdutivas ifp "
            + "where "
            + "       f.empresa = :empresa "
            + "and  (p.tipoIemSped.codigo = :produtoEmProcesso or "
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
     * Loads the product by identifier, or returns null when none exists; setMaxResults(1) caps the
     * result at one row.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }
}
