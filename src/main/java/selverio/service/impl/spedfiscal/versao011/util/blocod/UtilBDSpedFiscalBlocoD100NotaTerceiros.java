/*
 * Builds the SPED block D data for a company and date range from third-party transport invoices,
 * read through Hibernate queries on the session taken from CoreBdUtil. The entry method first
 * loads one RegD100 per invoice. Only if any were found does it attach fiscal-book totals grouped
 * into RegD190, with their observations (RegD195) and adjustments (RegD197), then the supplier
 * participants (Reg150) and the products named by adjustments (Reg200). The product step reads the
 * RegD197 entries that the fiscal-book step creates, so those two steps must run in that order.
 * Each query row comes back as a map keyed by the query's aliases and is copied field by field
 * into a register object.
 */
package selverio.service.impl.spedfiscal.versao011.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so calls share no state in this class; each method fetches the session from
 * CoreBdUtil itself.
 */
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {



    /**
     * When no invoice matches, the returned block holds only the empty D100 list, and participants
     * and products stay unset.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) throws ExceptionDatabase {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        if (b.getRegistrosD100() != null && !b.getRegistrosD100().isEmpty()) {
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
            // Participants are queried again from the database rather than taken from the loaded
            // D100 list. That query adds a document situation filter, so it can return fewer
            // suppliers than there are invoices.
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
        }
        return b;
    }

    /**
     * Retorna lista de RegD100 das notas de terceiros de transporte do periodo
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The left joins keep invoices that have no freight type or CT-e type, and those aliases
        // then come back null. valorProdServ is computed in the query, for example product 100.0
        // plus service 50.0 gives 150.0.
        Query q = s.createQuery(" select distinct "
                + " n.identificador as identificador, "
                + " n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + " n.situacaoDocumento.codigo as sitDoc, "
                + " n.serie as serie, "
                + " n.numeroNota as numNota, "
                + " n.chaveNFE as chaveNfe, "
                + " n.dataEmissao as dataEmissao, "
                + " n.dataEntrada as dataEntSai, "
                + " tc.codigo as codigoTipoCte, "
                + " n.valoresNfTerceiros.valorTotal as valorTotal, "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + " tf.opcao as codTpFrete, "
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + " n.valoresNfTerceiros.valorIcms as vlrIcms "
                + "from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf left join n.tipoCte tc where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4 "
                + " or n.modeloDocFiscal.codigo=:cod5 "
                + " or n.modeloDocFiscal.codigo=:cod6 "
                + " or n.modeloDocFiscal.codigo=:cod7 "
                + " or n.modeloDocFiscal.codigo=:cod8 "
                + " or n.modeloDocFiscal.codigo=:cod9) and "
                + " n.dataEntrada between :dataIn "
                + " and :dataFim and "
                + " n.empresa=:empresa");

        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");

        // BETWEEN includes both ends, so invoices entered on dataIn and on dataFim are both
        // selected.
        q.setDate("dataIn",dataIn);
        q.setDate("dataFim",dataFim);
        q.setEntity("empresa", emp);
        // Each result row becomes a map whose keys are the "as" aliases above, which is why the
        // loop reads values with h.get and those names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota is selected as an Integer and widened to long; a row with a null number
            // throws a NullPointerException here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // Null when the invoice has no CT-e type, because of the left join; the RegD100 field
            // is then left unset.
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // With no freight type on the invoice, the indicator falls back to 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns the first non-null observation found, and within a row prefers the invoice
     * observation over the internal fiscal one. It returns null when neither exists. The left
     * joins still yield a row when both are missing, and with no ORDER BY the winner among several
     * observations depends on row order.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }
        return null;
    }

    /**
     * The inner join gives no rows for an invoice without fiscal books, so the result is null
     * then. Otherwise it is the account id of the first row whose account is not null.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Issues one query per invoice and replaces each RegD100's fiscal-book list in place; nothing
     * is returned.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            // Selects whole LivroFiscal entities, not aliases, so getRegD190 can walk their CFOP,
            // incidence and observation associations.
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n "
                    + " inner join n.livrosFiscais lv where n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    /**
     * Merges fiscal books that share incidence code, CFOP and ICMS rate into one RegD190 and adds
     * up their amounts. For example, two books with the same key and totals 100.0 and 40.0 yield
     * one group with valorOperacao 140.0. A third book with a different CFOP opens a second group.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            // Looks for an existing group in the list built so far; a null result means this key
            // has not been seen yet.
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList());
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());

            // Observations are appended, so a group carries the observations of every book merged
            // into it. Two books holding the same observation give two RegD195 entries.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one RegD195 per fiscal-book observation to the given list and returns that same
     * list. Each RegD195 holds one RegD197 per other-obligation entry of the observation.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegD197 d197 = new RegD197();
                d197.setAliquotaIcms(out.getAliquotaIcms());
                d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                d197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    d197.setIdProduto(out.getProduto().getIdentificador());
                }
                d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                d197.setVlrOutros(out.getVlrOutros());

                aux.add(d197);
            }
            r.setAjustesLvFiscal(aux);
            regD195.add(r);
        }
        return regD195;
    }

    /**
     * Matches only on an exactly equal double rate plus CFOP and incidence compared without case.
     * For example, 12.0 and 12.0 match, while 12.0 and 17.0 lead the caller to create a new group.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }

        return null;
    }

    /**
     * Returns one Reg150 per distinct combination of the selected supplier fields. Only invoices
     * whose situation is one of the five codes bound below count, alongside the same model, date
     * and company filters as the invoice query.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The inner joins drop invoices whose supplier chain lacks a unit, supplier or person. The
        // implicit paths through endereco and cidade also require those links to exist.
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4 "
                + " or n.modeloDocFiscal.codigo=:cod5 "
                + " or n.modeloDocFiscal.codigo=:cod6 "
                + " or n.modeloDocFiscal.codigo=:cod7 "
                + " or n.modeloDocFiscal.codigo=:cod8 "
                + " or n.modeloDocFiscal.codigo=:cod9) and "
                + " n.dataEntrada between :dataIn "
                + " and :dataFim and "
                + " n.empresa=:empresa and "
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + " n.situacaoDocumento.codigo = :codSitDoc3 or "
                + " n.situacaoDocumento.codigo = :codSitDoc4 or "
                + " n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");

        // Situation codes are compared as strings, like the model codes above.
        q.setString("codSitDoc1", "00");

        q.setString("codSitDoc2", "01");

        q.setString("codSitDoc3", "06");

        q.setString("codSitDoc4", "07");

        q.setString("codSitDoc5", "08");

        q.setDate("dataIn",dataIn);
        q.setDate("dataFim",dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("cnpj")); // TODO: * Verificar CPF com o
            // mais novo
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Walks D100, then D190, then D195, then D197, and adds one product entry for each adjustment
     * that names a product. A product referenced by two adjustments is therefore looked up and
     * added twice.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
        List toRet = new ArrayList();
        for (RegD100 r100 : registrosD100) {
            // The null and empty checks at each level let invoices without books, groups without
            // observations and observations without adjustments be passed over.
            if ((r100.getLivrosFiscais() != null) && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if ((r190.getRegD195() != null) && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if ((r195.getAjustesLvFiscal() != null) && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Returns a Reg200 built from the first row, or null when no product has that id. The left
     * joins keep products without NCM, genre or CEST, and those codes come back null.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct "
                + " p.identificador as idProduto, "
                + " p.nome as nomeProduto, "
                + " p.unidadeMedida.sigla as unidadeMedida, "
                + " p.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " p.aliquotaIcms as aliquotaIcms "
                + "from Produto p left join p.ncm nc left join p.genero g left join p.cest c where  p.identificador = :idProduto ");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Each product found costs one more query for its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            return r;
        }
        return null;
    }

    /**
     * Picks a barcode of the product whose usarComoCodPrincTrib flag equals 1. setMaxResults(1)
     * keeps uniqueResult from failing when several barcodes carry the flag, and the result is null
     * when none does.
     */
    private String getCodigoBarrasProduto(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();

    }
}
