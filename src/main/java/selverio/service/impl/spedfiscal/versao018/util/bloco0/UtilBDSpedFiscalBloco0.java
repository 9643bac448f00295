/*
 * Builds the register objects for block 0 of a SPED Fiscal file from the database, through HQL and
 * Criteria queries on the Hibernate session from CoreBdUtil. Most query methods bind their
 * parameters and use AliasToEntityMapResultTransformer, so each row comes back as a HashMap keyed
 * by the HQL aliases; they then copy those values into Reg0015, Reg205, Reg210, Reg220, Reg221 or
 * Reg460 objects. The createReg* methods map entities or loose values into Reg150, Reg190 and
 * Reg200 without querying, except that both Reg200 builders run one barcode query per product.
 * getAlteracoesProduto also writes: it can persist an updated LogProduto through the DAO factory.
 */
package selverio.service.impl.spedfiscal.versao018.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao018.SpedFormat018;
import selverio.service.impl.spedfiscal.versao020.model.Reg0015;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg221;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

    /**
     * Shared formatter, used only to run formatStringClear on CEST codes in both Reg200 builders.
     */
    private SpedFormat018 form = new SpedFormat018();

    /**
     * Returns the first EmpresaContabilidade linked to the given company, or null when none
     * exists; setMaxResults(1) keeps uniqueResult from failing if several match.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities, not registers, whose change date lies in the period; setDate
     * binds both bounds as date-only values.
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
     * Produces at most one Reg205, because the subquery keeps only the log with the highest
     * identificador for the product whose dataFimUtilDesc falls in the range. The upper bound is
     * moved back one day, so for a period ending on the 31st the range is the 1st to the 30th, and
     * a log ending on dataFim itself is not picked.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto)o;
            // A log without an end date gets dataFim as its end and is saved before use, so the
            // register always carries a final date and the stored log changes as a side effect.
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                // Keeps the instance returned by saveOrUpdate, so the register is filled from the
                // persisted object.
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
     * Expects exactly one ObsFaturamento row for the id; the map lookups below rely on the aliases
     * idObsLancFiscal and nomeObsLancFiscal matching the select clause.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select   "
                + "obs.identificador as idObsLancFiscal,"
                + " obs.nome as nomeObsLancFiscal "
                + " from ObsFaturamento "
                + " obs "
                + " where obs.identificador = :idObs"
        );
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));

        return r;
    }

    /**
     * Lists the states where the company is registered (inscritoEstado = 1) as Reg0015 entries,
     * each with its state abbreviation and registration number.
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

        // Duplicates are removed by a linear scan over the registers built so far: rows (SP, 123),
        // (SP, 123), (RJ, 456) yield two registers. Order follows the first occurrence of each
        // pair.
        if (lista != null) {
            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");
                Boolean exists = false;
                for (Reg0015 r : registros) {
                    if (r.getInscricaoUf().equals(inscEst)
                            && r.getSiglaUf().equals(uf)) {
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
     * Single-entry list with factor 1.0 for the given unit itself, for callers that need no lookup
     * of other units.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList<Reg220>();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        return toRet;
    }

    /**
     * Collects conversion factors for one product from third-party note items entered in the
     * period for the company. Only notes whose document model code is one of the four bound below
     * count. The result is empty when no other unit is found.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "     it.fatorConversao as fatorConversao,"
                + "    it.unidadeMedida.sigla as sigla"
                + " from ItemNotaTerceiros it "
                + " where "
                + "         "
                + " it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa = :empresa"
                + "    and it.produto.identificador = :idProduto "
                + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");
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
            // Rows in the product's own unit are skipped because that unit needs no conversion;
            // this comparison is case-sensitive, unlike the XML pass below.
            if (!ToolMethods.isEquals(unidade, unidadeMedida)) {
                Reg220 r = new Reg220();
                r.setFatorConversao((Double) h.get("fatorConversao"));
                r.setUnidadeMedida(unidade);
                toRet.add(r);
            }

        }

        // The optional second pass repeats the same filters but reads the free-text unit from the
        // note XML. Its results are appended with no deduplication against the first pass, so one
        // unit can appear twice.
        if (utilizaUnidadeMedidaXML) {
            q = s.createQuery("select distinct "
                    + "     it.fatorConversao as fatorConversao,"
                    + "    it.unidadeMedidaXML as sigla"
                    + " from ItemNotaTerceiros it "
                    + " where "
                    + "         "
                    + " it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                    + "    and it.notaFiscalTerceiros.empresa = :empresa"
                    + "    and it.produto.identificador = :idProduto "
                    + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                    + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");
            q.setString("cod1", "01");
            q.setString("cod2", "1B");
            q.setString("cod3", "04");
            q.setString("cod4", "55");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setLong("idProduto", idProduto);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            ret = q.list();

            for (Object o : ret) {
                HashMap h = (HashMap) o;
                String unidade = (String) h.get("sigla");
                // Blank XML units are dropped, and the comparison with the product's unit ignores
                // case, so "cx" and "CX" count as the same unit; the stored unit is upper-cased.
                if (ToolMethods.isStrWithData(unidade) && !ToolMethods.isEquals(unidade.toUpperCase(), unidadeMedida.toUpperCase())) {
                    Reg220 r = new Reg220();
                    r.setFatorConversao((Double) h.get("fatorConversao"));
                    r.setUnidadeMedida(unidade.toUpperCase());
                    toRet.add(r);
                }

            }
        }

        return toRet;
    }

    /**
     * Copies a person's name, address, CNPJ, state registration, SUFRAMA and IBGE codes into a
     * Reg150. The person must have an address with city, state and country, and a complemento; any
     * null link in these chains throws NullPointerException.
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
     * Product code rule: the identificador as text by default, replaced by codigoAuxiliar only
     * when utilizaCodAux is true and the auxiliary code is not empty. Example: id 42 with
     * auxiliary code "A-7" gives "A-7" when the flag is true and "42" when it is false or the code
     * is "".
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
        // Unit of measure and SPED item type are read without null checks, so the product must
        // have both; NCM, genre and CEST are optional and stay unset when absent.
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());

        r.setTipoItem(p.getTipoIemSped().getCodigo());
        if (p.getNcm() != null && p.getNcm().getCodigo() != null) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if (p.getGenero() != null && p.getGenero().getCodigo() != null) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        // Runs a separate query per product, so building many registers costs one database round
        // trip each.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        if (p.getCest() != null) {
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }

        return r;

    }

    /**
     * Same mapping as createReg200FromProduto, but from values already fetched, for example by a
     * projection query. Optional codes are set only when ToolMethods.isStrWithData accepts them,
     * while the item type and unit are copied as given, even if null. idProduto must not be null
     * because of toString.
     */
    public Reg200 createReg200FromDadosProduto(Long idProduto, String codAuxiliar, String nome, String codCest, String codGenero, String codNcm, String codTipoItemSped, String siglaUnidadeMedida, Double aliquotaIcms, Boolean utilizaCodAux) {
        Reg200 r = new Reg200();
        r.setIdentificador(idProduto);
        r.setIdCodAuxProduto(idProduto.toString());
        String codAux = codAuxiliar;
        if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
            r.setIdCodAuxProduto(codAux);
        }
        r.setDescricao(nome);
        r.setUnidadeMedida(siglaUnidadeMedida);

        r.setTipoItem(codTipoItemSped);
        if (ToolMethods.isStrWithData(codNcm)) {
            r.setCodNcm(codNcm);
        }
        if (ToolMethods.isStrWithData(codGenero)) {
            r.setCodGenero(codGenero);
        }
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(aliquotaIcms);
        if (ToolMethods.isStrWithData(codCest)) {
            r.setCodCest(form.formatStringClear(codCest));
        }

        return r;

    }

    /**
     * Copies a unit's identificador, abbreviation and description into a Reg190 with no lookups.
     */
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Persists the given log through the LogProduto DAO and returns the instance that saveOrUpdate
     * gives back; database failures propagate as ExceptionDatabase.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the barcode flagged usarComoCodPrincTrib for the product, or null when none is
     * flagged; setMaxResults(1) makes uniqueResult take the first row when several are flagged.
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
     * Builds Reg210 component entries from two sources and appends them in that order with no
     * deduplication. First come the items of the company's main formula (formulacaoPrincipal = 1),
     * whose parent is the product owning the formula's grade. Then come the items of the company's
     * productive phases, whose parent is the outer product itself. Both are restricted to parents
     * with item type codes bound as produtoEmProcesso and produtoAcabado.
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        //componentes vinculados ao produto
        String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, i.quantidade as QUANTIDADE,  g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI from Produto p "
                + " inner join p.gradeFormulaProduto g inner join g.itemGradeFormulaProduto i "
                + " where "
                + "      g.formulacaoPrincipal = :sim and "
                + " g.empresa = :empresa and "
                + " (g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoAcabado)";
        Query q = s.createQuery(hql);
        q.setEntity("empresa", empresa);
        // The short 1 is how the mapped flag stores true here, the same convention used for
        // inscritoEstado and usarComoCodPrincTrib.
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
        //componentes vinculados a fase dos produtos
        hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, ifp.quantidade as QUANTIDADE,  p.identificador as ID_PRODUTO_PAI from "
                + "Produto p "
                + " inner join p.formulacaoFases f inner join f.itemFormulacaoFases i inner join i.itensFormFasesProdutivas ifp"
                + " where "
                + "       f.empresa = :empresa and "
                + " (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      p.tipoIemSped.codigo = :produtoAcabado)";
        // Reuses the variables; the second query needs no sim flag because phase formulations are
        // not filtered by formulacaoPrincipal.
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
     * Loads a product by identificador, returning null when it does not exist.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }

    /**
     * Builds Reg221 entries from expedition kits whose main product has the item type bound as
     * produtoRevenda. Each component is coded with the same rule as Reg200: its identificador, or
     * its own auxiliary code when utilizaCodAux is true and that code is not empty.
     */
    public List<Reg221> getItensCorrelatos(Boolean utilizaCodAux) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select kit.produto.identificador as ID_PRODUTO_PRINCIPAL, "
                + "kit.produtoKit.identificador as ID_PRODUTO, "
                + "kit.produtoKit.codigoAuxiliar as COD_AUX_PRODUTO, "
                + "kit.quantidade as QUANTIDADE "
                + " from "
                + "ProdutoKitExpedicao kit  "
                + " where "
                + "kit.produto.tipoIemSped.codigo = :produtoRevenda");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The query takes no company parameter, so kits are read without a company filter.
        q.setString("produtoRevenda", "00");
        List ret = q.list();
        List<Reg221> toRet = new ArrayList<Reg221>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idProdutoPrincipal = (Long) h.get("ID_PRODUTO_PRINCIPAL");
            Long idProduto = (Long) h.get("ID_PRODUTO");
            String codAux = (String) h.get("COD_AUX_PRODUTO");
            Double quantidade = (Double) h.get("QUANTIDADE");
            Reg221 r = new Reg221();
            r.setIdentificadorPrincipal(idProdutoPrincipal);
            r.setIdCodAuxProduto(idProduto.toString());
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setQuantidade(quantidade);
            toRet.add(r);
        }
        return toRet;
    }
}
