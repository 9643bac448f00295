/*
 * Reads fiscal data through the Hibernate session from CoreBdUtil and maps it into block 0 SPED
 * register objects (Reg0015, Reg150, Reg190, Reg200, Reg205, Reg210, Reg220, Reg460). HQL queries
 * and one Criteria query return entities or alias-keyed maps, which are copied field by field into
 * new registers. Each method asks CoreBdUtil for the session at call time, so all calls run in
 * whatever session that returns. The only write is in getAlteracoesProduto, through
 * salvarAtualizarLogProduto. createReg200FromProduto runs one extra barcode query per product.
 */
package selverio.service.impl.spedfiscal.versao015.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao015.SpedFormat015;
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
     * Formatter used only to pass the CEST code through formatStringClear in
     * createReg200FromProduto.
     */
    private SpedFormat015 form = new SpedFormat015();

    /**
     * Returns the first EmpresaContabilidade linked to the company, or null when none exists;
     * setMaxResults(1) keeps uniqueResult from failing when several rows match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * The id must match one ObsFaturamento row, and the result map is read by the aliases named in
     * the select.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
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
     * Builds a one-element list holding an identity conversion (factor 1.0) for the given unit,
     * with no database access.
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
     * Yields one Reg0015 per distinct pair of state abbreviation and state registration among the
     * company's DadosFiscaisUF rows flagged as registered (inscritoEstado = 1).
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
        List<Reg0015> registros = new ArrayList<>();
        if (lista != null) {
            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");
                // Duplicates are found by a linear scan of the records built so far, so work grows
                // with the square of the row count.
                Boolean exists = false;
                for (Reg0015 r : registros) {
                    // Both values must match for a duplicate; the same registration under a
                    // different state yields a separate record.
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
     * Gathers the distinct factor and unit pairs used on third-party note items of this product,
     * for notes of the company entered between dataIn and dataFim, limited to document model codes
     * 01, 1B, 04 and 55.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "     it.fatorConversao as fatorConversao,"
                + "    it.unidadeMedida.sigla as sigla "
                + "from ItemNotaTerceiros it "
                + " where         "
                + "  it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa = :empresa "
                + "    and it.produto.identificador = :idProduto "
                + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds the parameters as SQL DATE values, so only the day part of each bound
        // takes part in the comparison.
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
            // Items in the product's own unit are skipped, so the result holds only other units;
            // for example, rows (1.0, UN) and (12.0, CX) with unidadeMedida UN give a single
            // Reg220 for CX with factor 12.0.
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
     * Every link in the address chain (endereco, cidade, uf, pais) and the complemento is
     * dereferenced, so each must be present on the person.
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
     * The item code starts as the product id in text form and is replaced by the auxiliary code
     * only when utilizaCodAux is true and that code is non-empty; id 42 with code A-7 gives A-7,
     * with an empty code gives 42. utilizaCodAux is unboxed, so it must not be null.
     */
    public Reg200 createReg200FromProduto(Produto p, Boolean utilizaCodAux) {
        Reg200 r = new Reg200();
        r.setIdentificador(p.getIdentificador());
        r.setIdCodAuxProduto(p.getIdentificador().toString());
        String codAux = p.getCodigoAuxiliar();
        if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
            r.setIdCodAuxProduto(codAux);
        }
        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        // NCM and genre codes are set only when both the relation and its code exist; otherwise
        // those fields keep the Reg200 defaults.
        if (p.getNcm() != null && p.getNcm().getCodigo() != null) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if (p.getGenero() != null && p.getGenero().getCodigo() != null) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        // The barcode is looked up by the id just copied into the register and is null when no
        // barcode carries the principal flag.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        // Only the CEST relation is checked for null before its code goes through
        // formatStringClear.
        if (p.getCest() != null) {
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }
        return r;
    }

    /**
     * Appends component records from two sources into one list: items of the main grade formula
     * (formulacaoPrincipal = 1) whose parent product has SPED item type 03 or 04, then items of
     * production phase formulations of products of type 03 or 04. Nothing removes overlaps, so a
     * component present in both sources appears twice.
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO,"
                + " i.quantidade as QUANTIDADE, "
                + " g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI"
                + " from Produto p "
                + " inner join p.gradeFormulaProduto g"
                + " inner join g.itemGradeFormulaProduto i "
                + " where  "
                + "     g.formulacaoPrincipal = :sim and "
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
        List lista = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }
        // Here the parent id is the product p itself, whereas the first query takes it from the
        // formula's own grade, and no formulacaoPrincipal filter applies.
        hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "ifp.quantidade as QUANTIDADE, "
                + " p.identificador as ID_PRODUTO_PAI "
                + "from Produto p "
                + " inner join p.formulacaoFases f "
                + "inner join f.itemFormulacaoFases i "
                + "inner join i.itensFormFasesProdutivas ifp "
                + "where "
                + "       f.empresa = :empresa and "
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
     * Copies id, abbreviation and description of the unit with no lookups.
     */
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Returns raw LogPessoa entities rather than registers, for changes whose dataAlteracao falls
     * within the range, both bounds included as with SQL between.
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
     * Returns at most one Reg205, because the subquery keeps only the LogProduto with the highest
     * identificador among the product's logs whose dataFimUtilDesc lies in the range.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim "
                + "and l.identificador=(select max(lp.identificador) from LogProduto lp "
                + " where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The bound bound here is DateUtil.previousDays(dataFim, 1), not dataFim itself, while
        // dataFim is still the value written into logs below.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // A log with no end date receives dataFim and is saved before mapping, so the register
            // and the stored row carry the same end date.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                // The instance returned by saveOrUpdate replaces l, and the register fields below
                // are read from it.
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
     * Saves through the LogProduto DAO; an ExceptionDatabase goes up to the caller of
     * getAlteracoesProduto.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the first barcode of the product flagged usarComoCodPrincTrib = 1, or null when none
     * is flagged.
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
     * Loads the product by id, or null when no row matches; setMaxResults(1) guards uniqueResult
     * against more than one row.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }
}
