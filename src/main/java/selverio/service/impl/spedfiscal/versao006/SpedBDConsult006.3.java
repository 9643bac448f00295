package selverio.service.impl.spedfiscal.versao006;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.LogProduto;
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
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult006 {

	List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Entries are a constant 0 and the emitter indicator is set to 1 below, so every row built
		// here is an entry note issued by a third party.
		String query = "select "
				+ " 0 as entSai, "
				+ " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
				+ " n.modeloDocFiscal.codigo as codModFiscal, "
				+ " n.situacaoDocumento.codigo as sitDoc, "
				+ " n.serie as serie, "
				+ " n.numeroNota as numNota, "
				+ " n.dataEmissao as dataEmissao, "
				+ " n.dataEntrada as dataEntSai, "
				+ " n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ " n.valoresNfTerceiros.valorDesconto as valorDesconto, "
				+ " n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
				+ " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ " n.valoresNfTerceiros.valorIcms as vlrIcms, "
				+ " n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
				+ " n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
				+ " n.valoresNfTerceiros.valorPis as vlrPis, "
				+ " n.valoresNfTerceiros.valorCofins as vlrCofins, "
				+ " t.codigo as tipoLigacao, "
				+ " g.codigo as grupoTensao, "
				+ " tc.codigo as tipoConsumoEnergia, "
				+ " n.identificador as identificador "
				+ " from NotaFiscalTerceiros n left join n.tipoLigacaoEnergia t "
				+ " left join n.grupoTensaoEnergia g left join n.tipoConsumoEnergia tc "
				+ " where (n.modeloDocFiscal.codigo=:cod1 or "
				+ " n.modeloDocFiscal.codigo=:cod2 or "
				+ " n.modeloDocFiscal.codigo=:cod3 ) "
				+ " and n.dataEntrada between :dataIn and :dataFim "
				+ " and n.empresa=:empresa";

		Query q = s.createQuery(query);
		q.setString("cod1", "06");
		q.setString("cod2", "29");
		q.setString("cod3", "28");
		// setDate binds only the date part, so both limits include the whole first and last day
		// when entry dates have no time.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;

			RegC500 r = new RegC500();
			// Hibernate returns the literal 0 as Integer, which is why this cast holds; a change
			// to the literal type would break it.
			r.setEntSaiNatOP((Integer) h.get("entSai"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setSerie((String) h.get("serie"));
			r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			r.setIndTipoEmitente(1);
			r.setNumeroDoc((Integer) h.get("numNota"));

			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setValorDespAcessorias((Double) h.get("valorDespAcess"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
			r.setValorCofins((Double) h.get("vlrCofins"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
			r.setValorPis((Double) h.get("vlrPis"));
			r.setTipoLigacao((String) h.get("tipoLigacao"));
			r.setGrupoTensao((String) h.get("grupoTensao"));
			r.setIdentificador((Long) h.get("identificador"));

			// Each note runs its own query for observations, so the number of queries grows with
			// the number of notes.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			toRet.add(r);
		}
		return toRet;
	}

	List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
		q.setLong("idPessoa", idPessoa);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		return q.list();
	}

	private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
		return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
	}

	List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
		c.add(Restrictions.between("periodo", dataIn, dataFim));
		c.add(Restrictions.eq("empresa", emp));
		return c.list();
	}

	/**
	 * The order is own stock first, then own stock held by third parties, then third-party stock
	 * held by the company. The list from the first query must be mutable, because the other two
	 * are appended to it.
	 */
	public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil);
		result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil));
		result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil));
		return result;
	}

	private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService {
		// Only products with a quantity above zero and only own stock centres are read, so
		// third-party stock is left to the other two queries and is not counted twice.
		List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
		List dados = new ArrayList();
		for (Object o : saldos) {
			SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
			InventarioSped r = new InventarioSped();
			Produto p = h.getProduto();
			r.setProduto(p);
			r.setQuantidade(h.getQuantidade());
			r.setVlrItem(h.getValor());
			r.setVlrUnitario(h.getValorMedio());
			r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
			// The own stock account is copied without a null check, unlike the third-party
			// accounts, so a null here passes on to the inventory rows.
			r.setPlanoConta(contabil.getPlanoContaEstProprio());
			dados.add(r);
		}
		return dados;
	}

	private List findSaldoTodosProdutosTerc(Date dataInventario, Empresa empresa, int tpEstoque, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		Session s = CoreBdUtil.getInstance().getSession();
		// The value of each row is summed from quantity times the unit price divided by the
		// conversion factor, held at 6 decimals per unit; the average is that sum rounded to 2
		// decimals and divided by the summed quantity. For example, 10 units at a price of 25.00
		// with factor 2 give 12.500000 per unit, a sum of 125.00 and an average of 12.50.
		String sql = "select  sum(s.qtd_saldo) as sum_quantidade,  "
				+ " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao  as numeric(18,6))) as sum_valor,  "
				+ " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao  as numeric(18,6)))  as numeric(12,2))  "
				+ " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio,  "
				+ " s.id_pessoa as id_pessoa,  "
				+ " ip.id_produto as id_produto  "
				+ " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s  "
				+ " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
				+ " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
				+ " group by s.id_pessoa, ip.id_produto "
				+ " union all "
				+ " select  sum(s.qtd_saldo) as sum_quantidade,  "
				+ " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao  as numeric(18,6))) as sum_valor,  "
				+ " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao  as numeric(18,6)))  as numeric(12,2))  "
				+ " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio,  "
				+ " s.id_pessoa as id_pessoa,  "
				+ " it.id_produto as id_produto  "
				+ " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s  "
				+ " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
				+ " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
				+ " group by s.id_pessoa, it.id_produto ";
		Query q = s.createSQLQuery(sql);
		q.setDate("dataInventario", dataInventario);
		q.setEntity("empresa", empresa);
		q.setInteger("tipoEstoque", tpEstoque);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List prod = q.list();
		List dados = new ArrayList();
		for (Object o : prod) {
			HashMap h = (HashMap) o;
			InventarioSped r = new InventarioSped();
			// Native SQL returns the aliases in upper case and the ids as Integer, so the keys
			// must be read as ID_PRODUTO and similar and widened to Long before the lookup.
			Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
			r.setProduto(produto);
			// A null in any summed column fails here with a NullPointerException, so each group is
			// expected to have a saldo and a price.
			r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
			r.setVlrItem(((BigDecimal) h.get("SUM_VALOR")).doubleValue());
			r.setVlrUnitario(((BigDecimal) h.get("VALOR_MEDIO")).doubleValue());
			// The value 6 marks third-party stock held by the company and takes the "outros em meu
			// poder" account; every other value, in practice 2, marks own stock held by others.
			// Each path fails with SpedWritterException when its account is missing, before the
			// person lookup.
			if (tpEstoque == 6) {
				if (contabil.getPlanoContaEstTercOutros() == null) {
					throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros de outros em meu poder.");
				}
				r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_MEU_PODER_2.getValue());
				r.setPlanoConta(contabil.getPlanoContaEstTercOutros());
			} else {
				if (contabil.getPlanoContaEstTercMeu() == null) {
					throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque de Terceiros meu em poder dos outros.");
				}
				r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.EST_TERCEIROS_EM_PODER_TERCEIROS_1.getValue());
				r.setPlanoConta(contabil.getPlanoContaEstTercMeu());
			}
			Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue()));
			r.setPessoa(p);
			dados.add(r);
		}
		return dados;
	}

	private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		return findSaldoTodosProdutosTerc(dataInventario, empresa, 2, contabil);
	}

	public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {
		return findSaldoTodosProdutosTerc(dataInventario, empresa, 6, contabil);
	}

	/**
	 * Only the latest CIAP period strictly before the given one is summed. With no earlier period
	 * the subquery finds no value and coalesce returns 0, so the unboxing below does not meet a
	 * null.
	 */
	Double getSaldoIcmsPeriodoAnt(Date periodo) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select coalesce(sum((db.vlrTotIcms + "
				+ " db.vlrTotIcmsSt + "
				+ " db.vlrTotIcmsFrete + "
				+ " db.vlrTotIcmsDifAliq)),0)  from DepreciacaoCiap db where db.periodo=(select max (d1.periodo) from DepreciacaoCiap d1 where d1.periodo<:periodo)");
		q.setDate("periodo", periodo);
		Double valorCiap = (Double) q.uniqueResult();
		return valorCiap.doubleValue();
	}

	private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Distinct removes duplicate rows that the left joins on freight type and CT-e type could
		// create.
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
				+ " n.valoresNfTerceiros.valorIcms as vlrIcms  "
				+ " from NotaFiscalTerceiros n  "
				+ " left join n.tipoFrete tf left join n.tipoCte tc "
				+ " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 "
				+ " or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 "
				+ " or n.modeloDocFiscal.codigo=:cod9) "
				+ " and n.dataEntrada between :dataIn and :dataFim"
				+ " and n.empresa=:empresa");

		// AS notas são de serviços (NFST) emitidas por empresas de transporte;
		q.setString("cod1", "07");
		// Codes 07 through 57 cover the transport document models that go into D100, and all of
		// them must match modeloDocFiscal.codigo exactly as text.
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
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD100 r = new RegD100();
			// numeroNota comes back as Integer and is widened to Long; a null number fails here.
			r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
			System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
			r.setChaveNfe((String) h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			// The CT-e type is optional through the left join, so it is set only when present and
			// is kept as its text form.
			if ((Short) h.get("codigoTipoCte") != null) {
				r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
			}
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			if ((Short) h.get("codTpFrete") != null) {
				r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
			} else {
				// With no freight type on the note, the indicator 9 is written in its place.
				r.setIndicadorTipoFrete((short) 9);
			}
			r.setSerie((String) h.get("serie"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorDesconto((Double) h.get("vlrDesconto"));
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			// This field holds products plus services, so a null in either part makes the whole
			// sum null.
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));
			r.setIdentificador((Long) h.get("identificador"));
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			// Each note also runs its own query for the account plan, in addition to the
			// observations query.
			Long pc = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(pc);
			toRet.add(r);
		}
		return toRet;
	}

}
