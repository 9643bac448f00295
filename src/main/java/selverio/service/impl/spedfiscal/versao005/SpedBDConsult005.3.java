package selverio.service.impl.spedfiscal.versao005;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD500;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult005 {

    /**
     * Loads the third-party stock balance at the inventory date for each person and product pair,
     * together with the product, person, ownership indicator and ledger account for each row.
     */
    private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // The average unit price is the per-row value sum rounded to 2 places, divided by the
        // summed quantity, then rounded again. For example, 3 units valued 10.005 give a rounded
        // sum of 10.01, and 10.01 / 3 rounds to 3.34. A group whose balance sums to zero makes
        // this division fail in the database.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade,  "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor,  "
                + "cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto" +
"  from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s  " +
"inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria " +
"inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria " +
"group by s.id_pessoa, ip.id_produto " +
  " union all  select sum(s.qtd_saldo) as sum_quantidade,  " +
  " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor,  " +
  " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) " +
  " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto " +
  " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s " +
  " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros " +
  " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros " +
  " group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataInventario);
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o: prod) {
            // The alias keys are read in upper case here, while the HQL methods below read them in
            // the case they were written. A change of database or driver that alters alias case
            // makes these lookups return null and the casts fail.
            HashMap h = (HashMap) o;
            InventarioSped r = new InventarioSped();
            // Each row costs two primary-key lookups, one for the product and one for the person,
            // so large inventories make many database round trips.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(),
                    ((Integer)h.get("ID_PRODUTO")).longValue());
            r.setProduto(produto);
            r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
            r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
            r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
            // Only stock type 2 maps to third-party stock held by the company. Every other type,
            // including the 6 passed for stock held by others, takes the else branch and needs the
            // other account.
            if (tpEstoque == 2) {
                // The check runs inside the loop, so an empty result never throws, even when the
                // account is missing.
                if (contabil.getPlanoContaEstTercOutros() == null) throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
            } else {
                if (contabil.getPlanoContaEstTercMeu() == null) throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
                r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
                r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
            }
            Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), ((Integer)h.get("ID_PESSOA")).longValue());
            r.setPessoa(p);
            dados.add(r);
        }
        return dados;
    }

    /**
     * Type 2 selects the third-party stock held by the company.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil);
    }

    /**
     * Type 6 selects the company's own stock held by third parties.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil);
    }

    /**
     * Sums the ICMS totals of the most recent CIAP period strictly before the given one. The
     * coalesce makes the result 0 when no earlier period exists, so the unboxing below gets a
     * value.
     */
    Double getSaldoIcmsPeriodoAnt(Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select coalesce(sum((db.vlrTotIcms +  " +
                                                                "db.vlrTotIcmsSt +  " +
                                                                "db.vlrTotIcmsFrete +  " +
                                                                "db.vlrTotIcmsDifAliq)),0) from DepreciacaoCiap db " +
                                                                "where db.periodo=" +
                                                                        "(select max (d1.periodo) " +
                                                                        "from DepreciacaoCiap d1 " +
                                                                        "where d1.periodo<:periodo)");
        q.setDate("periodo", periodo);
        Double valorCiap = (Double) q.uniqueResult();
        return valorCiap.doubleValue();
    }

    /**
     * Lists transport documents received from third parties with entry dates in the period, each
     * holding its observations and ledger account. Both of these are looked up once per note.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
          " select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, " +
            "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " +
            "n.situacaoDocumento.codigo as sitDoc, " +
            "n.serie as serie, " +
            "n.numeroNota as numNota, " +
            "n.chaveNFE as chaveNfe, " +
            "n.dataEmissao as dataEmissao, " +
            "n.dataEntrada as dataEntSai, " +
            "tc.codigo as codigoTipoCte, " +
            "n.valoresNfTerceiros.valorTotal as valorTotal, " +
            "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, " +
            "tf.opcao as codTpFrete, " +
            "n.valoresNfTerceiros.valorDesconto as vlrDesconto, " +
            "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, " +
            "n.valoresNfTerceiros.valorIcms as vlrIcms from NotaFiscalTerceiros n  " +
            "left join n.tipoFrete tf left join n.tipoCte tc where " +
            " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
            + "or n.modeloDocFiscal.codigo=:cod3 "
            + "or n.modeloDocFiscal.codigo=:cod4 "
            + "or n.modeloDocFiscal.codigo=:cod5 "
            + "or n.modeloDocFiscal.codigo=:cod6 "
            + "or n.modeloDocFiscal.codigo=:cod7 "
            + "or n.modeloDocFiscal.codigo=:cod8 "
            + "or n.modeloDocFiscal.codigo=:cod9) "
            + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // The nine model codes are bound as strings. Code "8B" shows the codes are not purely
        // numeric, and "07" keeps its leading zero.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o: ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // The note number comes back as an Integer and is widened to a long. A null number
            // would fail here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CT-e type is a left join, so it is null when absent. In that case the type code
            // stays unset on the record.
            if ( ((Short)h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe( ((Short)h.get("codigoTipoCte")).toString() );
            }
            r.setDataEmissao( (Date) h.get("dataEmissao") );
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // When no freight type is linked, the indicator falls back to 9.
            if (((Short)h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete( (Short) h.get("codTpFrete") );
            } else {
                r.setIndicadorTipoFrete((short)9);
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
     * Lists telecom and communication documents, models 21 and 22, received in the period. Each
     * one is enriched with its observations and ledger account, like the D100 notes.
     */
    List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, "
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
                                        + "t.codigo as codTipoAssinante from NotaFiscalTerceiros n "
                                        + "left join n.tipoAssinanteTelefone t "
                                        + "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
                                        + " n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "21");
        q.setString("cod2", "22");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o: ret) {
            HashMap h = (HashMap) o;
            RegD500 r = new RegD500();
            // The identifier is set again further down from the same key, so the second call has
            // no effect.
            r.setIdentificador((Long)h.get("identificador"));
            // The subscriber type is a left join, so codTipoAssinante can be null.
            r.setNumeroDoc( ((Integer)h.get("numNota")) );
            System.out.println("Nr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());
            r.setIdParticipante((Long)h.get("idPessoa"));
            r.setCodModDocFiscal((String)h.get("codModFiscal"));
            r.setCodSituacaoDoc((String)h.get("sitDoc"));
            r.setDataEmissao((Date)h.get("dataEmissao"));
            r.setDataEntSaida((Date)h.get("dataEntSai"));
            r.setSerie((String)h.get("serie"));
            r.setValorCofins((Double)h.get("vlrCofins"));
            r.setValorDesconto((Double)h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double)h.get("vlrDespAcess"));
            r.setValorDoc((Double)h.get("valorTotal"));
            r.setValorICMS((Double)h.get("vlrIcms"));
            r.setValorPis((Double)h.get("vlrPis"));
            r.setValorBCIcms((Double)h.get("bcIcms"));
            r.setValorTotMercadorias((Double)h.get("valorProdServ"));
            r.setIdentificador((Long)h.get("identificador"));
            r.setCodTipoAssinante((String)h.get("codTipoAssinante"));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(idPlanoConta);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Only ICMS assessments with type 0 are returned. getApuracoesIcmsST reads type 1 from the
     * same entity.
     */
    List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p "
        + "where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p "
                + "where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp" );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * IPI assessments are filtered by their final date, not by a month field, so one that ends
     * inside the period is included even if it starts before it.
     */
    List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p "
        + "where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    List getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from InutilizacaoNumeracaoNFe p "
        + "where p.periodo between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        return q.list();
    }

    /**
     * Lists CT-e documents of models 57 and 08 issued in the period. The issue date is used for
     * both the emission date and the entry/exit date. Because the fiscal books are a left join, a
     * CT-e with several books can give one row per distinct ledger account.
     */
    private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
          "select distinct "
                               + " c.identificador as identificador, "
                               + "c.modeloDocFiscal.codigo as codModDocFiscal, "
                               + "c.situacaoDocumento.codigo as sitDoc, "
                               + "c.clienteTomador.cliente.pessoa.identificador as idPessoa, "
                               + "c.serie as serie, "
                               + "c.numero as numeroCte, "
                               + "c.chaveCte as chaveCte, "
                               + "c.dataEmissao as dataEmissao, "
                               + "tc.codigo as codTipoCte, "
                               + "c.indicadorTipoFrete as indTipoFrete, "
                               + "c.cteVlrImpostos.baseCalcIcms as bcIcms, "
                               + "c.cteVlrImpostos.vrIcms as vrIcms, "
                               + "c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
                               + "c.cteVlrImpostos.vrReceber as valorTotal, "
                               + "c.cteVlrImpostos.vrDesconto as valorDesconto, "
                               + "lv.planoConta.identificador as planoConta from Cte c left join c.tipoCte tc "
                               + "left join c.livrosFiscais lv where "
                               + " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) "
                               + "and c.dataEmissao between :dataIn and :dataFim and c.empresa=:empresa");
        q.setString("cod1", "57");
        q.setString("cod2", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o: ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            r.setNumeroDoc((Long)h.get("numeroCte"));
            System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String)h.get("chaveCte"));
            r.setIdParticipante((Long)h.get("idPessoa"));
            r.setCodModDocFiscal((String)h.get("codModDocFiscal"));
            r.setCodSituacaoDoc((String)h.get("sitDoc"));
            r.setDataEmissao((Date)h.get("dataEmissao"));
            r.setDataEntSaida((Date)h.get("dataEmissao"));
            Short tipo = (Short)h.get("codTipoCte");
            if (tipo != null) {
                r.setCodTipoCTe(tipo.toString());
            }
            if ((Short)h.get("indTipoFrete") != null) {
                r.setIndicadorTipoFrete((Short)h.get("indTipoFrete"));
            } else {
                r.setIndicadorTipoFrete((short)9);
            }
            r.setSerie((String)h.get("serie"));
            // The tax fields are unboxed directly here, so a null base, ICMS or receivable value
            // throws. Desconto is passed boxed and may be null.
            r.setValorBCIcms(((Double)h.get("bcIcms")).doubleValue());
            r.setValorDesconto((Double)h.get("valorDesconto"));
            r.setValorICMS(((Double)h.get("vrIcms")).doubleValue());
            r.setValorDoc(((Double)h.get("valorTotal")).doubleValue());
            // The receivable value is used as both the document total and the merchandise total.
            r.setValorTotMercadorias(((Double)h.get("valorTotal")).doubleValue());
            r.setIdentificador((Long)h.get("identificador"));
            // This ledger account comes from the joined fiscal book and is null when the CT-e has
            // none.
            Long planoConta = (Long) h.get("planoConta");
            r.setPlanoConta(planoConta);
            // The complement and cargo records are loaded once per CT-e, after its identifier is
            // set.
            r.setRegistrosD130(getComplConhecimentos(r.getIdentificador()));
            r.setRegistrosD160(getCargaTransportada(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the Z reductions of one fiscal printer issued in the period. idImpressora is bound
     * with setLong, so it must not be null.
     */
    List getReducoesZBlocoC3(Empresa emp, Date dataIn, Date dataFim, Long idImpressora) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ReducaoZ p "
        + "where p.dataEmissao between :dataIn and :dataFim and p.empresa=:empresa and p.impressoraFiscal.identificador = :idImpressora");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setLong("idImpressora", idImpressora);
        List ret = q.list();
        return ret;
    }
}
