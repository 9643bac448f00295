/*
 * Builds the register objects named Reg0015, Reg150, Reg190, Reg200, Reg205, Reg210, Reg220,
 * Reg221 and Reg460 from the database, either by querying through the Hibernate session from
 * CoreBdUtil or by copying fields from entities the caller already holds. Most query methods bind
 * named parameters, read rows back as alias-keyed maps with AliasToEntityMapResultTransformer, and
 * copy each map into a new register. getAlteracoesProduto is the one method that can write: it
 * persists product logs it closes before mapping them. Apart from the formatter field, the
 * instance keeps no state between calls.
 */
package selverio.service.impl.spedfiscal.versao020.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao020.SpedFormat020;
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
     * Used only to clean the CEST code in the two Reg200 builders.
     */
    private SpedFormat020 form = new SpedFormat020();

    /**
     * setMaxResults(1) keeps uniqueResult from failing when a company has several rows, so the
     * first match wins; null is returned when there are none.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns the raw LogPessoa entities whose change date lies in the inclusive range; setDate
     * binds the dates without their time part.
     */
    public List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "from LogPessoa l "
                + "where l.pessoa.identificador=:idPessoa and "
                + "l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    /**
     * Turns product description logs into Reg205 entries. Because the outer query also requires
     * the highest matching identificador, it yields at most one log: the latest one whose end date
     * lies between dataIn and the day before dataFim.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                  "from LogProduto l "
                + "where l.produto.identificador=:idProduto and "
                + "l.dataFimUtilDesc  between :dataIn and :dataFim and "
                + "l.identificador=(select "
                + "max(lp.identificador) "
                + "from LogProduto lp "
                + " where lp.produto.identificador=:idProduto and "
                + "lp.dataFimUtilDesc between :dataIn and :dataFim"
                + ")"
        );
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is one day before dataFim, e.g. a dataFim of the 31st admits logs ending
        // up to the 30th; the same named parameter binds both the outer query and the subquery.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            LogProduto l = (LogProduto) o;

            // logs still open are closed at the end of the period and persisted
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                // The instance returned by saveOrUpdate replaces the loaded one, so the register
                // is built from the stored log with its new end date.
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
     * idObsFat must match an ObsFaturamento row; otherwise uniqueResult gives null and the map
     * reads below throw NullPointerException.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select   "
                + "obs.identificador as idObsLancFiscal, "
                + "obs.nome as nomeObsLancFiscal  "
                + "from ObsFaturamento  obs  "
                + "where obs.identificador = :idObs"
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
     * Lists the state code and state registration of each DadosFiscaisUF row where the company is
     * flagged as registered (stored as short 1).
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select u.uf.sigla as UF, "
                + " u.inscricaoEstadual as INSCRICAO_ESTADUAL "
                + "from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim and u.empresa = :empresa"
        );
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = q.list();

        List<Reg0015> registros = new ArrayList<>();

        if (lista != null) {
            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");

                // Duplicates are removed by a linear scan of the registers built so far, keeping
                // first-seen order; rows (SP,123), (SP,123), (RJ,9) yield two registers.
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
     * Returns a single register giving the product's own unit a conversion factor of 1.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida) {
        List toRet = new ArrayList();
        Reg220 r = new Reg220();
        r.setFatorConversao(1D);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);

        return toRet;
    }

    /**
     * Collects conversion factors from third-party note items of the product that entered in the
     * range for this company under four document model codes. Rows whose unit equals the product's
     * own unit are skipped, e.g. for unit UN the rows (12.0, CX) and (1.0, UN) keep only CX.
     * Distinct applies within each query only, so the optional XML pass can add a unit already
     * found by the first pass.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select distinct "
                + "     it.fatorConversao as fatorConversao,"
                + "     it.unidadeMedida.sigla as sigla "
                + "from ItemNotaTerceiros it "
                + " where "
                + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa = :empresa "
                + "    and it.produto.identificador = :idProduto "
                + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 "
                + "or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
        );
        // The model codes are bound as strings and must match the stored codigo values exactly.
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

            // This pass compares through ToolMethods.isEquals with no case folding.
            if (!ToolMethods.isEquals(unidade, unidadeMedida)) {
                Reg220 r = new Reg220();
                r.setFatorConversao((Double) h.get("fatorConversao"));
                r.setUnidadeMedida(unidade);
                toRet.add(r);
            }
        }

        // The second pass reads the free-text XML unit instead of the linked UnidadeMedida entity;
        // the flag is unboxed, so it must not be null.
        if (utilizaUnidadeMedidaXML) {
            q = s.createQuery(
                      "select distinct "
                    + "     it.fatorConversao as fatorConversao,"
                    + "     it.unidadeMedidaXML as sigla "
                    + "from ItemNotaTerceiros it "
                    + " where "
                    + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                    + "    and it.notaFiscalTerceiros.empresa = :empresa "
                    + "    and it.produto.identificador = :idProduto "
                    + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                    + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 "
                    + "or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
            );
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

                // Blank XML units are skipped, and the comparison ignores case, so un is dropped
                // for unit UN. unidadeMedida must be non-null here because toUpperCase is called
                // on it.
                if (ToolMethods.isStrWithData(unidade) && !ToolMethods.isEquals(unidade.toUpperCase(), unidadeMedida.toUpperCase())) {
                    Reg220 r = new Reg220();
                    r.setFatorConversao((Double) h.get("fatorConversao"));
                    // Stored upper-cased, so cx and CX from different notes become the same unit
                    // text.
                    r.setUnidadeMedida(unidade.toUpperCase());
                    toRet.add(r);
                }
            }
        }

        return toRet;
    }

    /**
     * Every link from the person to its address, city, state, country and complement is
     * dereferenced, so none of them may be null.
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
     * The product code defaults to the identificador as text and is replaced by codigoAuxiliar
     * only when the flag is true and the code is non-empty: id 42 with code A1 gives 42 when the
     * flag is false and A1 when it is true. NCM, genero and CEST are optional, while unidadeMedida
     * and tipoIemSped must be present.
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
        if (p.getNcm() != null && p.getNcm().getCodigo() != null) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if (p.getGenero() != null && p.getGenero().getCodigo() != null) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        // Each call runs a separate bar code query for this product.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(p.getAliquotaIcms());

        if (p.getCest() != null) {
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }

        return r;
    }

    /**
     * Applies the same code rule as createReg200FromProduto to loose values; idProduto must be
     * non-null, and NCM, genero and CEST count as absent when ToolMethods.isStrWithData rejects
     * them.
     */
    public Reg200 createReg200FromDadosProduto(Long idProduto, String codAuxiliar, String nome, String codCest, String codGenero, String codNcm, String codTipoItemSped, String siglaUnidadeMedida, Double aliquotaIcms, Boolean utilizaCodAux) {
        Reg200 r = new Reg200();
        r.setIdentificador(idProduto);
        r.setIdCodAuxProduto(idProduto.toString());

        String codAux = codAuxiliar;

        if (utilizaCodAux) {
            if (codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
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

    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Persists the log through the product log DAO and returns the instance the DAO hands back.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the first bar code flagged as the principal tax code (short 1) for the product, or
     * null when none is flagged; setMaxResults(1) keeps several flagged codes from making
     * uniqueResult fail.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select c.codigoBarras "
                + "from CodigoBarras c "
                + "where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);

        return (String) q.uniqueResult();
    }

    /**
     * Combines two sources of component rows into one list: principal grade formulas of the
     * company, then production-phase formulations. Both apply the type codes 03 and 04 to the
     * parent product. No duplicates are removed, so a component listed in both sources appears
     * twice.
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Here the parent and the type filter come from the formula's own grade product rather
        // than from the product p the query starts from.
        String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, i.quantidade as QUANTIDADE, "
                + " g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI from Produto p "
                + " inner join p.gradeFormulaProduto g inner join g.itemGradeFormulaProduto i "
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
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }

        // In this source the parent is p itself, the component comes from the phase item, and
        // there is no principal-formula filter, so every phase formulation of the company is
        // included.
        hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "ifp.quantidade as QUANTIDADE, "
                + " p.identificador as ID_PRODUTO_PAI "
                + "from Produto p "
                + " inner join p.formulacaoFases f inner join f.itemFormulacaoFases i "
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
     * Returns null when no product has the identifier.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);

        return (Produto) q.uniqueResult();
    }

    /**
     * Builds Reg221 entries for kit components of main products with type code 00, for all
     * companies since no company is bound. The main product is kept as an identifier, while the
     * component code follows the same auxiliary code rule as Reg200.
     */
    public List<Reg221> getItensCorrelatos(Boolean utilizaCodAux) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select kit.produto.identificador as ID_PRODUTO_PRINCIPAL, kit.produtoKit.identificador as ID_PRODUTO, "
                + "kit.produtoKit.codigoAuxiliar as COD_AUX_PRODUTO, kit.quantidade as QUANTIDADE "
                + " from ProdutoKitExpedicao kit  "
                + " where kit.produto.tipoIemSped.codigo = :produtoRevenda");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setString("produtoRevenda", "00");

        List ret = q.list();
        List<Reg221> toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idProdutoPrincipal = (Long) h.get("ID_PRODUTO_PRINCIPAL");
            Long idProduto = (Long) h.get("ID_PRODUTO");
            String codAux = (String) h.get("COD_AUX_PRODUTO");
            Double quantidade = (Double) h.get("QUANTIDADE");

            Reg221 r = new Reg221();
            r.setIdentificadorPrincipal(idProdutoPrincipal);
            // idProduto must be non-null; this text stays unless the flag is true and the
            // auxiliary code is non-empty.
            r.setIdCodAuxProduto(idProduto.toString());

            if (utilizaCodAux) {
                if (codAux != null && !codAux.isEmpty()) {
                    r.setIdCodAuxProduto(codAux);
                }
            }

            r.setQuantidade(quantidade);

            toRet.add(r);

        }

        return toRet;
    }

}
