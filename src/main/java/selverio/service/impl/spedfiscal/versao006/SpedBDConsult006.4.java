package selverio.service.impl.spedfiscal.versao006;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD500;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

// Query-based loaders for tax documents and ledger entries used by the SPED fiscal export.
public class SpedBDConsult006 {

    /**
     * Loads third-party invoices with model codes 21 or 22 whose entry date falls in the range for
     * the company, and turns each into a RegD500 with its observations and account plan.
     */
    List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "distinct "
                + "n.identificador as identificador, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "t.codigo as codTipoAssinante "
                + "from NotaFiscalTerceiros n "
                + "left join n.tipoAssinanteTelefone t "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2) "
                + " and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = (List) q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
            // The value is printed straight after being set, so a null number throws in the
            // println.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setSerie((String) h.get("serie"));

            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));

            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));

            r.setIdentificador((Long) h.get("identificador"));

            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));

            // Two more queries run for every invoice, so the cost grows with the number of rows
            // returned.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Ordinary ICMS assessments use tipoApuracao 0; getApuracoesIcmsST below selects the same
     * entity with 1.
     */
    List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // IPI assessments are filtered by their end date, not by a month field.
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    List getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from InutilizacaoNumeracaoNFe p where p.periodo between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        return q.list();
    }

    /**
     * Loads CTe records with model codes 57 or 08 emitted in the range for the company; the
     * emission date is also used as the entry/exit date.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join on livrosFiscais yields one row per fiscal ledger entry; "distinct" only
        // collapses rows that are identical in every column, so a CTe whose entries carry
        // different account plans comes back as several RegD100 records with the same
        // identificador.
        Query q = s.createQuery(" select "
                + " distinct "
                + " c.identificador as identificador, "
                + " c.modeloDocFiscal.codigo as codModDocFiscal, "
                + " c.situacaoDocumento.codigo as sitDoc, "
                + " c.clienteTomador.cliente.pessoa.identificador as idPessoa, "
                + " c.serie as serie, "
                + " c.numero as numeroCte, "
                + " c.chaveCte as chaveCte, "
                + " c.dataEmissao as dataEmissao, "
                + " tc.codigo as codTipoCte, "
                + " c.indicadorTipoFrete as indTipoFrete, "
                + " c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                + " c.cteVlrImpostos.vrIcms as vrIcms, "
                + " c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                + " c.cteVlrImpostos.vrReceber as valorTotal, "
                + " c.cteVlrImpostos.vrDesconto as valorDesconto, "
                + " lv.planoConta.identificador as planoConta "
                + " from Cte c "
                + " left join c.tipoCte tc "
                + " left join c.livrosFiscais lv "
                + " where "
                + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) "
                + " and c.dataEmissao between :dataIn and :dataFim and c.empresa=:empresa");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = (List) q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegD100 r = new RegD100();
            r.setNumeroDoc((Long) h.get("numeroCte"));
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveCte"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEmissao"));

            Short tipo = (Short) (h.get("codTipoCte"));
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }

            // With no freight indicator the value 9 is written.
            if ((Short) (h.get("indTipoFrete")) != null) {
                r.setIndicadorTipoFrete((Short) (h.get("indTipoFrete")));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));

            // Unboxed without a null check: a CTe whose base, ICMS or total is null throws a
            // NullPointerException here, while the discount on the next line may stay null.
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            // The total received is used both as the document value and as the merchandise total.
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());

            r.setIdentificador((Long) h.get("identificador"));

            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);

            // Only model 08 gets the D130 complements and D160 cargo records; model 57 leaves them
            // unset.
            if (r.getCodModDocFiscal().equals("08")) {
                r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
                r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            }

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Reductions Z are filtered by a single fiscal printer as well as company and date range;
     * idImpressora is set with setLong, so it has to be non-null.
     */
    List getReducoesZBlocoC3(Empresa emp, Date dataIn, Date dataFim, Long idImpressora) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ReducaoZ p where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idImpressora", idImpressora);
        List ret = q.list();
        return ret;
    }

    /**
     * Native-SQL variant of getResumoItensRegC420: columns come back in database types, so the
     * product id is read as Integer and the sums as BigDecimal instead of Long and Double.
     */
    public List getResumoItensRegC420_Teste(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, BigDecimal aliquotaICMS) {
        final Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createSQLQuery(
                " select p.id_produto as ID_PRODUTO, "
                + "um.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valor_total) as VALOR, "
                + "sum(i.vlr_pis) as VR_PIS, "
                + "sum(i.vlr_cofins) as VR_COFINS "
                + " from item_cupom_fiscal i "
                + " inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota "
                + " inner join estnota e on ie.id_estnota = e.id_estnota "
                + " inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal "
                + " inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f "
                + " inner join produto p on p.id_produto = ie.id_produto "
                + " inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota "
                + " inner join unidade_medida um on um.id_unidade_medida = p.id_unidade_medida "
                + " where c.id_impressora_fiscal = :impressora "
                + " and e.data_emissao = :dataReducao "
                + " and e.id_empresa = :empresa "
                + " and t.sigla = :sigla"
                + " and c.cancelado = :cancelado "
                + " and i.cancelado = :cancelado "
                + " and i.aliquota_icms = :aliquotaICMS "
                + " group by p.id_produto, um.sigla;");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setLong("empresa", emp.getIdentificador());
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        q.setBigDecimal("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorTotal(((BigDecimal) h.get("VALOR")).doubleValue());
            // A product whose items all have null PIS or COFINS gives a null sum; those are
            // written as 0.0, while quantity and total have no such guard.
            if (((BigDecimal) h.get("VR_PIS") != null)) {
                r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((BigDecimal) h.get("VR_COFINS") != null)) {
                r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }

        return dados;
    }

    /**
     * Sums quantity, value, PIS and COFINS per product and unit for one printer, emission date,
     * company, tax-type code and ICMS rate, skipping cancelled receipts and items.
     */
    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        final Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select p.identificador as ID_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valorTotal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, "
                + "sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p "
                + " inner join i.grade g "
                + " where i.cupomFiscal.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.cupom.dataEmissao = :dataReducao "
                + " and i.cupomFiscal.cupom.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla"
                + " and i.cupomFiscal.cancelado = :cancelado "
                + " and i.cancelado = :cancelado "
                + " and i.aliquotaICMS = :aliquotaICMS "
                + " group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The rate is matched by exact equality on a Double, so it has to be the same value as the
        // one stored.
        q.setDouble("aliquotaICMS", aliquotaICMS);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            r.setIdProduto(((Long) h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((Double) h.get("QTDE")).doubleValue());
            r.setValorTotal(((Double) h.get("VALOR")).doubleValue());
            if (((Double) h.get("VR_PIS") != null)) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((Double) h.get("VR_COFINS") != null)) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }

        return dados;
    }

    /**
     * Runs one query per C100 and replaces each record's C190 list with the grouped ledger entries
     * of that own-issued invoice.
     */
    private void getLivrosFiscaisNotasPropriasBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "     distinct lv "
                    + " from NotaFiscalPropria n inner join n.livrosFiscais lv where "
                    + "     n.identificador  = :idNota");

            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Looks up an existing C190 in toRet with the same ICMS incidence, CFOP and ICMS rate;
            // entries that share all three are summed into one record, so two entries of 100.0 and
            // 50.0 give a valorOperacao of 150.0.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // A null lookup means a new key; the fresh record is added to the list before being
            // filled, so the running sums below start from its initial values.
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }

            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each amount is the entry's value plus what the record already holds, which makes the
            // result independent of entry order but relies on the getters returning a number, not
            // null.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI for industry and commerce go into one total; both are added, so a ledger entry
            // with 10.0 and 5.0 adds 15.0.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // Observations are merged into the record's existing C195 list rather than replacing
            // it, so every grouped entry contributes its own observation.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));

        }
        return toRet;
    }

    /**
     * Same as the own-invoice loader, but the identifiers are looked up among third-party
     * invoices.
     */
    private void getLivrosFiscaisNotasTerceirosBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select distinct lv"
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv where "
                    + " n.identificador  = :idNota");

            q.setLong("idNota", idNota);
            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC500) {
            RegC500 regC500 = (RegC500) o;
            Long idNota = regC500.getIdentificador();
            // Here the grouping is done by the query, with the observation id as an extra key, so
            // one incidence/CFOP/rate combination with two different observations becomes two C590
            // records; unlike getRegC190, IPI is not read.
            Query q = s.createQuery(
                    "select "
                    + "     lv.incidenciaIcms.codigo as incidenciaIcms, "
                    + "     lv.cfop.codigo as cfop, "
                    + "     lv.aliquotaIcms as aliquotaIcms, "
                    + "     sum(lv.valorTotal) as valorTotal, "
                    + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                    + "     sum(lv.valorIcms) as valorIcms, "
                    + "     sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
                    + "     sum(lv.valorIcmsSt) as valorIcmsSt, "
                    + "     sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
                    + "     obs.obsFaturamento.identificador as obsLivroFiscal "
                    + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                    + " left join lv.obsLivroFiscal obs "
                    + " where "
                    + " n.identificador  = :idNota "
                    + " group by "
                    + "     lv.incidenciaIcms.codigo, "
                    + "     lv.cfop.codigo,"
                    + "lv.aliquotaIcms, "
                    + " obs.obsFaturamento.identificador");
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            List toRet = new ArrayList();
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                RegC590 r = new RegC590();
                r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
                r.setCfop((String) h.get("cfop"));
                r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
                r.setValorOperacao((Double) h.get("valorTotal"));
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
                r.setValorIcms((Double) h.get("valorIcms"));
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
                r.setValorIcmsST((Double) h.get("valorIcmsSt"));
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
                r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                toRet.add(r);
            }
            regC500.setRegC590(toRet);
        }
    }

    /**
     * Codes 02, 03, 04 and 05 count as cancelled or voided; a null sitDoc throws.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }
}
