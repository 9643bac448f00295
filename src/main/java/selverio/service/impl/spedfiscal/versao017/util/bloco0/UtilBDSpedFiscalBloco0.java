/*
 * Reads fiscal data through the shared Hibernate session from CoreBdUtil and turns it into SPED
 * block 0 register objects: state registrations (Reg0015), participants (Reg150), units (Reg190),
 * products (Reg200), description changes (Reg205), formulations (Reg210), conversion factors
 * (Reg220), related items (Reg221) and observations (Reg460). The query methods build their HQL,
 * bind parameters, usually map rows to alias-keyed maps with AliasToEntityMapResultTransformer,
 * and copy those values into register objects. Both Reg200 builders add an extra barcode lookup
 * per product through getCodigoBarrasProduto. getAlteracoesProduto can also write, saving
 * LogProduto rows through the log DAO while it builds results.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao017.SpedFormat017;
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
     * Formatter shared by both Reg200 builders, used only to pass the CEST code through
     * formatStringClear before it is stored.
     */
    private SpedFormat017 form = new SpedFormat017();

    /**
     * Returns the first EmpresaContabilidade linked to the company, or null when there is none;
     * setMaxResults(1) stops uniqueResult from failing when the company has several rows.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities in an untyped list; HQL between is inclusive at both ends, so
     * changes dated exactly on dataIn or dataFim are included.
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
     * At most one Reg205 comes back per call, because the subquery keeps only the log with the
     * highest identificador among this product's logs whose dataFimUtilDesc falls in the range.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is moved one day back, so with dataFim on the 31st the query stops at
        // the 30th and a log ending on the last day of the period is not returned.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            // When the end date is empty it is set to dataFim and saved, and the instance returned
            // by the DAO is the one used to fill the register.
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
     * Reads one observation by id as an alias-keyed map and copies its id and name into a Reg460;
     * the query is expected to match exactly one row.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select   obs.identificador as idObsLancFiscal, obs.nome as nomeObsLancFiscal  from ObsFaturamento  obs  where obs.identificador = :idObs");
        q.setLong("idObs", idObsFat);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Reg460 r = new Reg460();
        r.setIdObservacao((Long) h.get("idObsLancFiscal"));
        r.setDescricao((String) h.get("nomeObsLancFiscal"));
        return r;
    }

    /**
     * Collects the distinct (UF sigla, state registration) pairs of the company's DadosFiscaisUF
     * rows where inscritoEstado is 1, keeping the order in which each pair first appears.
     */
    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select u.uf.sigla as UF,  u.inscricaoEstadual as INSCRICAO_ESTADUAL from DadosFiscaisUF u  where u.inscritoEstado=:sim and u.empresa = :empresa");
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<Reg0015> registros = new ArrayList<Reg0015>();
        if (lista != null) {
            for (HashMap h : lista) {
                String uf = (String) h.get("UF");
                String inscEst = (String) h.get("INSCRICAO_ESTADUAL");
                // Duplicates are found by a linear scan of the registers built so far; for rows
                // (SP,123), (SP,123), (RJ,456) the first pair is added, the second is found and
                // skipped, and the third is added, giving two registers.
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
     * Needs no database access: returns a one-element list holding the given unit with a factor of
     * exactly 1.0.
     */
    public List<Reg220> getFatoresConversao(String unidadeMedida){
        List toRet = new ArrayList();
        Reg220 r = new Reg220();
        r.setFatorConversao(1.0);
        r.setUnidadeMedida(unidadeMedida);
        toRet.add(r);
        
        return toRet;
    }

    /**
     * Builds conversion factors from third-party note items of this product and company,
     * restricted to the four model codes bound below, in two passes: one over the item's
     * registered unit and, when utilizaUnidadeMedidaXML is true, one over the unit text read from
     * the XML. Rows whose unit matches unidadeMedida are left out.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the (factor, unit) pair, so one unit seen with two different factors
        // yields two Reg220 entries.
        Query q = s.createQuery("select distinct "
                + "     it.fatorConversao as fatorConversao, "
                + "    it.unidadeMedida.sigla as sigla"
                + " from ItemNotaTerceiros it "
                + " where   "
                + "        it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + "    and it.notaFiscalTerceiros.empresa = :empresa "
                + "    and it.produto.identificador = :idProduto"
                + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4)");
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
            // The comparison here is exact and case-sensitive, while the XML pass compares
            // upper-cased values.
            if (!ToolMethods.isEquals(unidade, unidadeMedida)) {
                Reg220 r = new Reg220();
                r.setFatorConversao((Double) h.get("fatorConversao"));
                r.setUnidadeMedida(unidade);
                toRet.add(r);
            }
        }

        // Entries from this pass are appended after the first pass without checking for units
        // already added, so the same unit can appear twice in the result.
        if (utilizaUnidadeMedidaXML) {
            q = s.createQuery("select distinct "
                    + "     it.fatorConversao as fatorConversao, "
                    + "    it.unidadeMedidaXML as sigla"
                    + " from ItemNotaTerceiros it "
                    + " where   "
                    + "        it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                    + "    and it.notaFiscalTerceiros.empresa = :empresa "
                    + "    and it.produto.identificador = :idProduto"
                    + "    and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
                    + " or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4)");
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
                // Blank XML units are skipped. Units are compared and stored upper-cased: "cx"
                // against a product unit of "CX" is dropped, while "kg" against "UN" is kept as
                // "KG".
                if (ToolMethods.isStrWithData(unidade)) {
                    if (!ToolMethods.isEquals(unidade.toUpperCase(), unidadeMedida.toUpperCase())) {
                        Reg220 r = new Reg220();
                        r.setFatorConversao((Double) h.get("fatorConversao"));
                        r.setUnidadeMedida(unidade.toUpperCase());
                        toRet.add(r);
                    }
                }
            }
        }

        return toRet;
    }

    /**
     * Copies the person's name, address and registration data, walking endereco, cidade, uf and
     * pais, so every object on those paths must be present.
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
     * The item code defaults to the product identificador as text and is replaced by
     * codigoAuxiliar only when utilizaCodAux is true and the code is non-empty. For id 42 and
     * codigoAuxiliar "A-7", the code is "A-7" with the flag on and "42" with it off.
     */
    public Reg200 createReg200FromProduto(Produto p, Boolean utilizaCodAux) {
        Reg200 r = new Reg200();
        r.setIdentificador(p.getIdentificador());
        r.setIdCodAuxProduto(p.getIdentificador().toString());
        String codAux = p.getCodigoAuxiliar();
        if (utilizaCodAux) {
            if (codAux != null && (!codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
        }

        r.setDescricao(p.getNome());
        r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
        r.setTipoItem(p.getTipoIemSped().getCodigo());
        // NCM and genre codes are set only when both the related object and its code exist;
        // otherwise the register fields keep their defaults.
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

        // Runs one extra query per product, keyed by the identificador already copied into the
        // register.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(p.getAliquotaIcms());

        // CEST is checked only for a null object; its code goes through formatStringClear before
        // it is stored.
        if (p.getCest() != null) {
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }

        return r;
    }

    /**
     * Follows the same rules as createReg200FromProduto but takes values that are already loaded;
     * optional codes are applied only when ToolMethods.isStrWithData accepts them, and idProduto
     * must not be null because it is converted to text.
     */
    public Reg200 createReg200FromDadosProduto(Long idProduto, String codAuxiliar, String nome, String codCest, String codGenero, String codNcm, String codTipoItemSped, String siglaUnidadeMedida, Double aliquotaIcms, Boolean utilizaCodAux ) {
        Reg200 r = new Reg200();
        r.setIdentificador(idProduto);
        r.setIdCodAuxProduto(idProduto.toString());
        String codAux = codAuxiliar;
        if (utilizaCodAux) {
            if (codAux != null && (!codAux.isEmpty())) {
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
    
    

    /**
     * Copies the unit's identifier, sigla and description into a Reg190.
     */
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());

        return r;
    }

    /**
     * Returns the object handed back by saveOrUpdate, which the caller uses instead of the
     * instance it passed in.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the first barcode of the product flagged with usarComoCodPrincTrib equal to 1, or
     * null when none is flagged; setMaxResults(1) keeps uniqueResult from failing when several are
     * flagged.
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
     * Joins two formulation sources into one list: grade formulas marked as principal for the
     * company, and production-phase formulations. Both are limited to parent products with type
     * code "03" or "04", and rows are appended with no merging of repeated components.
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // In this query both the parent id and the type filter come from the formula's own grade
        // product (g.gradeCor), not from the joined p.
        String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, i.quantidade as QUANTIDADE, "
                + " g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI"
                + " from Produto p "
                + " inner join p.gradeFormulaProduto g inner join g.itemGradeFormulaProduto i "
                + " where      "
                + " g.formulacaoPrincipal = :sim and "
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
            r.setQtdeComponente(((Double) h.get("QUANTIDADE")));

            lista.add(r);
        }
        // This query has no formulacaoPrincipal filter, and here the parent is the Produto p that
        // owns the phases.
        hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, ifp.quantidade as QUANTIDADE, "
                + " p.identificador as ID_PRODUTO_PAI"
                + " from Produto p "
                + " inner join p.formulacaoFases f inner join f.itemFormulacaoFases i inner join i.itensFormFasesProdutivas ifp"
                + " where       "
                + " f.empresa = :empresa and "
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
            r.setQtdeComponente(((Double) h.get("QUANTIDADE")));

            lista.add(r);
        }

        return lista;
    }

    /**
     * Returns the product with this identifier, or null when none exists.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }

    /**
     * Builds one Reg221 per ProdutoKitExpedicao row whose main product has type code "00"; no
     * company restriction is applied.
     */
    public List<Reg221> getItensCorrelatos(Boolean utilizaCodAux ) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select kit.produto.identificador as ID_PRODUTO_PRINCIPAL, "
                + "kit.produtoKit.identificador as ID_PRODUTO, "
                + "kit.produtoKit.codigoAuxiliar as COD_AUX_PRODUTO, "
                + "kit.quantidade as QUANTIDADE  "
                + " from ProdutoKitExpedicao kit  "
                + " where kit.produto.tipoIemSped.codigo = :produtoRevenda");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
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
            // Uses the same code rule as the Reg200 builders: for kit item id 15 with auxiliary
            // code "K1" the code is "K1" only when utilizaCodAux is true, otherwise "15".
            r.setIdCodAuxProduto(idProduto.toString());
            if (utilizaCodAux) {
                if (codAux != null && (!(codAux.isEmpty()))) {
                    r.setIdCodAuxProduto(codAux);
                }
            }

            r.setQuantidade(quantidade);

            toRet.add(r);
        }

        return toRet;
    }

}
