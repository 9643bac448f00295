/*
 * Reads SPED fiscal block 0 data through the shared Hibernate session and turns it into register
 * objects. Query methods get the session from the CoreBdUtil singleton and bind named parameters.
 * Most set AliasToEntityMapResultTransformer, so each row arrives as a HashMap keyed by the HQL
 * aliases, and copy those values into register setters. The create methods build registers from
 * entities or loose values already in memory; the two Reg200 builders also run the barcode query.
 * Only getAlteracoesProduto writes: it fills a missing end date on a product log and saves it
 * through the LogProduto DAO before building the register.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco0;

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
import selverio.service.impl.spedfiscal.versao019.SpedFormat019;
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
     * Formatter shared by both Reg200 builders, where it is used only to pass the CEST code
     * through formatStringClear.
     */
    private SpedFormat019 form = new SpedFormat019();

    /**
     * Filters by company and caps the result at one row, so uniqueResult cannot fail when several
     * accounting records exist; it returns null when the company has none.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
        c.add(Restrictions.eq("empresa", emp));
        c.setMaxResults(1);
        return (EmpresaContabilidade) c.uniqueResult();
    }

    /**
     * Returns raw LogPessoa entities rather than registers. setDate binds date-only values, so the
     * time part of dataIn and dataFim is not used in the comparison.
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
     * Builds at most one Reg205 per product, because the subquery keeps only the log with the
     * highest identificador among those whose description end date falls in the range. A log that
     * reaches the loop without an end date is given dataFim and saved before its dates are copied.
     */
    public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
        q.setLong("idProduto", idProduto);
        q.setDate("dataIn", dataIn);
        // The upper bound is moved one day back, so for a period ending on the 31st only logs
        // ending up to the 30th are selected, while dataFim itself is still used to fill a missing
        // end date below.
        q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            LogProduto l = (LogProduto) o;
            if (l.getDataFimUtilDesc() == null) {
                l.setDataFimUtilDesc(dataFim);
                // The instance returned by saveOrUpdate replaces the loaded one, so the register
                // reads the persisted state.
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
     * Precondition: idObsFat must match an existing ObsFaturamento. The result map is read without
     * a null check, and the alias names here must match the keys read below.
     */
    public Reg460 getObsLancFiscal(Long idObsFat) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select   "
                + "obs.identificador as idObsLancFiscal,"
                + " obs.nome as nomeObsLancFiscal "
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
     * Lists each state where the company is flagged as registered (inscritoEstado = 1), paired
     * with its state registration, as Reg0015 records.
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
                
                // Duplicate state and registration pairs are dropped by a linear search over the
                // records built so far. For example, rows (SP, 123), (SP, 123), (RJ, 9) give two
                // records.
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
     * Needs no database access: it returns a single conversion entry with factor 1.0 for the given
     * unit.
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
     * Collects distinct factor and unit pairs from third-party invoice items of one product and
     * company, with an entry date in the period and a document model of 01, 1B, 04 or 55. Units
     * equal to unidadeMedida are skipped. For example, with unidadeMedida "UN" and rows (12.0,
     * "CX") and (1.0, "UN"), one Reg220 for CX with factor 12.0 is returned.
     */
    public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "     it.fatorConversao as fatorConversao,"
                + "     it.unidadeMedida.sigla as sigla from ItemNotaTerceiros it "
                + " where "
                + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim"
                + "     and it.notaFiscalTerceiros.empresa = :empresa"
                +"     and it.produto.identificador = :idProduto"
                + "     and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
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
            // Skips the product's own unit in this first pass. The unit comes from the related
            // UnidadeMedida entity, and the comparison is case-sensitive.
            if (!ToolMethods.isEquals(unidade, unidadeMedida)) {
                Reg220 r = new Reg220();
                r.setFatorConversao((Double) h.get("fatorConversao"));
                r.setUnidadeMedida(unidade);
                toRet.add(r);
            }
        }
        
        // The flag is unboxed here, so it must not be null. This second pass reads the free-text
        // XML unit instead and appends its matches to the same list without merging, so a unit
        // found by both passes appears twice.
        if (utilizaUnidadeMedidaXML) {//Neste caso deve trazer como unidade de medida o campo xml.
            q = s.createQuery("select distinct "
                    + "     it.fatorConversao as fatorConversao,"
                    + "     it.unidadeMedidaXML as sigla from ItemNotaTerceiros it "
                    + " where "
                    + "         it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim"
                    + "     and it.notaFiscalTerceiros.empresa = :empresa"
                    +"     and it.produto.identificador = :idProduto"
                    + "     and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2 "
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
                // Blank XML units are skipped, and the comparison ignores case. For that reason
                // unidadeMedida must be non-null whenever a row has data. Stored units are
                // uppercased, so "cx" is emitted as "CX".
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
     * Copies participant data through chained getters with no null checks, so the person must have
     * a complemento and an endereco with a city, state and country loaded.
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
     * The item code defaults to the product identifier and is replaced by the auxiliary code only
     * when utilizaCodAux is true and the code is non-empty. For example, id 42 with auxiliary code
     * "A-7" gives "A-7" with the flag on and "42" with it off. NCM, genre and CEST are optional.
     * Unit of measure and SPED item type are required.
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
        if (p.getNcm() != null && p.getNcm().getCodigo() != null) {
            r.setCodNcm(p.getNcm().getCodigo());
        }
        if (p.getGenero() != null && p.getGenero().getCodigo() != null) {
            r.setCodGenero(p.getGenero().getCodigo());
        }
        // Runs one database query per product to find its barcode.
        r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
        r.setAliquotaIcms(p.getAliquotaIcms());
        if (p.getCest() != null) {
            r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
        }
        return r;
    }

    /**
     * Same mapping as createReg200FromProduto, but from values already read, so no Produto entity
     * has to be loaded. Blank or null codes are skipped through isStrWithData instead of null
     * checks. idProduto must be non-null because its string form is the default item code.
     */
    public Reg200 createReg200FromDadosProduto(Long idProduto, String codAuxiliar, String nome, String codCest, String codGenero, String codNcm, String codTipoItemSped,
		String siglaUnidadeMedida, Double aliquotaIcms, Boolean utilizaCodAux) {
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
     * Straight copy of the unit's id, abbreviation and description.
     */
    public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
        Reg190 r = new Reg190();
        r.setIdUnidMedida(u.getIdentificador());
        r.setCodUnidMedida(u.getSigla());
        r.setDescUnidMedida(u.getDescricao());
        return r;
    }

    /**
     * Returns the instance handed back by the DAO, which callers must use in place of the
     * argument.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Picks the barcode marked for tax use (usarComoCodPrincTrib = 1). Only the first match is
     * kept, and the result is null when the product has none.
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
     * Builds component rows for products whose SPED item type is 03 or 04, from two sources whose
     * results are concatenated without merging. The first reads the main grade formulation
     * (formulacaoPrincipal = 1), where the parent is the formulation's grade product. The second
     * reads production phase formulations, where the parent is the product itself.
     */
    public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "i.quantidade as QUANTIDADE, "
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
        //[QUANTIDADE, ID_PRODUTO, ID_PRODUTO_PAI]
        List<Reg210> lista = new ArrayList<>();
        // Each map is read by alias, and the casts expect the identifiers as Long and the quantity
        // as Double.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
            r.setQtdeComponente((Double) h.get("QUANTIDADE"));
            lista.add(r);
        }

        //Segunda Parte
        hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, "
                + "ifp.quantidade as QUANTIDADE, "
                + " p.identificador as ID_PRODUTO_PAI from Produto p "
                + " inner join p.formulacaoFases f inner join f.itemFormulacaoFases i "
                + "inner join i.itensFormFasesProdutivas ifp where "
                + "       f.empresa = :empresa and "
                + " (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      p.tipoIemSped.codigo = :produtoAcabado)";
        q = s.createQuery(hql);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        //[QUANTIDADE, ID_PRODUTO, ID_PRODUTO_PAI]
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
     * Limits the result to one row and returns null when no product has this identifier.
     */
    public Produto getProdutoPorIdentificador(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" from Produto p where p.identificador = :idProd");
        q.setLong("idProd", idProduto);
        q.setMaxResults(1);
        return (Produto) q.uniqueResult();
    }

    /**
     * Lists the kit components of main products whose SPED item type code is "00", with no company
     * filter. The component code follows the same identifier-or-auxiliary-code rule as the Reg200
     * builders.
     */
    public List<Reg221> getItensCorrelatos(Boolean utilizaCodAux) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select kit.produto.identificador as ID_PRODUTO_PRINCIPAL, "
                + "kit.produtoKit.identificador as ID_PRODUTO, "
                + "kit.produtoKit.codigoAuxiliar as COD_AUX_PRODUTO, "
                + "kit.quantidade as QUANTIDADE "
                + " from ProdutoKitExpedicao kit "
                + "  where kit.produto.tipoIemSped.codigo = :produtoRevenda");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setString("produtoRevenda", "00");
        List ret = q.list();
        List<Reg221> toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Reg221 stores the main product only by identifier, while the component is stored by
            // the code chosen below; its own identifier is used only as the default code.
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
