package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cidade;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesMobile;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.TabelaPrecoPessoa;
import selverio.model.vo.TipoFrete;
import selverio.service.impl.mentormobilesinc.vo.CidadeLocal;
import selverio.service.impl.mentormobilesinc.vo.CondicoesPagLocal;
import selverio.service.impl.mentormobilesinc.vo.NaturezaOperacaoLocal;
import selverio.service.impl.mentormobilesinc.vo.OpcoesMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.SituacaoPedidosLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoPessoaLocal;
import selverio.service.impl.mentormobilesinc.vo.TipoFreteLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * Helper used during mobile synchronization. Holds paged query methods that
 * read entities from the database into local transfer objects, plus row-count
 * methods for the same entities.
 */
public class UtilMentorMobileSinc {

	/**
	 * Counts cities changed at or after lastSinc (epoch milliseconds, inclusive), to size the
	 * paging for findDataCidade. A null lastSinc throws while unboxing. An empty result is
	 * reported as 0.
	 */
	public Integer rowCountCidade(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(Cidade.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		// countDistinct returns a Long. The intValue() below truncates counts above
		// Integer.MAX_VALUE.
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	/**
	 * Returns one page of cities changed since lastSinc. registroInicial is the zero-based offset.
	 * registroFinal is passed as the maximum row count, not as an end index, so callers must send
	 * a page size. For example, (100, 50) returns rows 100..149.
	 */
	public java.util.List<CidadeLocal> findDataCidade(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(Cidade.class);
		// Inner join on uf: cities with no state are excluded here, but rowCountCidade has no join
		// and still counts them, so the count can exceed the rows actually returned.
		c.createAlias("uf", "u");
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("u.identificador"));
		fields.add(Projections.property("codIbge"));

		c.setProjection(fields);

		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		
		// A stable order by identificador is needed so consecutive pages neither overlap nor skip
		// rows.
		c.addOrder(Order.asc("identificador"));

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<CidadeLocal> toRet = new ArrayList<CidadeLocal>();

		for (Object[] data : res) {
			CidadeLocal cond = new CidadeLocal();
			cond.setIdentificador((Long) data[0]);
			// Descriptions are stripped of invalid UTF-8 characters before being sent to the
			// device.
			cond.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			cond.setIdUF((Long) data[2]);
			cond.setCodIbge((String) data[3]);
			toRet.add(cond);
		}

		return toRet;
	}

	/**
	 * Counts payment conditions changed since lastSinc, matching the filter used in
	 * findDataCondicoesPagamento.
	 */
	public Integer rowCountCondicoesPagamento(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(CondicoesPagamento.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	/**
	 * Counts all options rows regardless of lastSinc, consistent with findDataOpcoesMobile.
	 */
	public Integer rowCountOpcoesMentorMobile(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(OpcoesMobile.class);
		c.setProjection(Projections.countDistinct("identificador"));
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	/**
	 * lastSinc is not applied here. Every options row is returned on each sync, which matches
	 * rowCountOpcoesMentorMobile, where no date filter is applied either.
	 */
	public java.util.List<OpcoesMobileLocal> findDataOpcoesMobile(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(OpcoesMobile.class);
		c.createAlias("empresa", "emp");
		// These associations are left outer joins so that options with no preferred nature, stock
		// centre, BI, mail server, mail template or default payment method are still returned;
		// their ids come back as null. Only "empresa" is an inner join, so options without a
		// company are dropped.
		c.createAlias("naturezaOperacaoPref", "nat", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("centroEstoque", "c", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("businessIntelligencePed", "b", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("servidorEmail", "s", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("modeloEmail", "m", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("meioPagamentoPadrao", "mp", JoinType.LEFT_OUTER_JOIN);
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("emp.identificador"));
		fields.add(Projections.property("horasSincronia"));
		fields.add(Projections.property("mensagem"));
		fields.add(Projections.property("tipoTabelaPreco"));
		fields.add(Projections.property("permitirApenasClientesRep"));
		fields.add(Projections.property("naoValidarPrecos"));
		fields.add(Projections.property("permitirDesconto"));
		fields.add(Projections.property("usarTipoFreteCliente"));
		fields.add(Projections.property("usarCondPagCliente"));
		fields.add(Projections.property("trabBonusRep"));
		fields.add(Projections.property("nat.identificador"));
		fields.add(Projections.property("trabComissaoRep"));
		fields.add(Projections.property("usarCodigoAuxiliar"));
		fields.add(Projections.property("usarIdProduto"));
		fields.add(Projections.property("forcarLeituraMsg"));
		fields.add(Projections.property("numeroCasasDecQtde"));
		fields.add(Projections.property("numeroCasasDecVlr"));
		fields.add(Projections.property("exibirEstoque"));
		fields.add(Projections.property("bloquearSemEstoque"));
		fields.add(Projections.property("atualizarPrecosClonarPed"));
		fields.add(Projections.property("tipoConsultaEstoque"));
		fields.add(Projections.property("c.identificador"));
		fields.add(Projections.property("tpAnaliseLimiteCredito"));
		fields.add(Projections.property("tpAnaliseBloquearCliAtraso"));
		fields.add(Projections.property("permitirVendaClientesInativos"));
		fields.add(Projections.property("numeroCasasDecVlrRef"));
		fields.add(Projections.property("exibirVlrMaximoMinimoItPed"));
		fields.add(Projections.property("naoPermitirProdutosIguais"));
		fields.add(Projections.property("exibirVerbaRepresentante"));
		fields.add(Projections.property("bloquearCasoVerbaNegativa"));
		fields.add(Projections.property("liberarEnvioPdfPedido"));
		fields.add(Projections.property("permitirCadastroCliente"));
		fields.add(Projections.property("b.identificador"));
		fields.add(Projections.property("s.identificador"));
		fields.add(Projections.property("m.identificador"));
		fields.add(Projections.property("arredondarVlrItem"));
		fields.add(Projections.property("recalcularItensPedSalvar"));
		fields.add(Projections.property("mp.identificador"));
		fields.add(Projections.property("resFotoWidth"));
		fields.add(Projections.property("resFotoHeight"));
		fields.add(Projections.property("tipoValidacaoCheckin"));
		fields.add(Projections.property("alterarResPadraoFoto"));		

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));		

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<OpcoesMobileLocal> toRet = new ArrayList<OpcoesMobileLocal>();

		// Each row is read with a running index, so the cast sequence must follow the projection
		// list above one-for-one. For example, "c.identificador" is the 23rd projection, which
		// gives data[22] → setIdCentroEstoque. Adding, removing or reordering a projection shifts
		// every later cast and fails with a ClassCastException, or silently mis-assigns values of
		// the same type.
		for (Object[] data : res) {
			int i = 0;
			OpcoesMobileLocal op = new OpcoesMobileLocal();
			op.setIdentificador((Long) data[i++]);
			op.setIdEmpresa((Long) data[i++]);
			op.setTempoSincronizacao((Double) data[i++]);
			op.setMensagem(StringUtil.clearInvalidUTF8Char((String) data[i++]));
			op.setTipoTabelaPreco((Short) data[i++]);
			op.setPermitirApenasClientesRep((Short) data[i++]);
			op.setNaoValidarPrecos((Short) data[i++]);
			op.setPermitirDesconto((Short) data[i++]);
			op.setUsarTipoFreteCliente((Short) data[i++]);
			op.setUsarCondPagCliente((Short) data[i++]);
			op.setTrabBonusRep((Short) data[i++]);
			op.setIdNatOperacaoPref((Long) data[i++]);
			op.setTrabComissaoRep((Short) data[i++]);
			op.setUsarCodigoAuxiliar((Short) data[i++]);
			op.setUsarIdProduto((Short) data[i++]);
			op.setForcarLeituraMsg((Short) data[i++]);
			op.setNumeroCasasDecQtde((Short) data[i++]);
			op.setNumeroCasasDecVlr((Short) data[i++]);
			op.setExibirEstoque((Short) data[i++]);
			op.setBloquearSemEstoque((Short) data[i++]);
			op.setAtualizarPrecosClonarPed((Short) data[i++]);
			op.setTipoConsultaEstoque((Short) data[i++]);
			op.setIdCentroEstoque((Long) data[i++]);
			op.setTpAnaliseLimiteCredito((Short) data[i++]);
			op.setTpAnaliseBloquearCliAtraso((Short) data[i++]);
			op.setPermitirVendaClientesInativos((Short) data[i++]);
			op.setNumeroCasasDecVlrRef((Short) data[i++]);
			op.setExibirVlrMaximoMinimoItPed((Short) data[i++]);
			op.setNaoPermitirProdutosIguais((Short) data[i++]);
			op.setExibirVerbaRepresentante((Short) data[i++]);
			op.setBloquearCasoVerbaNegativa((Short) data[i++]);
			op.setLiberarEnvioPdfPedido((Short) data[i++]);
			op.setPermitirCadastroCliente((Short) data[i++]);
			op.setIdBIImpressaoPedido((Long) data[i++]);
			op.setIdServidorEmailPedido((Long) data[i++]);
			op.setIdModeloEmailPedido((Long) data[i++]);
			op.setArredondarVlrItem((Short) data[i++]);
			op.setRecalcularItensPedSalvar((Short) data[i++]);
			op.setIdMeioPagamentoPadrao((Long) data[i++]);
			op.setResFotoWidth((Integer) data[i++]);
			op.setResFotoHeight((Integer) data[i++]);
			op.setTipoValidacaoCheckin((Short) data[i++]);
			op.setAlterarResPadraoFoto((Short) data[i++]);
			
			toRet.add(op);
		}

		return toRet;

	}

	/**
	 * Returns one page of freight types changed since lastSinc. The filter and ordering match
	 * rowCountTipoFrete.
	 */
	public java.util.List<TipoFreteLocal> findDataTipoFrete(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(TipoFrete.class);
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("percFrete"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<TipoFreteLocal> toRet = new ArrayList<TipoFreteLocal>();

		for (Object[] data : res) {
			TipoFreteLocal cond = new TipoFreteLocal();
			cond.setIdentificador((Long) data[0]);
			cond.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			cond.setPercFrete((Double) data[2]);
			toRet.add(cond);
		}

		return toRet;
	}

	public Integer rowCountTipoFrete(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(TipoFrete.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	/**
	 * Returns one page of order situations changed since lastSinc. The filter matches
	 * rowCountSituacoesPedido.
	 */
	public List<SituacaoPedidosLocal> findSituacoesPedido(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(SituacaoPedidos.class);
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<SituacaoPedidosLocal> toRet = new ArrayList<SituacaoPedidosLocal>();

		for (Object[] data : res) {
			SituacaoPedidosLocal cond = new SituacaoPedidosLocal();
			cond.setIdentificador((Long) data[0]);
			cond.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			toRet.add(cond);
		}

		return toRet;

	}

	public Integer rowCountSituacoesPedido(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(SituacaoPedidos.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	public java.util.List<TabelaPrecoPessoaLocal> findDataTabelaPrecoPessoa(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(TabelaPrecoPessoa.class);
		// Both aliases are inner joins, so a price table without a person or a base table is never
		// returned.
		c.createAlias("pessoa", "pes");
		c.createAlias("tabelaBase", "tab");
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("pes.identificador"));
		fields.add(Projections.property("tab.identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<TabelaPrecoPessoaLocal> toRet = new ArrayList<TabelaPrecoPessoaLocal>();

		for (Object[] data : res) {
			TabelaPrecoPessoaLocal tab = new TabelaPrecoPessoaLocal();
			tab.setIdentificador((Long) data[0]);
			tab.setIdPessoa((Long) data[1]);
			tab.setIdTabelaPrecosBase((Long) data[2]);
			toRet.add(tab);
		}

		return toRet;

	}

	/**
	 * The inner joins on pessoa and tabelaBase mirror findDataTabelaPrecoPessoa. Rows missing
	 * either association are excluded from both the count and the data, which keeps the two
	 * aligned.
	 */
	public Integer rowCountTabelaPrecoPessoa(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(TabelaPrecoPessoa.class);
		c.createAlias("pessoa", "pes");
		c.createAlias("tabelaBase", "tab");
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		c.setProjection(Projections.countDistinct("identificador"));
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();

	}

	/**
	 * Counts the same filter used by findDataNaturezaOperacao, so paging totals agree. All
	 * restrictions are ">=" comparisons: entradaSaida >= 1, tipoEstoque >= 0, ativo >= 1. lastSinc
	 * is not used, so every matching row is counted on each sync.
	 */
	public Integer rowCountNaturezaOperacao(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(NaturezaOperacao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("entradaSaida", (short) 1));
		c.add(Restrictions.ge("tipoEstoque", (short) 0));
		c.add(Restrictions.ge("ativo", (short) 1));
		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	/**
	 * Uses the same ">=" filters as rowCountNaturezaOperacao, and lastSinc is not applied, so
	 * every qualifying nature is resent on each sync. The column "ativo" is both filtered on and
	 * projected.
	 */
	public java.util.List<NaturezaOperacaoLocal> findDataNaturezaOperacao(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(NaturezaOperacao.class);
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("tipoBonusRep"));
		fields.add(Projections.property("gerarComissaoRep"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("natOperacaoDispMobile"));
		
		c.add(Restrictions.ge("entradaSaida", (short) 1));
		c.add(Restrictions.ge("tipoEstoque", (short) 0));
		c.add(Restrictions.ge("ativo", (short) 1));
		
		c.addOrder(Order.asc("identificador"));

		c.setProjection(fields);

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<NaturezaOperacaoLocal> toRet = new ArrayList<NaturezaOperacaoLocal>();

		for (Object[] data : res) {
			NaturezaOperacaoLocal cond = new NaturezaOperacaoLocal();
			cond.setIdentificador((Long) data[0]);			
			cond.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			cond.setTipoBonusRep((Short) data[2]);
			cond.setGerarComissaoRep((Short) data[3]);
			cond.setAtivo((Short) data[4]);
			cond.setNatOperacaoDispMobile((Short) data[5]);
			toRet.add(cond);
		}

		return toRet;

	}

	/**
	 * Returns one page of payment conditions changed since lastSinc. Unlike the other mappers,
	 * "ativo" here is derived, not copied directly; see the block below.
	 */
	public java.util.List<CondicoesPagLocal> findDataCondicoesPagamento(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(CondicoesPagamento.class);
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("nome"));
		// The projection order must match the reads in the loop below exactly. tipoCondSaida and
		// condMutante are each projected twice (indexes 2/8 and 3/10). The loop relies on those
		// duplicate slots, so neither duplicate can be removed without renumbering the reads.
		fields.add(Projections.property("tipoCondSaida"));
		fields.add(Projections.property("condMutante"));
		fields.add(Projections.property("mutanteFixa"));
		fields.add(Projections.property("parcelasMutante"));
		fields.add(Projections.property("majoracaoPreco"));
		fields.add(Projections.property("minoracaoComissao"));
		fields.add(Projections.property("tipoCondSaida"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("condMutante"));
		fields.add(Projections.property("entrada"));
		fields.add(Projections.property("numeroParcelas"));
		fields.add(Projections.property("numeroDiasVencimento"));
		fields.add(Projections.property("nrMaximoDiasMedios"));
		fields.add(Projections.property("valorMinimoParcela"));		
		fields.add(Projections.property("disponivelMobile"));

		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<CondicoesPagLocal> toRet = new ArrayList<CondicoesPagLocal>();

		for (Object[] data : res) {
			int i = 0;
			CondicoesPagLocal cond = new CondicoesPagLocal();
			cond.setIdentificador((Long) data[i++]);
			cond.setNome(StringUtil.clearInvalidUTF8Char((String) data[i++]));
			cond.setTipoCondicaoSaida((Short) data[i++]);
			cond.setMutante((Short) data[i++]);
			cond.setMutanteFixa((Short) data[i++]);
			cond.setParcelas((String) data[i++]);
			cond.setMajoracaoPreco((Double) data[i++]);
			cond.setMinoracaoComissao((Double) data[i++]);
			// Index 9 is the "ativo" column. The cursor i has reached 8 at this point, but the
			// active flag is read out of order, so it is addressed by absolute position. Inserting
			// a field before index 10 in the projection breaks these fixed indexes.
			Short ativar = (Short) data[9];

			// an active condition takes its flag from tipoCondSaida
			if (ativar == 1) {
				Short usarSaida = (Short) data[8];
				ativar = usarSaida;
			}
			// The cursor jumps past index 9 because ativo was already consumed above. Index 10 is
			// the second "condMutante" projection, so setMutante and setCondMutante both receive
			// the same column.
			i = 10;

			cond.setAtivo(ativar);
			cond.setCondMutante((Short) data[i++]);
			cond.setEntrada((Integer) data[i++]);
			cond.setNumeroParcelas((Integer) data[i++]);
			cond.setNumeroDiasVencimento((Integer) data[i++]);
			cond.setNrMaximoDiasMedios((Short) data[i++]);
			cond.setValorMinimoParcela((Double) data[i++]);
			cond.setDisponivelMobile((Short) data[i++]);

			toRet.add(cond);
		}

		return toRet;
	}
}
