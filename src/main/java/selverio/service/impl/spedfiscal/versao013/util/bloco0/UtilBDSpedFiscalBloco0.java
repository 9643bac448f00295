/*
 * Loads and shapes the data behind block 0 of the SPED Fiscal file. Query methods take the
 * Hibernate session from CoreBdUtil on each call and turn entities or alias-keyed maps into
 * Reg0015, Reg150, Reg190, Reg200, Reg205, Reg210, Reg220 and Reg460 objects. The data comes from
 * company accounting settings, person and product change logs, billing observations, state
 * registrations, third-party note items, barcodes and product formulations. getAlteracoesProduto
 * can also write, since it saves LogProduto entries through the DAO before reporting them. The
 * only instance state is the SpedFormat013 formatter.
 */
package selverio.service.impl.spedfiscal.versao013.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao013.SpedFormat013;
import selverio.service.impl.spedfiscal.versao013.model.Reg0015;
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.Reg205;
import selverio.service.impl.spedfiscal.versao013.model2.Reg210;
import selverio.service.impl.spedfiscal.versao013.model2.Reg220;
import selverio.service.impl.spedfiscal.versao013.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

    /**
     * Used only by createReg200FromProduto, where it passes the CEST code through
     * formatStringClear.
     */
    private SpedFormat013 form = new SpedFormat013();

    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        // With the limit set to 1, uniqueResult returns the first match for the company, or null
        // when none exists. It does not fail when several rows match.
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    public List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Returns the LogPessoa entities themselves, unmapped. BETWEEN is inclusive, so changes
        // dated exactly on dataIn or dataFim are included.
        Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // The subquery keeps only the log with the highest identificador among this product's logs
        // in the range. The result therefore holds at most one entry. The same named parameters
        // feed both the outer query and the subquery.
        Query q = s.createQuery(
                "from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim "
                        + "and l.identificador=(select max(lp.identificador) from LogProduto lp "
                        + " where lp.produto.identificador=:idProduto "
                        + "and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is the period end moved back through DateUtil.previousDays(dataFim, 1),
        // not dataFim itself.
        q.setDate("dataFim", DateUtil.previousDays(dataFim,1));
        List<LogProduto> ret = q.list();
        List toRet = new ArrayList();
        for (LogProduto l : ret) {
            if (l.getDataFimUtilDesc() == null) {
                // A log with no end date is closed at the period end and persisted. l is
                // reassigned to the entity returned by saveOrUpdate so the record is built from
                // the saved state.
                l.setDataFimUtilDesc(dataFim);
                l = salvarAtualizarLogProduto(l);
            }
            // Each log yields one Reg205 carrying the previous description and the interval in
            // which it was used.
            Reg205 r = new Reg205();
            r.setDescricaoAnterior(l.getConteudoAnterior());
            r.setDataInicial(l.getDataIniUtilDesc());
            r.setDataFinal(l.getDataFimUtilDesc());
            toRet.add(r);
        }
        return toRet;
    }

    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "  obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento  obs "
                + " where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // AliasToEntityMapResultTransformer makes the single row a map keyed by the HQL aliases.
        // The id must match an existing ObsFaturamento, because the map is read without a null
        // check.
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));

        return r;
    }

    /**
     * Lists the state, as UF abbreviation, and state registration for each DadosFiscaisUF of the
     * company flagged inscritoEstado = 1.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select u.uf.sigla as UF, "
                + " u.inscricaoEstadual as INSCRICAO_ESTADUAL "
                + "from DadosFiscaisUF u "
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
                // Removes repeated UF and registration pairs with a linear scan over the records
                // kept so far. For example, rows (SP, 123), (SP, 123) and (RJ, 9) give two Reg0015
                // records.
                Boolean exists = false;
                for (Reg0015 r : registros) {
                    if (r.getInscricaoUf().equals(inscEst) && r.getSiglaUf().equals(uf)) {
                        exists = true;
                        break;
                    }
                }
                if (exists == false) {
                    Reg0015 r = new Reg0015(uf, inscEst);
                    registros.add(r);
                }
            }
        }

        return registros;
    }

    /**
     * Gives the identity conversion: a single Reg220 with factor 1.0 for the unit passed in, with
     * no database access.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida){
            List toRet = new ArrayList();
            Reg220 r = new Reg220();
            r.setFatorConversao(1.0);
            r.setUnidadeMedida(unidadeMedida);
            toRet.add(r);
        return toRet;
    }

    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Collects distinct factor and unit pairs from the company's third-party note items for
        // this product that entered within the period. Only notes whose document model code equals
        // one of the four bound values are read. A unit seen with two different factors yields two
        // pairs.
        Query q = s.createQuery(""
                + "select distinct "
                + "     it.fatorConversao as fatorConversao,"
                + "     it.unidadeMedida.sigla as sigla"
                + " from ItemNotaTerceiros it "
                + " where "
                + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa = :empresa "
                + "    and it.produto.identificador = :idProduto "
                + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or "
                + "it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or "
                + "it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List toRet = new ArrayList();
        for (HashMap h : ret) {
            String unidade = (String) h.get("sigla");
            // Pairs in the product's own unit are dropped. With unidadeMedida "UN", rows (1.0, UN)
            // and (12.0, CX) leave only the CX record.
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
     * Copies address, registration and geographic IBGE codes into a Reg150. The chains are
     * followed without null checks, so the person must have a complemento and an endereco whose
     * cidade, uf and pais are all set.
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
     * The unit of measure and tipoIemSped are required, while NCM, genero and CEST are optional
     * and only set when present. The barcode costs one extra query per product, using the id
     * already copied into the record.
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
        if (p.getCest() != null) {
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }
        return r;

    }

    /**
     * A direct field copy from the unit of measure into a Reg190, with no lookups.
     */
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        // Delegates persistence to the LogProduto DAO and returns the entity it gives back.
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Picks a barcode flagged usarComoCodPrincTrib = 1 for the product. The limit of 1 keeps
        // uniqueResult from failing when several are flagged, and the result is null when none is.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        /**
         * 04 - Produto acabado
         */
        Session s = CoreBdUtil.getInstance().getSession();
        // The first source is grade formulas marked formulacaoPrincipal = 1 for the company. The
        // parent is the product reached through the formula's own gradeCor, and each item row
        // gives a component and its quantity. Parents must have SPED item type 03 or 04.
        String hql = ""
                + "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, i.quantidade as QUANTIDADE,  g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI"
                + " from Produto p "
                + " inner join p.gradeFormulaProduto g"
                + " inner join g.itemGradeFormulaProduto i "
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
        List<HashMap> ret = q.list();
        List<Reg210> lista = new ArrayList();
        for (HashMap h : ret) {
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }
        // The second source is production-phase formulations of the company. The parent is p
        // itself, and components come from the items of each phase. This query has no
        // main-formulation filter.
        hql = ""
                + "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, ifp.quantidade as QUANTIDADE,  p.identificador as ID_PRODUTO_PAI"
                + " from Produto p "
                + " inner join p.formulacaoFases f inner join f.itemFormulacaoFases i inner join i.itensFormFasesProdutivas ifp"
                + " where  "
                + "      f.empresa = :empresa and "
                + " (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      p.tipoIemSped.codigo = :produtoAcabado)";
        q = s.createQuery(hql);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        // These rows are appended after those of the first query with no merging. A parent and
        // component pair found in both sources appears twice.
        for (HashMap h : ret) {
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }
        return lista;
    }

    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Loads the product by its id, or returns null when no product has it.
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }
}
