package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD500;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SpedBDConsult004 {

    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Left joins keep notes that have no freight type or CT-e type, and those come back as
        // null fields handled below.
        Query q = s.createQuery(" select distinct n.identificador as identificador, "
                + " n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + " n.situacaoDocumento.codigo as sitDoc, "
                + " n.serie as serie, n.numeroNota as numNota, "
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
                + " from NotaFiscalTerceiros n  left join n.tipoFrete tf left join n.tipoCte tc"
                + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5"
                + " or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 ) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // The model codes listed here decide which third-party documents count as transport
        // records. Changing this list changes which notes reach D100.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        // setDate binds only the date, and between includes both ends, so every entry on dataFim
        // is included whatever its time.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numeroNota maps to Integer and is widened to the Long the register expects. A null
            // number would throw here.
            r.setNumeroDoc(Long.valueOf(((Integer) h.get("numNota")).longValue()));
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            if (((Short)h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe(((Short)h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // A missing freight type falls back to indicator 9. The CT-e method below uses the
            // same fallback.
            if (((Short) h.get("codTpFrete")) != null) {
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
            // Each note runs two more queries, for observations and plan account, so the cost
            // grows with the number of notes in the period.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }
        return toRet;
    }

    List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct n.identificador as identificador, "
                + " n.modeloDocFiscal.codigo as codModFiscal, "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + " n.situacaoDocumento.codigo as sitDoc, "
                + " n.serie as serie, n.numeroNota as numNota, "
                + " n.chaveNFE as chaveNfe, "
                + " n.dataEmissao as dataEmissao, "
                + " n.dataEntrada as dataEntSai, "
                + " n.valoresNfTerceiros.valorTotal as valorTotal, "
                + " n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + " n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + " n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + " n.valoresNfTerceiros.valorPis as vlrPis, "
                + " n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + " t.codigo as codTipoAssinante "
                + " from NotaFiscalTerceiros n "
                + " left join n.tipoAssinanteTelefone t  "
                + " where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and " +
" n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // Only the two model codes listed here are collected as telecom documents for D500.
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            r.setIdentificador((Long) h.get("identificador"));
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
            // The identifier was already set above, so this line has no effect.
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;

    }

    List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Type 0 picks the ordinary ICMS settlements. getApuracoesIcmsST uses type 1, so between
        // them the two split the records by this flag.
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
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa");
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

    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The plan account comes from a left join on the fiscal books, so a CT-e with several
        // books can produce several rows. distinct removes them only when the plan account is the
        // same too.
        Query q = s.createQuery("select distinct "
                + " c.identificador as identificador, "
                + " c.modeloDocFiscal.codigo as codModDocFiscal, "
                + " c.situacaoDocumento.codigo as sitDoc, "
                + " c.clienteTomador.cliente.pessoa.identificador as idPessoa, "
                + " c.serie as serie, "
                + " c.numero as numeroCte, c.chaveCte as chaveCte, "
                + " c.dataEmissao as dataEmissao, "
                + " tc.codigo as codTipoCte, "
                + " c.indicadorTipoFrete as indTipoFrete, "
                + " c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                + " c.cteVlrImpostos.vrIcms as vrIcms, "
                + " c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                + " c.cteVlrImpostos.vrReceber as valorTotal, "
                + " c.cteVlrImpostos.vrDesconto as valorDesconto, "
                + " lv.planoConta.identificador as planoConta  "
                + " from Cte c  left join c.tipoCte tc left join c.livrosFiscais lv "
                + " where  (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and c.dataEmissao between :dataIn and :dataFim and c.empresa=:empresa ");

        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // CT-e number is read as Long, while third-party notes below give numeroNota as
            // Integer and need converting.
            r.setNumeroDoc((Long) h.get("numeroCte"));
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveCte"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // Outgoing CT-e has no entry date, so the issue date is used for both dates.
            r.setDataEntSaida((Date) h.get("dataEmissao"));
            Short tipo = (Short) h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            if (((Short) h.get("indTipoFrete")) != null) {
                r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // These values are unboxed directly, so a null base, ICMS or receivable in the CT-e
            // would throw. Discount is passed boxed and may be null.
            r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
            // The merchandise total is filled with the same receivable amount as the document
            // total.
            r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long) h.get("identificador"));

            Long planoConta = (Long) h.get("planoConta");

            r.setPlanoConta(planoConta);
            r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
            r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            toRet.add(r);
        }

        return toRet;
    }

    List getReducoesZBlocoC3(Empresa emp, Date dataIn, Date dataFim, Long idImpressora) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The results are limited to one fiscal printer, so callers ask for each printer
        // separately.
        Query q = s.createQuery("select distinct p from ReducaoZ p where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idImpressora", idImpressora);
        List ret = q.list();
        return ret;
    }
    
    public List getResumoItensRegC420_Teste(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, BigDecimal aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery(""
                + "select p.id_produto as ID_PRODUTO, um.sigla as SIGLA, sum(g.quantidade) as QTDE, sum(i.valor_total) as VALOR, sum(i.vlr_pis) as VR_PIS, sum(i.vlr_cofins) as VR_COFINS"
                + "  from item_cupom_fiscal i"
                + "  inner join item_estnota ie on i.id_item_cp_fiscal =  ie.id_item_estnota"
                + "  inner join estnota e on ie.id_estnota = e.id_estnota"
                + "  inner join cupom_fiscal c on e.id_estnota = c.id_cupom_fiscal"
                + "  inner join tipo_tributacao_item_cp_f t on i.id_tipo_tributacao_item_cp_f = t.id_tipo_tributacao_item_cp_f"
                + "  inner join produto p on p.id_produto = ie.id_produto "
                + "  inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota "
                + "  inner join unidade_medida um on um.id_unidade_medida = p.id_unidade_medida "
                + "  where c.id_impressora_fiscal = :impressora "
                + "  and e.data_emissao = :dataReducao "
                + "  and e.id_empresa = :empresa "
                + "  and t.sigla = :sigla and c.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquota_icms = :aliquotaICMS group by p.id_produto, um.sigla;");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        // Native SQL cannot bind an entity, so the company's numeric identifier is passed instead.
        q.setLong("empresa", emp.getIdentificador());
        q.setString("sigla", tribItem);
        // The same parameter filters both the coupon and the item cancelled flags. Only rows where
        // both are 0 are counted.
        q.setInteger("cancelado", 0);
        q.setBigDecimal("aliquotaICMS", aliquotaICMS);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List dados = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC425 r = new RegC425();
            // This native SQL variant returns the product id as Integer and the sums as
            // BigDecimal. The HQL variant below gets Long and Double, so the casts differ between
            // the two methods.
            r.setIdProduto(((Integer)h.get("ID_PRODUTO")).longValue());
            r.setUnidadeMedida((String) h.get("SIGLA"));
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorTotal(((BigDecimal) h.get("VALOR")).doubleValue());
            if (((BigDecimal) h.get("VR_PIS")) != null) {
                r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((BigDecimal) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    public List getResumoItensRegC420(Date dataReducao, Long idImpressora, Empresa emp, String tribItem, Double aliquotaICMS) {
        Session s = CoreBdUtil.getInstance().getSession();
        // NAO REMOVA AITEM DA QUERY, PARA NAO EMPACOTAR ITENS SOMANDO ALIQ ICMS
        Query q = s.createQuery(""
                + "select p.identificador as ID_PRODUTO, "
                + "p.unidadeMedida.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valorTotal) as VALOR, "
                + "sum(i.vrPis) as VR_PIS, "
                + "sum(i.vrCofins) as VR_COFINS "
                + " from ItemCupomFiscal i "
                + " inner join i.produto p inner join i.grade g "
                + " where i.cupomFiscal.cupom.impressoraFiscal.identificador = :impressora "
                + " and i.cupomFiscal.dataEntradaSaida = :dataReducao "
                + " and i.cupomFiscal.empresa = :empresa "
                + " and i.tipoTributacaoItemCPFiscal.sigla = :sigla and i.cupomFiscal.cancelado = :cancelado and i.cancelado = :cancelado and i.aliquotaICMS = :aliquotaICMS group by p.identificador, p.unidadeMedida.sigla");
        q.setDate("dataReducao", dataReducao);
        q.setLong("impressora", idImpressora);
        q.setEntity("empresa", emp);
        q.setString("sigla", tribItem);
        q.setInteger("cancelado", 0);
        // The rate is compared for exact equality as a double. The argument has to match the
        // stored value exactly, or the items are left out.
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
            // sum() gives null when every PIS or COFINS value in the group is null, so zero is
            // used in that case. Quantity and total have no such guard and would throw if their
            // sums were null.
            if (((Double) h.get("VR_PIS")) != null) {
                r.setValorPis(((Double) h.get("VR_PIS")).doubleValue());
            } else {
                r.setValorPis(0.0);
            }
            if (((Double) h.get("VR_COFINS")) != null) {
                r.setValorCofins(((Double) h.get("VR_COFINS")).doubleValue());
            } else {
                r.setValorCofins(0.0);
            }
            dados.add(r);
        }
        return dados;
    }

    /**
     * preeenche a lista de RegC100 com o RegC190.
     *
     * @param registrosC100
     */
    private void getLivrosFiscaisNotasPropriasBloco011B0455(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(""
                    + " select lv.incidenciaIcms.codigo as incidenciaIcms,  "
                    + "lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms,  "
                    + "sum(lv.valorTotal) as valorTotal, "
                    + " sum(lv.valorIcmsTributado) as valorIcmsTributado,  "
                    + " sum(lv.valorIcms) as valorIcms,  "
                    + " sum(lv.valorBCIcmsSt) as valorBCIcmsSt,  "
                    + " sum(lv.valorIcmsSt) as valorIcmsSt,  "
                    + " sum(lv.vrNaoTribIcms) as valorNaoTribIcms,  "
                    + " sum(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                    + " obs.obsFaturamento.identificador as obsLivroFiscal,  "
                    + "obs.identificador as idObservacao  "
                    + " from NotaFiscalPropria n  "
                    + " inner join n.livrosFiscais lv   "
                    + " left join lv.obsLivroFiscal obs  "
                    + " where n.identificador  = :idNota   "
                    + " group by lv.incidenciaIcms.codigo,  "
                    + "          lv.cfop.codigo, "
                    + "lv.aliquotaIcms,obs.obsFaturamento.identificador,  "
                    + "obs.identificador ");

            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List ret = q.list();
            // A fresh list is built for each note, so merging happens only inside one note and
            // never across notes.
            List toRet = new ArrayList();
            for (Object ob : ret) {//Percorre os livros fiscais agrupados da nota
                HashMap h = (HashMap) ob;
                String inc = (String) h.get("incidenciaIcms");
                String cfop = (String) h.get("cfop");
                Double aliqIcms = (Double) h.get("aliquotaIcms");
                // Rows come back grouped by incidence, CFOP, ICMS rate and the two observation
                // ids, so a single (incidence, CFOP, rate) key can arrive in several rows that
                // differ only in observation. getRegC190 looks up an already-built entry in toRet
                // so those rows merge into one RegC190 and their amounts are summed, not listed
                // twice.
                RegC190 r = getRegC190(inc, cfop, aliqIcms, toRet);
                if (r == null) {
                    //Se nao existe adiciona um registro;
                    r = new RegC190();
                    toRet.add(r);
                    r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                    r.setIdObsRegC195((Long) h.get("idObservacao"));
                } else {
                    // When the key repeats, the observation ids are replaced only if this row has
                    // one. A later row with no observation therefore never clears an id taken from
                    // an earlier row, and among several rows with observations the last one read
                    // wins.
                    if (h.get("obsLivroFiscal") != null) {
                        r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
                        r.setIdObsRegC195((Long) h.get("idObservacao"));
                    }
                }
                r.setIncidenciaIcms(inc);
                r.setCfop(cfop);
                r.setAliquotaIcms(aliqIcms);
                // Each amount is added to what the entry already holds, so a new RegC190 has to
                // start these totals at zero. A null sum from the query would fail when it is
                // unboxed here.
                r.setValorOperacao((Double) h.get("valorTotal") + r.getValorOperacao());
                r.setBcCalculoIcms((Double) h.get("valorIcmsTributado") + r.getBcCalculoIcms());
                r.setValorIcms((Double) h.get("valorIcms") + r.getValorIcms());
                r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt") + r.getBcCalculoIcmsSt());
                r.setValorIcmsST((Double) h.get("valorIcmsSt") + r.getValorIcmsST());
                r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms") + r.getValorNaoTribIcms());
                r.setValorIpi((Double) h.get("valorIpi") + r.getValorIpi());
            }
            regC100.setRegC190(toRet);
        }
    }

}
