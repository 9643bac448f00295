/*
 * Converts database rows changed at or after a sync instant into flat *Local transfer objects for
 * the mobile client, with one paged reader and one counter per entity. Most readers build a
 * Hibernate Criteria on the session returned by CoreBdUtil.getInstance().getSession() and join the
 * associations they need through aliases. They project a fixed column list into Object[] rows and
 * copy each row, by position, into a new transfer object. Most text passes through
 * StringUtil.clearInvalidUTF8Char, and most dates become epoch milliseconds through getTime. The
 * class keeps no fields, so calls share nothing except that external session. User loading and
 * customer statistics also read from DAOs obtained from CoreDAOFactory.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.HashMap;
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
import selverio.dao.CoreDAOFactory;
import selverio.model.impl.SaldoFinanceiroPessoa;
import selverio.model.vo.AvaliadorExpConstVar;
import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.AvaliadorExpTabExp;
import selverio.model.vo.AvaliadorExpTabExpValor;
import selverio.model.vo.AvaliadorExpressoes;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.CheckListOpcao;
import selverio.model.vo.Cliente;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.ContratoLocacaoBem;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.Especie;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.GrupoCidades;
import selverio.model.vo.GrupoCidadesCidade;
import selverio.model.vo.GrupoUsuariosMobile;
import selverio.model.vo.InfAdicionalProdImg;
import selverio.model.vo.ItemAtivoCentroEstoque;
import selverio.model.vo.ItemInfAdicionalProdInf;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.LocalCheckinout;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.MensagemMobile;
import selverio.model.vo.MensagemMobileUsuario;
import selverio.model.vo.ModeloCheckList;
import selverio.model.vo.ModeloCheckListItem;
import selverio.model.vo.ModeloCheckListItemOpcao;
import selverio.model.vo.NodoGrupoMobile;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.OrigemCheckList;
import selverio.model.vo.OrigemCheckListChList;
import selverio.model.vo.Pais;
import selverio.model.vo.RegiaoTabPrecoDinamica;
import selverio.model.vo.Representante;
import selverio.model.vo.RotaClientes;
import selverio.model.vo.RotaClientesItem;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.TabelaPrecoBase;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.model.vo.TabelaPrecoBaseUF;
import selverio.model.vo.TabelaPrecoPessoaProduto;
import selverio.model.vo.TabelaPrecosDinamica;
import selverio.model.vo.TabelaPrecosDinamicaCond;
import selverio.model.vo.TabelaPrecosDinamicaEmp;
import selverio.model.vo.TipoCheckInOutVisita;
import selverio.model.vo.Titulo;
import selverio.model.vo.Transportador;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import selverio.service.impl.mentormobilesinc.vo.AtivosCentroEstoqueLocal;
import selverio.service.impl.mentormobilesinc.vo.AtivosLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpConstVarLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpFormulasLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpTabExpLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpTabExpValorLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpressoesLocal;
import selverio.service.impl.mentormobilesinc.vo.CentroEstoqueLocal;
import selverio.service.impl.mentormobilesinc.vo.CheckListOpcaoLocal;
import selverio.service.impl.mentormobilesinc.vo.ClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.ContratoLocacaoBemLocal;
import selverio.service.impl.mentormobilesinc.vo.ContratoLocacaoLocal;
import selverio.service.impl.mentormobilesinc.vo.EmpresaLocal;
import selverio.service.impl.mentormobilesinc.vo.EspecieLocal;
import selverio.service.impl.mentormobilesinc.vo.EstatisticasClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.FornecedorLocal;
import selverio.service.impl.mentormobilesinc.vo.GradeProdutoLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoCidadesCidadeLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoCidadesLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoUsuariosMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.ItemOrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.vo.LocalCheckinoutLocal;
import selverio.service.impl.mentormobilesinc.vo.MeioPagamentoLocal;
import selverio.service.impl.mentormobilesinc.vo.MensagemMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.MensagemMobileUsuLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListItemLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListItemOpcaoLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListLocal;
import selverio.service.impl.mentormobilesinc.vo.NodoGrupoMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.OrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.vo.OrigemCheckListChListLocal;
import selverio.service.impl.mentormobilesinc.vo.OrigemCheckListLocal;
import selverio.service.impl.mentormobilesinc.vo.PaisLocal;
import selverio.service.impl.mentormobilesinc.vo.ProdutoLocal;
import selverio.service.impl.mentormobilesinc.vo.RegiaoTabPrecoDinamicaLocal;
import selverio.service.impl.mentormobilesinc.vo.RotaClienteItemLocal;
import selverio.service.impl.mentormobilesinc.vo.RotaClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.SubespecieLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseProdLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseUFLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoPessoaProdLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaCondLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaEmpLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaLocal;
import selverio.service.impl.mentormobilesinc.vo.TipoCheckInOutVisitaLocal;
import selverio.service.impl.mentormobilesinc.vo.TituloLocal;
import selverio.service.impl.mentormobilesinc.vo.TransportadorLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFatClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFatFornecedorLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFederativaLocal;
import selverio.service.impl.mentormobilesinc.vo.UsuarioLocal;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPagRec;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPessoaGrupoPessoa;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Helper used during mobile synchronization. Holds paged query methods that
 * read entities from the database into local transfer objects, plus row-count
 * methods for the same entities.
 * <p>
 * Reads records changed since a given instant for mobile sync, one paged query and one count per
 * entity. Every method uses the session held by CoreBdUtil and does not open or close it.
 * <p>
 * Builds the incremental sync payloads for the mobile client. Each entity has a paged find method
 * and a matching row count; every query reads from the session held by CoreBdUtil and selects only
 * rows whose update date is at or after lastSinc.
 * <p>
 * Prepares mobile synchronization data: counts and fetches records for groups, messages,
 * routes, rentals, equipment and customer statistics.
 * <p>
 * Query methods that count and fetch records changed since a given time, for mobile synchronization.
 * <p>
 * Prepares data for the mobile synchronization. For several entities it counts
 * the records to send and fetches them in pages, mapping each result to a local
 * transfer object.
 * <p>
 * Each entity has a rowCount and a find method that share the same aliases and filters, so the
 * count predicts how many rows the paged finds return. Change both together or the page arithmetic
 * drifts.
 */
public class UtilMentorMobileSinc {

	/**
	 * Counts the distinct cities whose dataAtualizacao is at or after lastSinc. lastSinc is read
	 * as epoch milliseconds and is unboxed to build the Date, so it must not be null. The Long
	 * produced by the projection is narrowed with intValue, so a count above Integer.MAX_VALUE
	 * would wrap to a negative number.
	 */
	public Integer rowCountCidade(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(Cidade.class);
		c.setProjection(Projections.countDistinct("identificador"));
		// The comparison is inclusive. A city updated exactly at the lastSinc instant is counted
		// again on the next sync, which avoids losing rows written in the same millisecond as the
		// previous sync.
		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();

		// A count projection normally yields 0 rather than null. The guard still keeps the
		// intValue call below from throwing if the driver returns nothing.
		if (ret == null) {
			ret = 0l;
		}

		return ret.intValue();
	}

	/**
	 * Returns one page of changed cities, ordered by identificador. registroInicial is passed to
	 * setFirstResult as a row offset, and registroFinal is passed to setMaxResults as the maximum
	 * number of rows. So (0, 500) returns rows 1 to 500, and (500, 500) returns rows 501 to 1000,
	 * not an empty range.
	 */
	public java.util.List<CidadeLocal> findDataCidade(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(Cidade.class);
		// createAlias uses an inner join by default. A city with no uf therefore never appears in
		// this result.
		c.createAlias("uf", "u");
		ProjectionList fields = Projections.projectionList();

		// Wrapping the first property in Projections.distinct puts DISTINCT in front of the whole
		// select list. Rows collapse only when every projected column matches, not just
		// identificador.
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("u.identificador"));
		fields.add(Projections.property("codIbge"));

		c.setProjection(fields);

		c.add(Restrictions.ge("dataAtualizacao", new java.util.Date(lastSinc)));
		
		// A fixed order is what makes offset paging repeatable. Without it, two calls with
		// consecutive offsets could return overlapping or missing cities.
		c.addOrder(Order.asc("identificador"));

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<CidadeLocal> toRet = new ArrayList<CidadeLocal>();

		// Array positions follow the order of the fields.add calls: 0 identificador, 1 descricao,
		// 2 uf identificador, 3 codIbge. Inserting a projection above shifts every later index,
		// which usually shows up as a ClassCastException.
		for (Object[] data : res) {
			CidadeLocal cond = new CidadeLocal();
			cond.setIdentificador((Long) data[0]);
			// descricao passes through StringUtil.clearInvalidUTF8Char before it is sent. codIbge
			// is copied as read.
			cond.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			cond.setIdUF((Long) data[2]);
			cond.setCodIbge((String) data[3]);
			toRet.add(cond);
		}

		return toRet;
	}

	/**
	 * Counts the distinct payment conditions with dataAtualizacao at or after lastSinc. There is
	 * no join and no other filter, the same date restriction that findDataCondicoesPagamento
	 * applies.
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
	 * Counts every OpcoesMobile row. lastSinc is accepted, but no date restriction is added, so
	 * the result is the size of the whole table on every call.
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
	 * Returns a page of mobile option rows with no date filter, so every call sees the same full
	 * set. empresa is an inner join, so options without a company are dropped. The other six
	 * associations are left outer joins, so their identifiers arrive as null when unset. The
	 * projection has 43 columns.
	 */
	public java.util.List<OpcoesMobileLocal> findDataOpcoesMobile(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(OpcoesMobile.class);
		c.createAlias("empresa", "emp");
		// LEFT_OUTER_JOIN keeps options that have no preferred operation nature; nat.identificador
		// is then null and is stored as a null Long.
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

		for (Object[] data : res) {
			// i advances once per setter, so the setters must stay in exactly the same order as
			// the fields.add calls above. Adding a column in one list but not the other shifts
			// every later value by one position.
			int i = 0;
			OpcoesMobileLocal op = new OpcoesMobileLocal();
			op.setIdentificador((Long) data[i++]);
			op.setIdEmpresa((Long) data[i++]);
			// horasSincronia is read as a Double and stored under setTempoSincronizacao.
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
			// c.identificador comes from the left-joined centroEstoque, so it is null when the
			// option has no stock centre.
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
			// The three identifiers read here come from the left joins b, s and m, in that order,
			// and each may be null.
			op.setIdBIImpressaoPedido((Long) data[i++]);
			op.setIdServidorEmailPedido((Long) data[i++]);
			op.setIdModeloEmailPedido((Long) data[i++]);
			op.setArredondarVlrItem((Short) data[i++]);
			op.setRecalcularItensPedSalvar((Short) data[i++]);
			op.setIdMeioPagamentoPadrao((Long) data[i++]);
			// The photo width and height are mapped as Integer, unlike the many Short flag columns
			// around them.
			op.setResFotoWidth((Integer) data[i++]);
			op.setResFotoHeight((Integer) data[i++]);
			op.setTipoValidacaoCheckin((Short) data[i++]);
			op.setAlterarResPadraoFoto((Short) data[i++]);
			
			toRet.add(op);
		}

		return toRet;

	}

	/**
	 * Returns a page of freight types changed since lastSinc, ordered by identificador. There are
	 * no joins, so every matching row is returned. registroFinal is a page size, not an end index.
	 */
	public java.util.List<TipoFreteLocal> findDataTipoFrete(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(TipoFrete.class);
		ProjectionList fields = Projections.projectionList();

		// Three columns are projected: identificador, descricao and percFrete. DISTINCT covers all
		// three.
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
			// descricao is stored through setNome after passing through clearInvalidUTF8Char.
			cond.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			cond.setPercFrete((Double) data[2]);
			toRet.add(cond);
		}

		return toRet;
	}

	/**
	 * Counts the distinct freight types whose dataAtualizacao is at or after lastSinc, with the
	 * same single restriction as findDataTipoFrete.
	 */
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
	 * Returns a page of order situations changed since lastSinc, each mapped to its identificador
	 * and a cleaned descricao. The order by identificador keeps consecutive offsets from
	 * overlapping.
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

	/**
	 * Counts the distinct order situations changed since lastSinc. The restriction is the same as
	 * in findSituacoesPedido, so the count matches the rows those pages can return.
	 */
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

	/**
	 * Returns a page of links between a person and a base price table, changed since lastSinc. The
	 * pessoa and tabelaBase aliases are inner joins, so a link missing either side is left out.
	 * Each row carries only the three identifiers.
	 */
	public java.util.List<TabelaPrecoPessoaLocal> findDataTabelaPrecoPessoa(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(TabelaPrecoPessoa.class);
		c.createAlias("pessoa", "pes");
		c.createAlias("tabelaBase", "tab");
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("pes.identificador"));
		fields.add(Projections.property("tab.identificador"));

		// Criteria collects restrictions, projection and order and renders them only at list().
		// Adding the filter before setProjection therefore has the same effect as adding it after.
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
	 * Counts distinct TabelaPrecoPessoa rows using the same two inner joins and the same date
	 * filter as findDataTabelaPrecoPessoa. Links with a missing person or table are excluded here
	 * as well.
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
	 * Counts operation natures with entradaSaida >= 1, tipoEstoque >= 0 and ativo >= 1, all as
	 * greater-or-equal comparisons. No dataAtualizacao restriction is added, so lastSinc has no
	 * effect. For example, a row with ativo 0 is excluded, and one with ativo 1 and tipoEstoque 0
	 * is included.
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
	 * Returns a page of operation natures under the same three greater-or-equal restrictions as
	 * rowCountNaturezaOperacao and without any date filter. Every sync therefore pages through the
	 * full filtered set.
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
			// descricao is stored through setNome. The four Short flags that follow keep their
			// projection order: tipoBonusRep, gerarComissaoRep, ativo and natOperacaoDispMobile.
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
	 * Returns a page of payment conditions changed since lastSinc. The projection has 17 columns,
	 * and tipoCondSaida and condMutante each appear twice, at positions 2 and 8 and at positions 3
	 * and 10. The duplicates let the mapping below read fixed positions (8, 9 and 10) while the
	 * sequential counter covers the rest.
	 */
	public java.util.List<CondicoesPagLocal> findDataCondicoesPagamento(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(CondicoesPagamento.class);
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("nome"));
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
			// The first block uses i for positions 0 to 7: identificador, nome, tipoCondSaida,
			// condMutante, mutanteFixa, parcelasMutante, majoracaoPreco and minoracaoComissao.
			int i = 0;
			CondicoesPagLocal cond = new CondicoesPagLocal();
			cond.setIdentificador((Long) data[i++]);
			cond.setNome(StringUtil.clearInvalidUTF8Char((String) data[i++]));
			cond.setTipoCondicaoSaida((Short) data[i++]);
			cond.setMutante((Short) data[i++]);
			cond.setMutanteFixa((Short) data[i++]);
			// parcelasMutante is a String and is stored through setParcelas without cleaning.
			cond.setParcelas((String) data[i++]);
			cond.setMajoracaoPreco((Double) data[i++]);
			cond.setMinoracaoComissao((Double) data[i++]);
			// ativo is read from fixed position 9 rather than through i. The comparison below
			// unboxes this Short, so the ativo column must not be null. Worked example: ativo 1
			// with tipoCondSaida 2 sends ativo 2, while ativo 0 stays 0 whatever tipoCondSaida
			// holds.
			Short ativar = (Short) data[9];

			// an active condition takes its flag from tipoCondSaida
			if (ativar == 1) {
				Short usarSaida = (Short) data[8];
				ativar = usarSaida;
			}
			// Jumping to 10 skips positions 8 and 9, which were read by fixed index above. The
			// next read is the second copy of condMutante, followed by entrada through
			// disponivelMobile.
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

	/**
	 * Returns a page of per-product rows of a person's price table, changed since lastSinc.
	 * produto and tabPrecoPessoa are inner joins, so rows missing either side are dropped. Each
	 * row maps to the product identifier, the person table identifier, percReajuste, percComissao,
	 * ativo and percBonusRep.
	 */
	public List<TabelaPrecoPessoaProdLocal> findDataTabelaPrecoPessoaProd(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoPessoaProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabPrecoPessoa", "tab");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("prod.identificador")); // idproduto
		fields.add(Projections.property("tab.identificador")); // idtabela
		fields.add(Projections.property("percReajuste"));
		fields.add(Projections.property("percComissao"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("percBonusRep"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<TabelaPrecoPessoaProdLocal> toRet = new ArrayList<TabelaPrecoPessoaProdLocal>();
		for (Object[] data : res) {
			TabelaPrecoPessoaProdLocal tab = new TabelaPrecoPessoaProdLocal();
			tab.setIdentificador((Long) data[0]);
			tab.setIdProduto((Long) data[1]);
			tab.setIdTabelaPrecoPessoa((Long) data[2]);
			tab.setPercReajuste((Double) data[3]);
			// percComissao is stored through setPercComisao as the setter is named.
			tab.setPercComisao((Double) data[4]);
			tab.setAtivo((Short) data[5]);
			tab.setPercBonusRep((Double) data[6]);

			toRet.add(tab);
		}

		return toRet;
	}

	/**
	 * Counts distinct TabelaPrecoPessoaProduto rows changed since lastSinc. It uses the same two
	 * inner joins as findDataTabelaPrecoPessoaProd, so rows missing a product or a person table
	 * are not counted.
	 */
	public Integer rowCountTabelaPrecoPessoaProd(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoPessoaProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabPrecoPessoa", "tab");

		c.setProjection(Projections.countDistinct("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of federative units changed since lastSinc, each mapped to its identificador
	 * and a cleaned sigla. There are no joins.
	 */
	public List<UnidadeFederativaLocal> findUnidadesFederativas(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(UnidadeFederativa.class);

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("sigla"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<UnidadeFederativaLocal> toRet = new ArrayList<UnidadeFederativaLocal>();
		for (Object[] data : res) {
			UnidadeFederativaLocal uf = new UnidadeFederativaLocal();
			uf.setIdentificador((Long) data[0]);
			uf.setSigla(StringUtil.clearInvalidUTF8Char((String) data[1]));

			toRet.add(uf);
		}

		return toRet;
	}

	/**
	 * Counts the distinct federative units whose dataAtualizacao is at or after lastSinc.
	 */
	public Integer rowCountUnidadesFederativas(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(UnidadeFederativa.class);

		c.setProjection(Projections.countDistinct("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of countries changed since lastSinc. descricao is cleaned and stored through
	 * setPais.
	 */
	public List<PaisLocal> findPais(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Pais.class);

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<PaisLocal> toRet = new ArrayList<PaisLocal>();
		for (Object[] data : res) {
			PaisLocal pais = new PaisLocal();
			pais.setIdentificador((Long) data[0]);
			pais.setPais(StringUtil.clearInvalidUTF8Char((String) data[1]));

			toRet.add(pais);
		}

		return toRet;
	}

	/**
	 * Counts the distinct countries whose dataAtualizacao is at or after lastSinc.
	 */
	public Integer rowCountPais(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Pais.class);

		c.setProjection(Projections.countDistinct("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of companies for which the company data, the person or the person complement
	 * changed since lastSinc. All three are inner joins, so a company lacking any of them never
	 * appears. The name, trade name and the person's ativo flag come from the person, and the
	 * state registration and CNPJ come from the complement.
	 */
	public List<EmpresaLocal> findEmpresa(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Empresa.class);

		c.createAlias("pessoa", "pes");
		c.createAlias("empresaDados", "empD");
		// The alias path runs through pes, so the complement is reached from the company's person
		// and not from the company itself.
		c.createAlias("pes.complemento", "comp");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("pes.nome"));
		fields.add(Projections.property("pes.nomeFantasia"));
		fields.add(Projections.property("comp.inscEst"));
		fields.add(Projections.property("comp.cnpj"));
		fields.add(Projections.property("pes.identificador"));
		fields.add(Projections.property("pes.ativo"));

		// filtro referente a data atualização      
		c.add(Restrictions.or(Restrictions.ge("empD.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("pes.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("comp.dataAtualizacao", new Date(lastSinc))));

		// Setting the paging before the projection and order is harmless, because the Criteria
		// applies everything together when list() runs.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		List<Object[]> res = c.list();

		List<EmpresaLocal> toRet = new ArrayList<EmpresaLocal>();
		for (Object[] data : res) {
			EmpresaLocal empresa = new EmpresaLocal();

			empresa.setIdentificador((Long) data[0]);
			empresa.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			empresa.setNomeFantasia(StringUtil.clearInvalidUTF8Char((String) data[2]));
			// inscEst and cnpj are copied as read, without passing through clearInvalidUTF8Char.
			empresa.setInscEstadual((String) data[3]);
			empresa.setCnpj((String) data[4]);
			empresa.setIdPessoa((Long) data[5]);
			empresa.setAtivo((Short) data[6]);

			toRet.add(empresa);
		}

		return toRet;
	}

	/**
	 * Counts distinct companies with the same three inner joins and the same three-way OR as
	 * findEmpresa. Only the alias name for empresaDados differs (empDad instead of empD).
	 */
	public Integer rowCountEmpresa(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Empresa.class);

		c.createAlias("empresaDados", "empDad");
		c.createAlias("pessoa", "pes");
		c.createAlias("pes.complemento", "comp");

		c.add(Restrictions.or(Restrictions.ge("empDad.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("pes.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("comp.dataAtualizacao", new Date(lastSinc))));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of base price tables changed since lastSinc, with dataInicial and dataFinal
	 * converted to epoch milliseconds. The inner join on empresa drops tables without a company.
	 */
	public List<TabelaPrecoBaseLocal> findTabelaPrecoBase(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBase.class);

		c.createAlias("empresa", "emp");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("dataInicial"));
		fields.add(Projections.property("dataFinal"));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("emp.identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		ArrayList<TabelaPrecoBaseLocal> toRet = new ArrayList<TabelaPrecoBaseLocal>();
		for (Object[] data : res) {
			TabelaPrecoBaseLocal tabela = new TabelaPrecoBaseLocal();
			tabela.setIdentificador((Long) data[0]);
			// getTime is called with no null check, so a table with a null dataInicial or
			// dataFinal throws NullPointerException and fails the whole page.
			tabela.setDataInicial(((Date) data[1]).getTime());
			tabela.setDataFinal(((Date) data[2]).getTime());
			tabela.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[3]));
			tabela.setIdEmpresa((Long) data[4]);

			toRet.add(tabela);
		}

		return toRet;
	}

	/**
	 * Counts distinct base price tables with the same empresa inner join and date filter as
	 * findTabelaPrecoBase.
	 */
	public Integer rowCountTabelaPrecoBase(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBase.class);

		c.createAlias("empresa", "emp");

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of product rows of a base price table, changed since lastSinc. The projection
	 * has 13 columns: the product and table identifiers, percentage and value limits, the default
	 * and min/max commission, the bonus and ativo. produto and tabelaPrecoBase are inner joins.
	 */
	public List<TabelaPrecoBaseProdLocal> findTabelaPrecoBaseProduto(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabelaPrecoBase", "tab");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("prod.identificador"));
		fields.add(Projections.property("percMaximo"));
		fields.add(Projections.property("percMinimo"));
		fields.add(Projections.property("valorVenda"));
		fields.add(Projections.property("percComissaoPadrao"));
		// The table identifier is projected at position 6, after the price columns. This is why
		// setIdTabelaPrecoBase below reads data[6] and not data[2].
		fields.add(Projections.property("tab.identificador"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("percBonusRep"));
		fields.add(Projections.property("percMinimoComissao"));
		fields.add(Projections.property("percMaximoComissao"));
		fields.add(Projections.property("valorMinimo"));
		fields.add(Projections.property("valorMaximo"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		ArrayList<TabelaPrecoBaseProdLocal> toRet = new ArrayList<TabelaPrecoBaseProdLocal>();
		for (Object[] data : res) {
			TabelaPrecoBaseProdLocal tabelaBaseProd = new TabelaPrecoBaseProdLocal();
			tabelaBaseProd.setIdentificador((Long) data[0]);
			tabelaBaseProd.setIdProduto((Long) data[1]);
			tabelaBaseProd.setPercMaximo((Double) data[2]);
			tabelaBaseProd.setPercMinimo((Double) data[3]);
			// valorVenda is stored through setValorSugerido.
			tabelaBaseProd.setValorSugerido((Double) data[4]);
			tabelaBaseProd.setPercComissaoPadrao((Double) data[5]);
			tabelaBaseProd.setIdTabelaPrecoBase((Long) data[6]);
			tabelaBaseProd.setAtivo((Short) data[7]);
			tabelaBaseProd.setPercBonusRep((Double) data[8]);
			tabelaBaseProd.setPercMinimoComissao((Double) data[9]);
			tabelaBaseProd.setPercMaximoComissao((Double) data[10]);
			tabelaBaseProd.setValorMinimo((Double) data[11]);
			tabelaBaseProd.setValorMaximo((Double) data[12]);

			toRet.add(tabelaBaseProd);
		}

		return toRet;
	}

	/**
	 * Counts distinct TabelaPrecoBaseProduto rows with the same two inner joins and the same date
	 * filter as findTabelaPrecoBaseProduto.
	 */
	public Integer rowCountTabelaPrecoBaseProduto(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabelaPrecoBase", "tab");

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of links between a base price table and a federative unit, changed since
	 * lastSinc. Both sides are inner joins. Each link carries the unit identifier, the table
	 * identifier and an ativo flag.
	 */
	public List<TabelaPrecoBaseUFLocal> findTabelaPrecoBaseUF(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseUF.class);

		c.createAlias("unidadeFederativa", "uf");
		c.createAlias("tabelaPrecoBase", "tab");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("uf.identificador"));
		fields.add(Projections.property("tab.identificador"));
		fields.add(Projections.property("ativo"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		ArrayList<TabelaPrecoBaseUFLocal> toRet = new ArrayList<TabelaPrecoBaseUFLocal>();
		for (Object[] data : res) {
			TabelaPrecoBaseUFLocal tabUF = new TabelaPrecoBaseUFLocal();
			tabUF.setIdentificador((Long) data[0]);
			tabUF.setIdUnidadeFederativa((Long) data[1]);
			tabUF.setIdTabelaPrecoBase((Long) data[2]);
			tabUF.setAtivo((Short) data[3]);

			toRet.add(tabUF);
		}

		return toRet;
	}

	/**
	 * Counts distinct TabelaPrecoBaseUF rows with the same two inner joins and the same date
	 * filter as findTabelaPrecoBaseUF.
	 */
	public Integer rowCountTabelaPrecoBaseUF(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseUF.class);

		c.createAlias("unidadeFederativa", "uf");
		c.createAlias("tabelaPrecoBase", "tab");

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}
	
	/**
	 * Returns a page of users with no date filter, so lastSinc is not applied and every call pages
	 * through all users. For each user it runs an extra query for the stock centre. After the page
	 * is built, it merges the sales allowance amounts returned by the verba DAO into the matching
	 * users.
	 */
	public List<UsuarioLocal> findDataUsuarios(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Usuario.class);

		c.createAlias("pessoa", "p");
		c.createAlias("login", "l");
		// The group join is LEFT_OUTER_JOIN, so users without a mobile group are kept and receive
		// a null identificadorGrupo.
		c.createAlias("grupoUsuariosMobile", "g", JoinType.LEFT_OUTER_JOIN);

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("l.login"));
		fields.add(Projections.property("l.senha"));
		fields.add(Projections.property("p.ativo"));
		fields.add(Projections.property("p.identificador"));
		fields.add(Projections.property("g.identificador"));
		fields.add(Projections.property("percDescontoPedido"));
		fields.add(Projections.property("valorLibetacaoOrdemCompra"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<UsuarioLocal> toRet = new ArrayList<UsuarioLocal>();
		for (Object[] data : res) {
			UsuarioLocal user = new UsuarioLocal();

			user.setIdentificador((Long) data[0]);
			user.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			user.setLogin(StringUtil.clearInvalidUTF8Char((String) data[2]));
			user.setSenha((String) data[3]);
			user.setAtivo((Short) data[4]);
			user.setIdPessoa((Long) data[5]);
			user.setIdentificadorGrupo((Long) data[6]);
			user.setPercDescontoPedido((Double) data[7]);
			user.setValorLiberacaoOC((Double) data[8]);
			// getCentroEstoqueRet runs one query per user on the same session. A page of 200 users
			// therefore issues 200 more queries.
			user.setIdCentroEstoque(getCentroEstoqueRet(user.getIdPessoa()));

			toRet.add(user);
		}

		// pesquisarVerbasVendaRepGeral takes no page or person argument. Each map it returns is
		// read through the keys ID_PESSOA and VALOR_VERBA.
		List<HashMap> data = CoreDAOFactory.getInstance().getDAOVerbaVendaRepItem().pesquisarVerbasVendaRepGeral();

		// For each allowance map, the inner loop scans the page and stops at the first user whose
		// idPessoa matches. A user with no matching map keeps whatever valorVerbaRep the transfer
		// object starts with. If two maps share an ID_PESSOA, the later one overwrites the earlier
		// value.
		for (HashMap h : data) {
			Long idPessoa = (Long) h.get("ID_PESSOA");
			for (UsuarioLocal u : toRet) {
				// getIdPessoa comes from p.identificador through an inner join, so it is not null
				// here. equals on Long compares values, which a == on boxed Long would not
				// guarantee.
				if (u.getIdPessoa().equals(idPessoa)) {
					Double valorVerba = (Double) h.get("VALOR_VERBA");

					u.setValorVerbaRep(valorVerba);

					break;
				}
			}
		}

		return toRet;
	}
	
	/**
	 * Returns the stock centre identifier of a Representante whose person has the given
	 * identifier, or null when there is no such representative. Because centroEstoque is an inner
	 * join, a representative without a stock centre also yields null. The query has no order, so
	 * if several representatives match, which one is returned is not fixed.
	 */
	private Long getCentroEstoqueRet(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Representante.class);

		c.createAlias("pessoa", "p");
		c.createAlias("centroEstoque", "c");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.property("c.identificador"));
		c.setProjection(fields);

		c.add(Restrictions.eq("p.identificador", idPessoa));

		// limita linha caso a consulta retorne mais de uma linha.
		c.setMaxResults(1);

		return (Long) c.uniqueResult();
	}

	/**
	 * Counts distinct users that have both a person and a login, through inner joins. There is no
	 * date restriction, so lastSinc is not applied, and the group association is not joined.
	 */
	public Integer rowCountUsuarios(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Usuario.class);

		c.createAlias("pessoa", "p");
		c.createAlias("login", "l");

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	/**
	 * Returns a page of carriers in which the carrier row or its person changed since lastSinc.
	 * The person is an inner join. Each row maps to the carrier identifier, the person's nome
	 * (cleaned) and the person's ativo flag.
	 */
	public List<TransportadorLocal> findDataTransportador(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Transportador.class);
		c.createAlias("pessoa", "p");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("p.ativo"));
		
		// The OR makes a change to the person record alone enough to resend the carrier.
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<TransportadorLocal> toRet = new ArrayList<TransportadorLocal>();
		
		for (Object[] data : res) {
			TransportadorLocal user = new TransportadorLocal();
			user.setIdentificador((Long) data[0]);
			user.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			user.setAtivo((Short) data[2]);
			
			toRet.add(user);
		}
		
		return toRet;
	}	
	
	/**
	 * Counts distinct carriers with the same person inner join and the same two-date OR as
	 * findDataTransportador.
	 */
	public Integer rowCountTransportador(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Transportador.class);
		c.createAlias("pessoa", "p");
		
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}
	
	/**
	 * Returns a page of customers, 30 columns each, drawn from the person, complement, address,
	 * city, UF, financial data and optional billing defaults. A customer is resent when any of
	 * eleven related dataAtualizacao values is at or after lastSinc. Every inner-joined
	 * association must exist, otherwise the customer is missing from the result.
	 */
	public List<ClienteLocal> findDataCliente(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		// unidadeFatClientes is a collection, so this inner join produces one SQL row per billing
		// unit and drops customers that have none. No unit column is projected, so DISTINCT folds
		// those rows back into one per customer when the other columns agree.
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");
		c.createAlias("faturamento", "f");
		c.createAlias("financeiro", "fin");
		// The five left outer joins from here down keep customers whose freight type, payment
		// condition, price region or representative is unset. The matching identifiers then arrive
		// as null.
		c.createAlias("f.tipoFrete", "t", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("f.condicaoPagamento", "cond", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("f.regiaoTabPrecoDinamica", "reg", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("f.representante", "r", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("r.pessoa", "rpes", JoinType.LEFT_OUTER_JOIN);
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("c.cnpj"));
		fields.add(Projections.property("c.inscEst"));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("p.nomeFantasia"));
		fields.add(Projections.property("c.emailPrincipal"));
		fields.add(Projections.property("e.cep"));
		fields.add(Projections.property("e.logradouro"));
		fields.add(Projections.property("e.bairro"));
		fields.add(Projections.property("e.numero"));
		fields.add(Projections.property("e.complemento"));
		fields.add(Projections.property("uf.identificador"));
		fields.add(Projections.property("cid.identificador"));
		fields.add(Projections.property("p.observacao"));
		fields.add(Projections.property("p.ativo"));
		fields.add(Projections.property("p.identificador"));		
		// The representative's person identifier is sent, not the Representante identifier itself.
		fields.add(Projections.property("rpes.identificador"));
		fields.add(Projections.property("p.longitude"));
		fields.add(Projections.property("p.latitude"));
		fields.add(Projections.property("p.distanciaKm"));
		fields.add(Projections.property("cond.identificador"));
		fields.add(Projections.property("t.identificador"));
		fields.add(Projections.property("fin.limiteCredito"));
		fields.add(Projections.property("fin.diasVigorLimiteCred"));
		fields.add(Projections.property("fin.dataLiberacaoCredito"));
		fields.add(Projections.property("fin.habilParaCompra"));
		fields.add(Projections.property("fin.naoAvaliarFinanceiro"));
		fields.add(Projections.property("c.fone1"));
		fields.add(Projections.property("c.cel1"));
		fields.add(Projections.property("reg.identificador"));

		// The OR spans the customer, person, each billing unit with its address, city and UF, the
		// complement, the main city and UF, the financial data and the main address. Touching any
		// one of them resends the whole customer row.
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("fin.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))	
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<ClienteLocal> toRet = new ArrayList<ClienteLocal>();
		
		for (Object[] data : res) {
			ClienteLocal cliente = new ClienteLocal();
			cliente.setIdClienteMentor((Long) data[0]);
			cliente.setCnpj((String) data[1]);
			cliente.setInscEstadual((String) data[2]);
			cliente.setNome(StringUtil.clearInvalidUTF8Char((String) data[3]));
			cliente.setNomeFantasia(StringUtil.clearInvalidUTF8Char((String) data[4]));
			cliente.setEmail(StringUtil.clearInvalidUTF8Char((String) data[5]));
			cliente.setCep((String) data[6]);
			cliente.setEndereco(StringUtil.clearInvalidUTF8Char((String) data[7]));
			cliente.setBairro(StringUtil.clearInvalidUTF8Char((String) data[8]));
			cliente.setNumero(StringUtil.clearInvalidUTF8Char((String) data[9]));
			cliente.setComplemento(StringUtil.clearInvalidUTF8Char((String) data[10]));
			cliente.setIdUFCliente((Long) data[11]);
			cliente.setIdCidade((Long) data[12]);
			cliente.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[13]));
			cliente.setAtivo((Short) data[14]);
			cliente.setIdPessoa((Long) data[15]);
			cliente.setIdPessoaRepresentante((Long) data[16]);
			cliente.setLongitude((Double) data[17]);
			cliente.setLatitude((Double) data[18]);
			cliente.setDistancia((Double) data[19]);
			cliente.setIdCondPagamento((Long) data[20]);
			cliente.setIdTipoFrete((Long) data[21]);			
			
			// The release date at position 24 is read before positions 22 and 23 are mapped. A
			// null date becomes 0L, so 0 stands for no release date rather than the epoch.
			Date aux = (Date) data[24];
			cliente.setLimiteCredito((Double) data[22]);
			cliente.setDiasValidade((Integer) data[23]);
			cliente.setDataLiberacao(aux != null ? aux.getTime() : 0L);
			// habilParaCompra is read as Integer, while the neighbouring flag naoAvaliarFinanceiro
			// is a Short.
			cliente.setHabilitarParaCompras((Integer) data[25]);
			cliente.setNaoAvaliarFinanceiro((Short) data[26]);
			cliente.setTelefone((String) data[27]);
			cliente.setCelular((String) data[28]);			
			// reg.identificador comes from the left-joined price region and may be null.
			cliente.setIdRegiaoTabPrecoDinamica((Long) data[29]);
			
			toRet.add(cliente);
			
		}
		
		return toRet;
	}
	
	/**
	 * Counts distinct customers whose own row or any of the ten related records changed since
	 * lastSinc. Every join here is an inner join, including the collection join on billing units,
	 * so customers without a billing unit or without financial data are not counted.
	 */
	public Integer rowCountCliente(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		c.createAlias("financeiro", "fin");
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");

		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("fin.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}	
	
	
	/**
	 * Returns a page of suppliers with 16 columns drawn from the person, complement, address, city
	 * and UF. The supplier is resent when any of six dataAtualizacao values reaches lastSinc. All
	 * five joins are inner, so a supplier lacking an address, city or complement is dropped.
	 */
	public List<FornecedorLocal> findDataFornecedor(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Fornecedor.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("c.cnpj"));
		fields.add(Projections.property("c.inscEst"));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("p.nomeFantasia"));
		fields.add(Projections.property("c.emailPrincipal"));
		fields.add(Projections.property("e.cep"));
		fields.add(Projections.property("e.logradouro"));
		fields.add(Projections.property("e.bairro"));
		fields.add(Projections.property("e.numero"));
		fields.add(Projections.property("e.complemento"));
		fields.add(Projections.property("uf.identificador"));
		fields.add(Projections.property("cid.identificador"));
		fields.add(Projections.property("p.observacao"));
		fields.add(Projections.property("p.ativo"));
		fields.add(Projections.property("p.identificador"));		

		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))	
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<FornecedorLocal> toRet = new ArrayList<FornecedorLocal>();
		
		for (Object[] data : res) {
			FornecedorLocal fornecedor = new FornecedorLocal();
			fornecedor.setIdFornecedorMentor((Long) data[0]);
			fornecedor.setCnpj((String) data[1]);
			fornecedor.setInscEstadual((String) data[2]);
			fornecedor.setNome(StringUtil.clearInvalidUTF8Char((String) data[3]));
			fornecedor.setNomeFantasia(StringUtil.clearInvalidUTF8Char((String) data[4]));
			fornecedor.setEmail(StringUtil.clearInvalidUTF8Char((String) data[5]));
			fornecedor.setCep((String) data[6]);
			fornecedor.setEndereco(StringUtil.clearInvalidUTF8Char((String) data[7]));
			fornecedor.setBairro(StringUtil.clearInvalidUTF8Char((String) data[8]));
			fornecedor.setNumero(StringUtil.clearInvalidUTF8Char((String) data[9]));
			fornecedor.setComplemento(StringUtil.clearInvalidUTF8Char((String) data[10]));
			// The supplier's UF identifier is stored through setIdUFCliente, the setter the
			// transfer object exposes.
			fornecedor.setIdUFCliente((Long) data[11]);
			fornecedor.setIdCidade((Long) data[12]);
			fornecedor.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[13]));
			fornecedor.setAtivo((Short) data[14]);
			fornecedor.setIdPessoa((Long) data[15]);
			
			toRet.add(fornecedor);
		}
		
		return toRet;
	}
	
	/**
	 * Counts distinct suppliers joined to their person, complement, address, city and UF, and also
	 * to unidadesFatForn and its address, city and UF. Because these are inner joins, only
	 * suppliers with at least one billing unit that has a full address are counted. The OR checks
	 * nine dates.
	 */
	public Integer rowCountFornecedor(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Fornecedor.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		c.createAlias("unidadesFatForn", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");

		c.add(Restrictions.or(
						Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
						Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))
						)
				);
		
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}	
	

	/**
	 * Returns a page of customer billing units, rooted at Cliente, so each row is one (customer,
	 * unit) pair: position 0 is the customer identifier and position 1 is the unit identifier.
	 * Rows are ordered by customer identifier only. As a result, a customer with several units
	 * yields adjacent rows whose relative order is not fixed.
	 */
	public List<UnidadeFatClienteLocal> findDataUnidadeFatCliente(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");
	
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("u.identificador"));
		fields.add(Projections.property("u.descricao"));
		fields.add(Projections.property("u.inscricaoEstadual"));
		fields.add(Projections.property("uFU.identificador"));
		fields.add(Projections.property("cidU.identificador"));
		

		// A change to the customer, its person, the unit, or the unit's address, city or UF
		// resends every unit of that customer that matches the joins.
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(fields);
		
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		
		List<Object[]> res = c.list();
		
		List<UnidadeFatClienteLocal> toRet = new ArrayList<UnidadeFatClienteLocal>();
		
		for (Object[] data : res) {
			UnidadeFatClienteLocal unidade = new UnidadeFatClienteLocal();
			unidade.setIdCliente((Long) data[0]);
			unidade.setIdentificador((Long) data[1]);			
			unidade.setNome(StringUtil.clearInvalidUTF8Char((String) data[2]));
			unidade.setInscEstadual((String) data[3]);
			// The city and UF come from positions 5 and 4, because the projection lists UF before
			// city while the setters are called city first.
			unidade.setIdCidadeUnidadeFat((Long) data[5]);
			unidade.setIdUFUnidadeFat((Long) data[4]);
			
			toRet.add(unidade);
		}
		
		return toRet;
	}
	


	/**
	 * Counts distinct customers, not units, through the person, complement, main address chain and
	 * the billing unit chain, all inner joins. A customer is counted when any of ten dates is at
	 * or after lastSinc.
	 */
	public Integer rowCountUnidadeFatCliente(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
	
		Criteria c = s.createCriteria(Cliente.class);
		c.createAlias("pessoa", "p");
		c.createAlias("p.complemento", "c");
		c.createAlias("p.endereco", "e");
		c.createAlias("e.cidade", "cid");
		c.createAlias("cid.uf", "uf");
		c.createAlias("unidadeFatClientes", "u");
		c.createAlias("u.endereco", "endU");
		c.createAlias("endU.cidade", "cidU");
		c.createAlias("cidU.uf", "uFU");

		c.add(Restrictions.or(			
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("u.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))
				)
		);
		
		c.setProjection(Projections.countDistinct("identificador"));
		
		Long ret = (Long) c.uniqueResult();
		
		if (ret == null) {
			ret = 0L;
		}
		
		return ret.intValue();
	}

    /**
     * Returns a page of supplier billing units, rooted at Fornecedor, one row per (supplier, unit)
     * pair with the unit's description, state registration, UF and city. The OR covers the
     * supplier, its person, and the unit's address, city and UF dates. The date on the unit row
     * itself is not part of it.
     */
    @SuppressWarnings("unchecked")
    public List<UnidadeFatFornecedorLocal> findDataUnidadeFatFornecedor(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Fornecedor.class);
        c.createAlias("pessoa", "p");
        c.createAlias("unidadesFatForn", "u");
        c.createAlias("u.endereco", "endU");
        c.createAlias("endU.cidade", "cidU");
        c.createAlias("cidU.uf", "uFU");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("u.identificador"));
        fields.add(Projections.property("u.descricao"));
        fields.add(Projections.property("u.inscricaoEstadual"));
        fields.add(Projections.property("uFU.identificador"));
        fields.add(Projections.property("cidU.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc))
                ));
        c.setProjection(fields);
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        UnidadeFatFornecedorLocal unidade;
        List<UnidadeFatFornecedorLocal> toRet = new ArrayList<UnidadeFatFornecedorLocal>();
        for (Object[] data : res) {
            unidade = new UnidadeFatFornecedorLocal();
            unidade.setIdFornecedor((Long) data[0]);
            unidade.setIdentificador((Long) data[1]);
            unidade.setNome(StringUtil.clearInvalidUTF8Char((String) data[2]));
            unidade.setInscEstadual((String) data[3]);
            // As in the customer version, the city comes from position 5 and the UF from position
            // 4.
            unidade.setIdCidadeUnidadeFat((Long) data[5]);
            unidade.setIdUFUnidadeFat((Long) data[4]);
            toRet.add(unidade);
        }
        return toRet;
    }

    /**
     * Counts distinct suppliers, not units, that have a person, complement, main address, city, UF
     * and at least one billing unit with a full address. A supplier is counted when any of nine
     * dates reaches lastSinc.
     */
    public Integer rowCountUnidadeFatFornecedor(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Fornecedor.class);
        c.createAlias("pessoa", "p");
        c.createAlias("p.complemento", "c");
        c.createAlias("p.endereco", "e");
        c.createAlias("e.cidade", "cid");
        c.createAlias("cid.uf", "uf");
        c.createAlias("unidadesFatForn", "u");
        c.createAlias("u.endereco", "endU");
        c.createAlias("endU.cidade", "cidU");
        c.createAlias("cidU.uf", "uFU");

        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("uf.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("endU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("cidU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("uFU.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("e.dataAtualizacao", new Date(lastSinc))));

        c.setProjection(Projections.countDistinct("identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of products, reached through TabelaPrecoBaseProduto, so only products listed
     * in at least one base price table row are sent. Every projected column belongs to the product
     * or its unit, especie or subEspecie. DISTINCT therefore turns a product listed in several
     * tables into a single row. A change to a price row, the product or its unit of measure
     * resends the product.
     */
    @SuppressWarnings({"unchecked"})
    public List<ProdutoLocal> findDataProduto(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.unidadeMedida", "u");
        // especie and subEspecie are inner joins, so products without either are not sent.
        c.createAlias("p.especie", "e");
        c.createAlias("p.subEspecie", "s");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("p.identificador")));
        fields.add(Projections.property("p.nome"));
        fields.add(Projections.property("p.codigoAuxiliar"));
        fields.add(Projections.property("u.sigla"));
        fields.add(Projections.property("p.ativo"));
        fields.add(Projections.property("p.pesoUnitario"));
        fields.add(Projections.property("p.qtdMinVenda"));
        fields.add(Projections.property("p.volume"));
        fields.add(Projections.property("p.observacao"));
        fields.add(Projections.property("p.qtdVolume"));
        fields.add(Projections.property("p.qtdeNaoFracionada"));
        fields.add(Projections.property("e.identificador"));
        fields.add(Projections.property("s.identificador"));

        c.setProjection(fields);
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        ProdutoLocal produto;
        List<ProdutoLocal> toRet = new ArrayList<ProdutoLocal>();
        for (Object[] data : res) {
            produto = new ProdutoLocal();
            produto.setIdentificador((Long) data[0]);
            produto.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
            produto.setCodigoAuxiliar(StringUtil.clearInvalidUTF8Char((String) data[2]));
            produto.setSiglaUN(StringUtil.clearInvalidUTF8Char((String) data[3]));
            produto.setAtivo((Short) data[4]);
            produto.setPesoUnitario((Double) data[5]);
            produto.setQtdMinVenda((Double) data[6]);
            produto.setVolume((Double) data[7]);
            // observacao is copied as read, without passing through clearInvalidUTF8Char, unlike
            // nome and codigoAuxiliar.
            produto.setObservacao((String) data[8]);
            produto.setQtdVolume((Double) data[9]);
            produto.setQtdeNaoFracionada((Short) data[10]);
            produto.setIdEspecie((Long) data[11]);
            produto.setIdSubespecie((Long) data[12]);
            toRet.add(produto);
        }
        return toRet;
    }

    /**
     * Counts distinct root identifiers, that is TabelaPrecoBaseProduto rows under alias t,
     * matching the three-date OR. especie and subEspecie are not joined here.
     */
    public Integer rowCountProduto(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.unidadeMedida", "u");
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of product grade colours, walking from a base price table row through the
     * product and its gradesProduto to gradesCores and the colour name. Each row holds the
     * grade-colour identifier, the product identifier, the colour name, qtdGradeRateio and
     * gradePreferencial. Changes to any of the six joined records resend the row.
     */
    @SuppressWarnings("unchecked")
    public List<GradeProdutoLocal> findDataGradesProduto(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.gradesProduto", "gc");
        c.createAlias("gc.gradesCores", "g");
        c.createAlias("g.cor", "c");
        c.createAlias("p.unidadeMedida", "u");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("g.identificador")));
        fields.add(Projections.property("p.identificador"));
        fields.add(Projections.property("c.nome"));
        fields.add(Projections.property("g.qtdGradeRateio"));
        fields.add(Projections.property("g.gradePreferencial"));
        c.setProjection(fields);
        // ne excludes rows whose gradePrincipal is 1. Under SQL comparison rules, it also excludes
        // rows where gradePrincipal is null.
        c.add(Restrictions.ne("g.gradePrincipal", (short) 1));
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("gc.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("g.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        GradeProdutoLocal grade;
        List<GradeProdutoLocal> grades = new ArrayList<GradeProdutoLocal>();
        for (Object[] data : res) {
            grade = new GradeProdutoLocal();
            grade.setIdentificador((Long) data[0]);
            grade.setIdProduto((Long) data[1]);
            grade.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[2]));
            grade.setQtdGradeRateio((Double) data[3]);
            grade.setGradePreferencial((Short) data[4]);
            grades.add(grade);
        }
        return grades;
    }

    /**
     * Counts distinct gc.identificador, the gradesProduto rows, over the same joins and six-date
     * OR as findDataGradesProduto. No gradePrincipal restriction is applied.
     */
    public Integer rowCountGradesProduto(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class, "t");
        c.createAlias("produto", "p");
        c.createAlias("p.gradesProduto", "gc");
        c.createAlias("gc.gradesCores", "g");
        c.createAlias("g.cor", "c");
        c.createAlias("p.unidadeMedida", "u");
        c.setProjection(Projections.countDistinct("gc.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("t.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("p.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("gc.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("g.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("c.dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("u.dataAtualizacao", new Date(lastSinc))
                ));

        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns every technical-sheet entry for one product as maps, with no paging and no date
     * filter. AliasToEntityMapResultTransformer turns each row into a Map keyed by the projection
     * aliases. The raw List holds maps, not transfer objects.
     */
    public List findFichaTecnicaProduto(Long idProd) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ItemInfAdicionalProdInf.class);
        c.createAlias("itensModeloFichaTecnica", "i");
        c.createAlias("infAdicionalProdInf", "inf");
        c.createAlias("inf.infAdicionalProduto", "infProd");
        c.createAlias("infProd.produto", "prod");

        ProjectionList fields = Projections.projectionList();
        // The aliases DESCRICAO and VALOR become the map keys that callers read. DISTINCT folds
        // entries whose description and value are both equal.
        fields.add(Projections.distinct(Projections.alias(Projections.property("i.descricao"), "DESCRICAO")));
        fields.add(Projections.alias(Projections.property("valor"), "VALOR"));

        c.setProjection(fields);
        c.add(Restrictions.eq("prod.identificador", idProd));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Returns one map per InfAdicionalProdImg of the given product, keyed IMAGEM, with no
     * DISTINCT, paging or date filter.
     */
    public List findImagensProduto(Long idProd) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(InfAdicionalProdImg.class);
        c.createAlias("infAdicionalProduto", "infProd");
        c.createAlias("infProd.produto", "prod");

        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.alias(Projections.property("imagem"), "IMAGEM"));
        c.setProjection(fields);
        c.add(Restrictions.eq("prod.identificador", idProd));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Returns a page of purchase orders with fechada equal to 0 and no release record, changed
     * since lastSinc. The projection has 19 columns: dates, values, the condition, billing unit
     * and company identifiers, and the release fields. condicaoPagamento, unidadeFatFornecedor and
     * empresa are inner joins.
     */
    @SuppressWarnings("unchecked")
    public List<OrdemCompraLocal> findDataOrdemCompra(Long lastSinc, Integer registroInicial,
            Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(OrdemCompra.class);
        c.createAlias("condicaoPagamento", "c");
        c.createAlias("unidadeFatFornecedor", "u");
        c.createAlias("empresa", "e");
        c.createAlias("liberacaoOrdemCompra", "l", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("dataCadastro"));
        fields.add(Projections.property("dataEmissao"));
        fields.add(Projections.property("dataPrevChegada"));
        fields.add(Projections.property("dataPrevFaturamento"));
        fields.add(Projections.property("observacao"));
        fields.add(Projections.property("valorProduto"));
        fields.add(Projections.property("valorTotal"));
        fields.add(Projections.property("valorFrete"));
        fields.add(Projections.property("valorSeguro"));
        fields.add(Projections.property("valorDespAcess"));
        fields.add(Projections.property("c.identificador"));
        fields.add(Projections.property("u.identificador"));
        fields.add(Projections.property("fechada"));
        fields.add(Projections.property("l.identificador"));
        fields.add(Projections.property("l.dataCadastro"));
        fields.add(Projections.property("parcelas"));
        fields.add(Projections.property("valorDesconto"));
        fields.add(Projections.property("e.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.eq("fechada", (short) 0));
        // The release is left-joined and then required to be absent, so only orders with no
        // liberacaoOrdemCompra remain. Under this filter the projected l.identificador and
        // l.dataCadastro come back null.
        c.add(Restrictions.isNull("l.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))
                ));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        OrdemCompraLocal ordemCompra;
        List<OrdemCompraLocal> toRet = new ArrayList<OrdemCompraLocal>();
        for (Object[] data : res) {
            ordemCompra = new OrdemCompraLocal();
            ordemCompra.setIdentificador((Long) data[0]);
            Date dataAux = (Date) data[1];
            // Missing dates map to a null Long, unlike findDataCliente, which substitutes 0L.
            ordemCompra.setDataCadastro(dataAux != null ? dataAux.getTime() : null);
            dataAux = (Date) data[2];
            ordemCompra.setDataEmissao(dataAux != null ? dataAux.getTime() : null);
            dataAux = (Date) data[3];
            ordemCompra.setDataPrevChegada(dataAux != null ? dataAux.getTime() : null);
            dataAux = (Date) data[4];
            ordemCompra.setDataPrevFaturamento(dataAux != null ? dataAux.getTime() : null);
            ordemCompra.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[5]));
            // valorProduto is stored through setValorLiquido.
            ordemCompra.setValorLiquido((Double) data[6]);
            ordemCompra.setValorTotal((Double) data[7]);
            ordemCompra.setValorFrete((Double) data[8]);
            ordemCompra.setValorSeguro((Double) data[9]);
            ordemCompra.setValorDespAcess((Double) data[10]);
            ordemCompra.setIdCondicoesPagamento((Long) data[11]);
            ordemCompra.setIdUnidadeFatFornecedor((Long) data[12]);
            ordemCompra.setFechada((Short) data[13]);
            ordemCompra.setIdLiberacao((Long) data[14]);
            dataAux = (Date) data[15];
            ordemCompra.setDataLiberacao(dataAux != null ? dataAux.getTime() : null);
            ordemCompra.setParcelas(StringUtil.clearInvalidUTF8Char((String) data[16]));
            ordemCompra.setValorDesconto((Double) data[17]);
            ordemCompra.setIdEmpresa((Long) data[18]);
            toRet.add(ordemCompra);
        }
        return toRet;
    }

    /**
     * Counts distinct purchase orders under the same open-order, no-release and two-date filters
     * as findDataOrdemCompra. empresa is not joined here.
     */
    public Integer rowCountOrdemCompra(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(OrdemCompra.class);
        c.createAlias("condicaoPagamento", "c");
        c.createAlias("unidadeFatFornecedor", "u");
        c.createAlias("liberacaoOrdemCompra", "l", JoinType.LEFT_OUTER_JOIN);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.eq("fechada", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
                Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))
                ));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of mobile user groups changed since lastSinc. Restrictions.or around a single
     * condition renders as just that condition.
     */
    @SuppressWarnings("unchecked")
    public List<GrupoUsuariosMobileLocal> findGrupoMobile(Long lastSinc, Integer registroInicial, Integer registroFinal) {

        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoUsuariosMobile.class);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        c.setProjection(fields);
        c.add(Restrictions.or(
                Restrictions.ge("dataAtualizacao", new Date(lastSinc))
                ));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        GrupoUsuariosMobileLocal grupo;
        List<GrupoUsuariosMobileLocal> toRet = new ArrayList<GrupoUsuariosMobileLocal>();
        for (Object[] data : res) {
            grupo = new GrupoUsuariosMobileLocal();
            grupo.setIdentificador((Long) data[0]);
            grupo.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            toRet.add(grupo);
        }
        return toRet;
    }

    /**
     * Counts every mobile user group. No date restriction is added, so lastSinc does not narrow
     * the count.
     */
    @SuppressWarnings("unchecked")
    public Integer rowCountGrupoUsuarios(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoUsuariosMobile.class);
        c.setProjection(Projections.countDistinct("identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

	/**
	 * Returns a page of links between a group and a menu node, with no date filter, so every sync
	 * sends all links. The description, path, fixo and nrOrdem come from the node, and liberar
	 * comes from the link itself. Both joins are inner, so links missing a group or a node are
	 * dropped.
	 */
	public List<NodoGrupoMobileLocal> findNodoGrupoMobile(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(NodoGrupoMobile.class);
		c.createAlias("grupoUsuariosMobile", "g");
		c.createAlias("nodoMobile", "n");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("n.descricao"));
		fields.add(Projections.property("g.identificador"));
		fields.add(Projections.property("n.path"));
		fields.add(Projections.property("liberar"));
		fields.add(Projections.property("n.fixo"));
		fields.add(Projections.property("n.nrOrdem"));
		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<NodoGrupoMobileLocal> toRet = new ArrayList<NodoGrupoMobileLocal>();
		for (Object[] data : res){
			NodoGrupoMobileLocal grupo = new NodoGrupoMobileLocal();
			grupo.setIdentificador((Long) data[0]);
			grupo.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			grupo.setIdentificadorGrupo((Long) data[2]);
			grupo.setPath((String) data[3]);
			grupo.setLiberar((Short) data[4]);
			grupo.setFixo((Short) data[5]);
			grupo.setNrOrdem((Integer) data[6]);
			toRet.add(grupo);
		}
		return toRet;
	}

	/**
	 * Counts distinct group-node links with the same two inner joins and, like
	 * findNodoGrupoMobile, no date restriction.
	 */
	public Integer rowCountNodoGrupoMobile(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(NodoGrupoMobile.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("grupoUsuariosMobile", "g");
		c.createAlias("nodoMobile", "n");
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Counts messages updated since lastSinc that either never expire or expire at or after
	 * lastSinc. Expiry is compared with lastSinc, not with the current time. Worked example: with
	 * lastSinc on day 10, a message updated on day 11 and expiring on day 12 is counted, while one
	 * updated on day 11 and expiring on day 9 is not.
	 */
	public Integer rowCountMensagensMobile(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobile.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.and(Restrictions.or(Restrictions.isNull("dataExpira"),Restrictions.ge("dataExpira", new Date(lastSinc))),Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

	/**
	 * Returns a page of mobile messages under the same expiry and update filter as
	 * rowCountMensagensMobile. The inner join on empresa drops messages without a company. A null
	 * postage or expiry date skips its setter, so the transfer object keeps its initial value.
	 */
	public List<MensagemMobileLocal> findMensagensMobile(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobile.class);
		c.createAlias("empresa", "e");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("dataPostagem"));
		fields.add(Projections.property("dataExpira"));
		fields.add(Projections.property("mensagem"));
		fields.add(Projections.property("e.identificador"));
		c.setProjection(fields);
		c.add(Restrictions.and(Restrictions.or(Restrictions.isNull("dataExpira"),Restrictions.ge("dataExpira", new Date(lastSinc))),Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<MensagemMobileLocal> toRet = new ArrayList<MensagemMobileLocal>();
		for (Object[] data : res){
			MensagemMobileLocal grupo = new MensagemMobileLocal();
			grupo.setIdentificador((Long) data[0]);
			grupo.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			Date aux = (Date) data[2];
			if (aux != null)
				grupo.setDataPostagem(aux.getTime());
			aux = (Date) data[3];
			if (aux != null)
				grupo.setDataExpira(aux.getTime());
			grupo.setMensagem(StringUtil.clearInvalidUTF8Char((String) data[4]));
			grupo.setIdEmpresa((Long) data[5]);
			toRet.add(grupo);
		}
		return toRet;
	}

	/**
	 * Asks the balance DAO for the open receivable balances per person as of now, then returns the
	 * size of the full list. lastSinc is not used. A null list counts as 0.
	 */
	public Integer rowCountEstatisticasClienteLocal(Long lastSinc){
		List<SaldoFinanceiroPessoa> res = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoas(
				new Date(), null, null, null, null, null, null, null, null, null,null,
				EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
		return res != null ? res.size() : 0;
	}
	
	/**
	 * Builds one page of customer statistics from two DAO calls: open balances first, then overdue
	 * balances merged into the same customers. lastSinc is not used. Each call receives
	 * registroInicial and registroFinal and pages its own list, so the two pages need not cover
	 * the same customers.
	 */
	public List<EstatisticasClienteLocal> findEstatisticasClienteLocal(Long lastSinc, Integer registroInicial, Integer registroFinal){
		List<SaldoFinanceiroPessoa> res = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoas(
				new Date(), null, null, null, null, null, null, null, null, null,null,
				EnumConstSaldoTitPagRec.TIPO_TITULO_REC, registroInicial, registroFinal, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
		List<EstatisticasClienteLocal> toRet = new ArrayList<EstatisticasClienteLocal>();
		// A single timestamp is taken once, so every statistic in this page carries the same
		// dataConsulta.
		Date atual = new Date();
		for (SaldoFinanceiroPessoa data : res){
			EstatisticasClienteLocal grupo = new EstatisticasClienteLocal();
			grupo.setIdCliente(data.getIdPessoa());
			grupo.setSaldoAberto(data.getValorSaldo());
			grupo.setDataConsulta(atual.getTime());
			toRet.add(grupo);
		}
		
		// Merge overdue balances into the statistics of the same customer
		res = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldosAbertoVencidoPessoas(
				null, null, null, null, null, null, null, null,
				EnumConstSaldoTitPagRec.TIPO_TITULO_REC, null, null, registroInicial, registroFinal, 0, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
		// Each overdue entry is matched by a linear scan of the open-balance list, so the cost
		// grows with open entries times overdue entries. A customer found only in the overdue page
		// gets a new entry with saldoDevedor set and no saldoAberto.
		for (SaldoFinanceiroPessoa data : res){
			EstatisticasClienteLocal grupo = null;
			for (EstatisticasClienteLocal est : toRet){
				// getIdCliente is unboxed with longValue, so a statistic with a null customer
				// identifier would throw here.
				if (est.getIdCliente().longValue() == data.getIdPessoa()){
					grupo = est;
					break;
				}
			}
			
			if (grupo == null){
				grupo = new EstatisticasClienteLocal();
				grupo.setIdCliente(data.getIdPessoa());
				grupo.setDataConsulta(atual.getTime());
				toRet.add(grupo);
			}
			// If the overdue list holds the same person twice, the later value overwrites the
			// earlier one.
			grupo.setSaldoDevedor(data.getValorSaldo());
		}
		return toRet;
	}
	
	/**
	 * Counts distinct customer routes with dataAtualizacao at or after lastSinc, with no joins.
	 */
	public Integer rowCountRotaCliente(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientes.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of customer routes changed since lastSinc. The representative and its person
	 * are left joins, so routes without a representative are kept with null identifiers. Position
	 * 2 is the Representante identifier and position 3 is its person's identifier.
	 */
	public List<RotaClienteLocal> findRotaCliente(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientes.class);
		c.createAlias("representante", "r", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("r.pessoa", "p", JoinType.LEFT_OUTER_JOIN);
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("r.identificador"));
		fields.add(Projections.property("p.identificador"));
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<RotaClienteLocal> toRet = new ArrayList<RotaClienteLocal>();
		for (Object[] data : res){
			RotaClienteLocal rota = new RotaClienteLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setIdRepresentante((Long) data[2]);
			rota.setIdPessoaRepresentante((Long) data[3]);
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct route items changed since lastSinc. Restrictions.and around a single
	 * condition adds nothing beyond that condition.
	 */
	public Integer rowCountRotaClienteItem(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientesItem.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.and(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of route items changed since lastSinc, each with its billing unit, sequence
	 * number, cleaned observation and route identifier. unidadeFatCliente and rotaClientes are
	 * inner joins, so items missing either are dropped.
	 */
	public List<RotaClienteItemLocal> findRotaClienteItem(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(RotaClientesItem.class);
		c.createAlias("unidadeFatCliente", "u");
		c.createAlias("rotaClientes", "r");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("u.identificador"));
		fields.add(Projections.property("nrSequencial"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("r.identificador"));
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<RotaClienteItemLocal> toRet = new ArrayList<RotaClienteItemLocal>();
		for (Object[] data : res){
			RotaClienteItemLocal rota = new RotaClienteItemLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdUnidadeFatCliente((Long) data[1]);
			rota.setNrSequencial((Integer) data[2]);
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[3]));
			rota.setIdRotaCliente((Long) data[4]);
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct message-to-user links where the link or its message changed since lastSinc.
	 * Only the message is joined; the user is not.
	 */
	public Integer rowCountMensagemMobileUsu(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobileUsuario.class);
		c.createAlias("mensagemMobile", "m");		
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)),Restrictions.ge("m.dataAtualizacao", new Date(lastSinc))));		
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of message-to-user links under the same two-date OR as
	 * rowCountMensagemMobileUsu. The user is also joined with an inner join, so links whose user
	 * is missing are not returned.
	 */
	public List<MensagemMobileUsuLocal> findDataMensagemMobileUsu(Long lastSinc, Integer registroInicial, Integer registroFinal){		
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MensagemMobileUsuario.class);
		c.createAlias("mensagemMobile", "m");
		c.createAlias("usuario", "u");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("m.identificador"));
		fields.add(Projections.property("u.identificador"));		
		c.setProjection(fields);
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)),Restrictions.ge("m.dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<MensagemMobileUsuLocal> toRet = new ArrayList<MensagemMobileUsuLocal>();
		for (Object[] data : res){
			MensagemMobileUsuLocal rota = new MensagemMobileUsuLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdentificadorMensagem((Long) data[1]);
			rota.setIdUsuario((Long) data[2]);
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct stock centres changed since lastSinc. The single-argument Restrictions.or is
	 * just that date test.
	 */
	public Integer rowCountCentroEstoque(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CentroEstoque.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of stock centres changed since lastSinc, with the company identifier and the
	 * cleaned descricao and codigo. The inner join on empresa drops centres without a company.
	 */
	public List<CentroEstoqueLocal> findDataCentroEstoque(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CentroEstoque.class);
		c.createAlias("empresa", "e");
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("e.identificador"));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("codigo"));		
		c.setProjection(fields);
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<CentroEstoqueLocal> toRet = new ArrayList<CentroEstoqueLocal>();
		for (Object[] data : res){
			CentroEstoqueLocal rota = new CentroEstoqueLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdEmpresa((Long) data[1]);
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setCodigo(StringUtil.clearInvalidUTF8Char((String) data[3]));
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct rental contracts whose own dataAtualizacao is at or after lastSinc.
	 */
	public Integer rowCountContratos(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ContratoLocacao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

	/**
	 * Returns a page of rented assets (contract items) in which the item or its contract changed
	 * since lastSinc. A change to the contract therefore resends all of its items. contratoLocacao
	 * and ativo are inner joins. A null start or end date skips its setter.
	 */
	public List<ContratoLocacaoBemLocal> findDataContratosBem(Long lastSinc, Integer registroInicial, Integer registroFinal){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ContratoLocacaoBem.class);
		c.createAlias("contratoLocacao", "c");
		c.createAlias("ativo", "a"); 		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("a.identificador"));
		fields.add(Projections.property("c.identificador"));
		fields.add(Projections.property("valorTotal"));
		fields.add(Projections.property("dataInicial"));
		fields.add(Projections.property("dataFinal"));
		c.setProjection(fields);
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)), Restrictions.ge("c.dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);
		List<Object[]> res = c.list();
		List<ContratoLocacaoBemLocal> toRet = new ArrayList<ContratoLocacaoBemLocal>();
		for (Object[] data : res){
			ContratoLocacaoBemLocal rota = new ContratoLocacaoBemLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setIdAtivo((Long) data[1]);
			rota.setIdContrato((Long) data[2]);
			rota.setValorTotal((Double) data[3]);
			Date aux = (Date) data[4];
			if (aux != null)
				rota.setDataInicial(aux.getTime());
			aux = (Date) data[5];
			if (aux != null)
				rota.setDataFinal(aux.getTime());	
			toRet.add(rota);
		}
		return toRet;
	}
	
	public Integer rowCountContratosBem(Long lastSinc){				
		return 0;
	}	
	
	public List<ContratoLocacaoLocal> findDataContratos(Long lastSinc, Integer registroInicial, Integer registroFinal){
		return new ArrayList<ContratoLocacaoLocal>();
	}
	
	/**
	 * Counts distinct equipment rows whose own dataAtualizacao is at or after lastSinc. Vehicle
	 * dates are not checked here.
	 */
	public Integer rowCountAtivos(Long lastSinc){
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Equipamento.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

    /**
     * Returns a page of equipment, with the company, name, model, the vehicle plate and code. A
     * change to the equipment or its vehicle resends it. The vehicle is a left join, so equipment
     * without a vehicle is kept with a null plate.
     */
    public List<AtivosLocal> findDataAtivos(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Equipamento.class);
        c.createAlias("empresa", "e");
        c.createAlias("veiculo", "v", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("e.identificador"));
        fields.add(Projections.property("nome"));
        fields.add(Projections.property("modelo"));
        fields.add(Projections.property("v.placa"));
        fields.add(Projections.property("codigo"));
        c.setProjection(fields);
        // For equipment without a vehicle, v.dataAtualizacao is null and that comparison is not
        // true in SQL. Only the equipment's own date then decides.
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc)), Restrictions.ge("v.dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<AtivosLocal> toRet = new ArrayList<AtivosLocal>();
        for (Object[] data : res) {
            AtivosLocal ativos = new AtivosLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setIdEmpresa((Long) data[1]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[2]));
            ativos.setModelo(StringUtil.clearInvalidUTF8Char((String) data[3]));
            ativos.setPlaca(StringUtil.clearInvalidUTF8Char((String) data[4]));
            ativos.setCodigo(StringUtil.clearInvalidUTF8Char((String) data[5]));
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct stock-centre asset items whose own dataAtualizacao is at or after lastSinc,
     * with no joins.
     */
    public Integer rowCountAtivoCentroEstoque(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ItemAtivoCentroEstoque.class);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.setProjection(Projections.countDistinct("identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of stock-centre asset items with the identifiers of the asset, the contract
     * item, the stock centre, the contract, the grade colour and the product, plus
     * quantidadeMaxima. All eight joins are inner, so an item missing any link in either chain is
     * not returned.
     */
    public List<AtivosCentroEstoqueLocal> findDataAtivoCentroEstoque(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ItemAtivoCentroEstoque.class);
        c.createAlias("ativoCentroEstoque", "ac");
        // The asset and the contract are both reached through ab, the contract item, and not
        // directly from ativoCentroEstoque.
        c.createAlias("ac.ativoBem", "ab");
        c.createAlias("ab.contratoLocacao", "c");
        c.createAlias("ab.ativo", "a");
        c.createAlias("centroEstoque", "cc");
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("a.identificador"));
        fields.add(Projections.property("ab.identificador"));
        fields.add(Projections.property("cc.identificador"));
        fields.add(Projections.property("c.identificador"));
        fields.add(Projections.property("gc.identificador"));
        fields.add(Projections.property("p.identificador"));
        fields.add(Projections.property("quantidadeMaxima"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<AtivosCentroEstoqueLocal> toRet = new ArrayList<AtivosCentroEstoqueLocal>();
        for (Object[] data : res) {
            AtivosCentroEstoqueLocal rota = new AtivosCentroEstoqueLocal();
            rota.setIdentificador((Long) data[0]);
            rota.setIdAtivo((Long) data[1]);
            rota.setIdAtivoBem((Long) data[2]);
            rota.setIdCentroEstoque((Long) data[3]);
            rota.setIdContratoLocacao((Long) data[4]);
            rota.setIdGradeCor((Long) data[5]);
            rota.setIdProduto((Long) data[6]);
            rota.setQuantidadeMaxima((Double) data[7]);
            toRet.add(rota);
        }
        return toRet;
    }

    /**
     * Counts distinct city groups changed since lastSinc.
     */
    public Integer rowCountGrupoCidade(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidades.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of city groups changed since lastSinc, with identifier and cleaned descricao
     * only.
     */
    public List<GrupoCidadesLocal> findGrupoCidades(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidades.class);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<GrupoCidadesLocal> toRet = new ArrayList<GrupoCidadesLocal>();
        for (Object[] data : res) {
            GrupoCidadesLocal ativos = new GrupoCidadesLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct group-to-city links changed since lastSinc, with no joins.
     */
    public Integer rowCountGrupoCidadeCidade(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidadesCidade.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of group-to-city links changed since lastSinc, with the group identifier, the
     * city identifier and ativo. Both sides are inner joins. Only the link's own date is tested,
     * so renaming a city does not resend its links.
     */
    public List<GrupoCidadesCidadeLocal> findGrupoCidadeCidade(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(GrupoCidadesCidade.class);
        c.createAlias("grupoCidades", "g");
        c.createAlias("cidade", "c");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("g.identificador"));
        fields.add(Projections.property("c.identificador"));
        fields.add(Projections.property("ativo"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<GrupoCidadesCidadeLocal> toRet = new ArrayList<GrupoCidadesCidadeLocal>();
        for (Object[] data : res) {
            GrupoCidadesCidadeLocal ativos = new GrupoCidadesCidadeLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setIdGrupoCidades((Long) data[1]);
            ativos.setIdCidade((Long) data[2]);
            ativos.setAtivo((Short) data[3]);
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct dynamic price tables changed since lastSinc.
     */
    public Integer rowCountTabelaPrecosDinamica(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamica.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of dynamic price tables changed since lastSinc, with identifier and cleaned
     * descricao.
     */
    public List<TabelaPrecosDinamicaLocal> findTabelaPrecosDinamica(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamica.class);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<TabelaPrecosDinamicaLocal> toRet = new ArrayList<TabelaPrecosDinamicaLocal>();
        for (Object[] data : res) {
            TabelaPrecosDinamicaLocal ativos = new TabelaPrecosDinamicaLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct dynamic price table conditions whose own dataAtualizacao is at or after
     * lastSinc.
     */
    public Integer rowCountTabelaPrecosDinamicaCond(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaCond.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of dynamic price table conditions with nine columns. The parent table is an
     * inner join, while the base table, the price and commission expression evaluators, the region
     * and the person are left joins. Those five identifiers may therefore be null.
     */
    public List<TabelaPrecosDinamicaCondLocal> findTabelaPrecosDinamicaCond(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaCond.class);
        c.createAlias("tabelaPrecDinamica", "t");
        c.createAlias("tabelaPrecoBase", "tb", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("avaliadorExpressoes", "a", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("avaliadorExpressoesComissao", "ac", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("regiaoTabPrecoDinamica", "r", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("pessoa", "p", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        fields.add(Projections.property("ativo"));
        fields.add(Projections.property("t.identificador"));
        fields.add(Projections.property("tb.identificador"));
        fields.add(Projections.property("a.identificador"));
        fields.add(Projections.property("ac.identificador"));
        fields.add(Projections.property("r.identificador"));
        fields.add(Projections.property("p.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<TabelaPrecosDinamicaCondLocal> toRet = new ArrayList<TabelaPrecosDinamicaCondLocal>();
        for (Object[] data : res) {
            TabelaPrecosDinamicaCondLocal ativos = new TabelaPrecosDinamicaCondLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            ativos.setAtivo((Short) data[2]);
            ativos.setIdTabelaPrecDinamica((Long) data[3]);
            ativos.setIdTabelaPrecoBase((Long) data[4]);
            ativos.setIdAvaliadorExpressoes((Long) data[5]);
            ativos.setIdAvaliadorExpressoesComissao((Long) data[6]);
            ativos.setIdRegiaoTabPrecoDinamica((Long) data[7]);
            ativos.setIdPessoa((Long) data[8]);
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct dynamic price table to company links changed since lastSinc.
     */
    public Integer rowCountTabelaPrecosDinamicaEmp(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaEmp.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of dynamic price table to company links, with the table identifier, the
     * company identifier and ativo. Both joins are inner.
     */
    public List<TabelaPrecosDinamicaEmpLocal> findTabelaPrecosDinamicaEmp(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(TabelaPrecosDinamicaEmp.class);
        c.createAlias("tabelaPrecosDinamica", "t");
        c.createAlias("empresa", "e");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("t.identificador"));
        fields.add(Projections.property("e.identificador"));
        fields.add(Projections.property("ativo"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<TabelaPrecosDinamicaEmpLocal> toRet = new ArrayList<TabelaPrecosDinamicaEmpLocal>();
        for (Object[] data : res) {
            TabelaPrecosDinamicaEmpLocal ativos = new TabelaPrecosDinamicaEmpLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setIdTabelaPrecosDinamica((Long) data[1]);
            ativos.setIdEmpresa((Long) data[2]);
            ativos.setAtivo((Short) data[3]);
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct expression evaluators changed since lastSinc.
     */
    public Integer rowCountAvaliadorExpressoes(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(AvaliadorExpressoes.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of expression evaluators changed since lastSinc, with an optional lookup
     * table identifier. The table is left-joined, so it is null when unset.
     */
    public List<AvaliadorExpressoesLocal> findAvaliadorExpressoes(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(AvaliadorExpressoes.class);
        c.createAlias("avaliadorExpTabExp", "tab", JoinType.LEFT_OUTER_JOIN);
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("descricao"));
        fields.add(Projections.property("tab.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);
        List<Object[]> res = c.list();
        List<AvaliadorExpressoesLocal> toRet = new ArrayList<AvaliadorExpressoesLocal>();
        for (Object[] data : res) {
            AvaliadorExpressoesLocal ativos = new AvaliadorExpressoesLocal();
            ativos.setIdentificador((Long) data[0]);
            ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
            ativos.setIdAvaliadorExpTabExp((Long) data[2]);
            toRet.add(ativos);
        }
        return toRet;
    }

    /**
     * Counts distinct evaluator formulas whose own dataAtualizacao is at or after lastSinc.
     */
    public Integer rowCountAvaliadorExpressoesFormulas(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(AvaliadorExpFormulas.class);
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0L;
        }
        return ret.intValue();
    }

    /**
     * Returns a page of evaluator formulas with their description, application condition, formula
     * text, parent evaluator and ativo. The parent is an inner join, so formulas without an
     * evaluator are dropped.
     */
    public List<AvaliadorExpFormulasLocal> findAvaliadorExpressoesFormulas(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpFormulas.class);
	c.createAlias("avaliadorExpressoes", "a");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));

	fields.add(Projections.property("condAplicacao"));
	fields.add(Projections.property("formula"));

	fields.add(Projections.property("a.identificador"));
	fields.add(Projections.property("ativo"));

	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpFormulasLocal> toRet = new ArrayList<AvaliadorExpFormulasLocal>();
	for (Object[] data : res) {
	    AvaliadorExpFormulasLocal ativos = new AvaliadorExpFormulasLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));

	    // condAplicacao and formula pass through clearInvalidUTF8Char like the description.
	    ativos.setCondAplicacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
	    ativos.setFormula(StringUtil.clearInvalidUTF8Char((String) data[3]));

	    ativos.setIdAvaliadorExpressoes((Long) data[4]);
	    
	    ativos.setAtivo((Short) data[5]);
	    
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts distinct evaluator constants and variables changed since lastSinc.
     */
    public Integer rowCountAvaliadorExpConstVar(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpConstVar.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Returns a page of evaluator constants and variables with nine columns: nome, tipo, valor,
     * the class and field names with their descriptions, and the parent evaluator identifier. The
     * parent is an inner join.
     */
    public List<AvaliadorExpConstVarLocal> findAvaliadorExpConstVar(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpConstVar.class);
        c.createAlias("avaliadorExpressoes", "a");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("nome"));
	fields.add(Projections.property("tipo"));
	fields.add(Projections.property("valor"));

	fields.add(Projections.property("clazz"));
	fields.add(Projections.property("descClazz"));
	fields.add(Projections.property("field"));
	fields.add(Projections.property("descField"));
        
        fields.add(Projections.property("a.identificador"));
        
	c.setProjection(fields);
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpConstVarLocal> toRet = new ArrayList<AvaliadorExpConstVarLocal>();
	for (Object[] data : res) {
	    AvaliadorExpConstVarLocal ativos = new AvaliadorExpConstVarLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ativos.setTipo((Short) data[2]);
	    // valor is read as Double, so only numeric values are carried. The class and field names
	    // that follow are Strings.
	    ativos.setValor((Double) data[3]);

	    ativos.setClazz(StringUtil.clearInvalidUTF8Char((String) data[4]));
	    ativos.setDescClazz(StringUtil.clearInvalidUTF8Char((String) data[5]));
	    ativos.setField(StringUtil.clearInvalidUTF8Char((String) data[6]));
	    ativos.setDescField(StringUtil.clearInvalidUTF8Char((String) data[7]));

            ativos.setIdAvaliadorExpressoes((Long) data[8]);           
	    
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts every AvaliadorExpTabExpValor row. No date restriction is added, so lastSinc has no
     * effect.
     */
    public Integer rowCountAvaliadorExpTabExpValor(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExpValor.class);

	c.setProjection(Projections.countDistinct("identificador"));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Returns a page of lookup table values with no date filter: description, key, class, mobile
     * key, mobile class, usarReflection and the parent table identifier. The parent is an inner
     * join, so values without a table are not returned.
     */
    public List<AvaliadorExpTabExpValorLocal> findAvaliadorExpTabExpValor(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExpValor.class);
        c.createAlias("avaliadorExpTabExp", "a");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));
	fields.add(Projections.property("chave"));
	fields.add(Projections.property("clazz"));
        
        fields.add(Projections.property("chaveMobile"));
	fields.add(Projections.property("clazzMobile"));
	fields.add(Projections.property("usarReflection"));
	fields.add(Projections.property("a.identificador"));
        
	c.setProjection(fields);

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpTabExpValorLocal> toRet = new ArrayList<AvaliadorExpTabExpValorLocal>();
	for (Object[] data : res) {
	    AvaliadorExpTabExpValorLocal ativos = new AvaliadorExpTabExpValorLocal();
	    
            ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ativos.setChave(StringUtil.clearInvalidUTF8Char((String) data[2]));
	    ativos.setClazz(StringUtil.clearInvalidUTF8Char((String) data[3]));
	    
            ativos.setChaveMobile(StringUtil.clearInvalidUTF8Char((String) data[4]));
            ativos.setClazzMobile(StringUtil.clearInvalidUTF8Char((String) data[5]));
	    
	    ativos.setUsarReflection((Short) data[6]);
	    // data[7] is the identifier of the joined avaliadorExpTabExp. It is stored through
	    // setIdAvaliadorExpTabExpValor, the setter as named.
	    ativos.setIdAvaliadorExpTabExpValor((Long) data[7]);
	    
	    toRet.add(ativos);
	}
	return toRet;
    }

    /**
     * Counts every AvaliadorExpTabExp row. There is no date restriction.
     */
    public Integer rowCountAvaliadorExpTabExp(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExp.class);

	c.setProjection(Projections.countDistinct("identificador"));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Returns a page of expression lookup tables with identifier and cleaned descricao. There is
     * no date filter, so each sync pages through the whole table.
     */
    public List<AvaliadorExpTabExpLocal> findAvaliadorExpTabExp(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(AvaliadorExpTabExp.class);

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));
	c.setProjection(fields);

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<AvaliadorExpTabExpLocal> toRet = new ArrayList<AvaliadorExpTabExpLocal>();
	for (Object[] data : res) {
	    AvaliadorExpTabExpLocal ativos = new AvaliadorExpTabExpLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts distinct dynamic price regions changed since lastSinc.
     */
    public Integer rowCountRegiaoTabPrecoDinamica(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(RegiaoTabPrecoDinamica.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Returns a page of dynamic price regions changed since lastSinc, with the city group
     * identifier. The city group is an inner join, so regions without a group are dropped.
     */
    public List<RegiaoTabPrecoDinamicaLocal> findRegiaoTabPrecoDinamica(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(RegiaoTabPrecoDinamica.class);
	c.createAlias("grupoCidades", "g");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("descricao"));
	fields.add(Projections.property("g.identificador"));
	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<RegiaoTabPrecoDinamicaLocal> toRet = new ArrayList<RegiaoTabPrecoDinamicaLocal>();
	for (Object[] data : res) {
	    RegiaoTabPrecoDinamicaLocal ativos = new RegiaoTabPrecoDinamicaLocal();

	    ativos.setIdentificador((Long) data[0]);
	    ativos.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ativos.setIdGrupoCidades((Long) data[2]);
	    toRet.add(ativos);
	}
	return toRet;
    }
    
    /**
     * Counts distinct especies changed since lastSinc.
     */
    public Integer rowCountTabelaEspecie(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(Especie.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Returns a page of especies changed since lastSinc. nome is cleaned and stored through
     * setDescricao.
     */
    public List<EspecieLocal> findEspecie(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(Especie.class);

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("nome"));

	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<EspecieLocal> toRet = new ArrayList<EspecieLocal>();
	for (Object[] data : res) {
	    EspecieLocal especies = new EspecieLocal();

	    especies.setIdentificador((Long) data[0]);
	    especies.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    toRet.add(especies);
	}
	return toRet;
    }

    /**
     * Counts distinct subEspecies changed since lastSinc.
     */
    public Integer rowCountTabelaSubEspecie(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(SubEspecie.class);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }
    
    /**
     * Returns a page of subEspecies changed since lastSinc, with nome stored as descricao and the
     * parent especie identifier. The especie is an inner join.
     */
    public List<SubespecieLocal> findSubEspecie(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(SubEspecie.class);
	c.createAlias("especie", "e");

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("nome"));
	fields.add(Projections.property("e.identificador"));
	c.setProjection(fields);

	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));

	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<SubespecieLocal> toRet = new ArrayList<SubespecieLocal>();
	for (Object[] data : res) {
	    SubespecieLocal especies = new SubespecieLocal();

	    especies.setIdentificador((Long) data[0]);
	    especies.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    especies.setIdEspecie((Long) data[2]);
	    toRet.add(especies);
	}
	return toRet;
    }
    
    /**
     * Counts distinct purchase order items whose own dataAtualizacao is at or after lastSinc. The
     * order and its release are joined, but no fechada or release restriction is applied here.
     */
    public Integer rowCountItemOrdemCompra(Long lastSinc) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(ItemOrdemCompra.class);
	c.createAlias("ordemCompra", "oc");
        c.createAlias("oc.liberacaoOrdemCompra","l", JoinType.LEFT_OUTER_JOIN);

	c.setProjection(Projections.countDistinct("identificador"));
	c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
	Long ret = (Long) c.uniqueResult();
	if (ret == null) {
	    ret = 0l;
	}
	return ret.intValue();
    }

    /**
     * Returns a page of purchase order items of open orders (fechada 0) with no release record,
     * with 11 columns. An item is resent when it or its order header changed since lastSinc.
     * Product, unit of measure and itemOrdemCompraLF are inner joins.
     */
    public List<ItemOrdemCompraLocal> findItemOrdemCompra(Long lastSinc, Integer registroInicial, Integer registroFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Criteria c = s.createCriteria(ItemOrdemCompra.class);
	c.createAlias("ordemCompra", "oc");
	c.createAlias("produto", "p");
	c.createAlias("unidadeMedida", "un");
	c.createAlias("itemOrdemCompraLF", "i");
        c.createAlias("oc.liberacaoOrdemCompra","l", JoinType.LEFT_OUTER_JOIN);

	ProjectionList fields = Projections.projectionList();
	fields.add(Projections.distinct(Projections.property("identificador")));
	fields.add(Projections.property("observacoes"));
	fields.add(Projections.property("p.identificador"));
	fields.add(Projections.property("quantidadeTotal"));
	fields.add(Projections.property("un.sigla"));
	fields.add(Projections.property("valorDesconto"));
	fields.add(Projections.property("valorFrete"));
	// The total value comes from the itemOrdemCompraLF record, while the discount, freight and
	// unit values come from the item itself.
	fields.add(Projections.property("i.valorTotal"));
	fields.add(Projections.property("valorUnitario"));

	fields.add(Projections.property("vrProduto"));
	fields.add(Projections.property("vrServico"));

	c.setProjection(fields);

	c.add(Restrictions.or(
		Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
		Restrictions.ge("oc.dataAtualizacao", new Date(lastSinc))));

	c.add(Restrictions.eq("oc.fechada", (short) 0));
        // With the release left-joined, a null release identifier keeps only items whose order has
        // no liberacaoOrdemCompra.
        c.add(Restrictions.isNull("l.identificador"));
	c.addOrder(Order.asc("identificador"));
	c.setFirstResult(registroInicial);
	c.setMaxResults(registroFinal);

	List<Object[]> res = c.list();
	List<ItemOrdemCompraLocal> toRet = new ArrayList<ItemOrdemCompraLocal>();
	for (Object[] data : res) {
	    ItemOrdemCompraLocal ic = new ItemOrdemCompraLocal();

	    ic.setIdentificador((Long) data[0]);
	    ic.setObservacoes(StringUtil.clearInvalidUTF8Char((String) data[1]));
	    ic.setIdProduto((Long) data[2]);

	    ic.setQuantidadeTotal((Double) data[3]);
	    // The unit of measure is sent as its sigla text, not as an identifier.
	    ic.setUnidadeMedida((String) data[4]);
	    ic.setValorDesconto((Double) data[5]);
	    ic.setValorFrete((Double) data[6]);
	    ic.setValorTotal((Double) data[7]);
	    ic.setValorUnitario((Double) data[8]);

	    ic.setVrProduto((Double) data[9]);
	    ic.setVrServico((Double) data[10]);

	    toRet.add(ic);
	}
	return toRet;
    }
    
     public Integer rowCountTitulos(Long lastSinc) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Titulo.class);
        c.createAlias("liberacaoTitulos", "l");
        c.setProjection(Projections.countDistinct("identificador"));
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.add(Restrictions.eq("pagRec", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));
        Long ret = (Long) c.uniqueResult();
        if (ret == null) {
            ret = 0l;
        }
        return ret.intValue();
    }

    public List<TituloLocal> findTitulos(Long lastSinc, Integer registroInicial, Integer registroFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Titulo.class);
        c.createAlias("liberacaoTitulos", "l");
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("nome"));
        fields.add(Projections.property("e.identificador"));
        c.setProjection(fields);
        c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
        c.add(Restrictions.eq("pagRec", (short) 0));
        c.add(Restrictions.isNull("l.identificador"));

        c.addOrder(Order.asc("identificador"));
        c.setFirstResult(registroInicial);
        c.setMaxResults(registroFinal);

        List<Object[]> res = c.list();
        List<TituloLocal> toRet = new ArrayList<TituloLocal>();

        for (Object[] data : res) {
            Date dataEmissao = (Date) data[3];
            Date dataVencimento = (Date) data[4];
 
            TituloLocal tit = new TituloLocal();
            tit.setIdentificador((Long) data[0]);
            tit.setCpfCnpjPessoa(StringUtil.clearInvalidUTF8Char((String) data[1]));
            tit.setDataCompetencia((Long) data[2]);
            tit.setDataEmissao(dataEmissao != null ? dataEmissao.getTime() : null);
            tit.setDataVencimento(dataVencimento != null ? dataVencimento.getTime() : null);
            tit.setNomePessoa((String)data[5]);
            tit.setObservacao((String)data[6]);
            tit.setTipoDocumento((String)data[7]);
            tit.setValor((Double)data[8]);

            toRet.add(tit);
        }
        return toRet;
    }

	
	/**
	 * Counts distinct payment means whose own dataAtualizacao is at or after lastSinc.
	 */
	public Integer rowCountMeioPagamento(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MeioPagamento.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.or(Restrictions.ge("dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of payment means changed since lastSinc, with identifier, cleaned descricao
	 * and ativo. There are no joins, so every matching row is returned.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<MeioPagamentoLocal> findMeioPagamento(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(MeioPagamento.class);

		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		System.out.println(res.size());
		List<MeioPagamentoLocal> toRet = new ArrayList<MeioPagamentoLocal>();
		
		for (Object[] data : res) {
			MeioPagamentoLocal meioPag= new MeioPagamentoLocal();
			meioPag.setIdentificador((Long) data[0]);			
			meioPag.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			meioPag.setAtivo((Short) data[2]);
			
			toRet.add(meioPag);			
		}
		return toRet;
	}
	
	/**
	 * Counts distinct check-in/check-out visit types changed since lastSinc.
	 */
	public Integer rowCountTipoCheckInOutVisita(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TipoCheckInOutVisita.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of check-in/check-out visit types changed since lastSinc, each with
	 * identifier and cleaned descricao.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<TipoCheckInOutVisitaLocal> findTipoCheckInOutVisita(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TipoCheckInOutVisita.class);

		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<TipoCheckInOutVisitaLocal> toRet = new ArrayList<TipoCheckInOutVisitaLocal>();
		
		for (Object[] data : res) {
			TipoCheckInOutVisitaLocal rota = new TipoCheckInOutVisitaLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct checklist models changed since lastSinc.
	 */
	public Integer rowCountModeloCheckList(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckList.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}

	/**
	 * Returns a page of checklist models changed since lastSinc, with cleaned descricao and
	 * observacao and the ativo flag.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<ModeloCheckListLocal> findModeloCheckList(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckList.class);
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<ModeloCheckListLocal> toRet = new ArrayList<ModeloCheckListLocal>();
		
		for (Object[] data : res) {
			ModeloCheckListLocal rota = new ModeloCheckListLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setAtivo((Short) data[3]);
			
			toRet.add(rota);
			
					
		}
		return toRet;
	}

	/**
	 * Counts distinct checklist model items whose parent model changed since lastSinc. The item's
	 * own dataAtualizacao is not tested, so editing an item without touching its model leaves it
	 * out of the count.
	 */
	public Integer rowCountModeloCheckListItem(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItem.class);
		c.createAlias("modeloCheckList", "mod");
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("mod.dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of checklist model items selected by the parent model's date, as in
	 * rowCountModeloCheckListItem. Each item carries descricao, observacao, ativo and the model
	 * identifier.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<ModeloCheckListItemLocal> findModeloCheckListItem(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItem.class);
		c.createAlias("modeloCheckList", "mod");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("mod.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("mod.dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<ModeloCheckListItemLocal> toRet = new ArrayList<ModeloCheckListItemLocal>();
		
		for (Object[] data : res) {
			ModeloCheckListItemLocal rota = new ModeloCheckListItemLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setAtivo((Short) data[3]);
			rota.setIdModeloCheckList((Long) data[4]);
			
			toRet.add(rota);
			
					
		}
		return toRet;
	}
	
	/**
	 * Counts distinct checklist options changed since lastSinc.
	 */
	public Integer rowCountCheckListOpcao(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CheckListOpcao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of checklist options changed since lastSinc, with the obrigarFoto and
	 * obrigarObservacao flags and ativo.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<CheckListOpcaoLocal> findCheckListOpcao(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CheckListOpcao.class);
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("obrigarFoto"));
		fields.add(Projections.property("obrigarObservacao"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<CheckListOpcaoLocal> toRet = new ArrayList<CheckListOpcaoLocal>();
		
		for (Object[] data : res) {
			CheckListOpcaoLocal rota = new CheckListOpcaoLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setObrigarFoto((Short) data[3]);
			rota.setObrigarObservacao((Short) data[4]);
			rota.setAtivo((Short) data[5]);
			
			
			toRet.add(rota);			
		}
		return toRet;
	}
	
	/**
	 * Counts distinct checklist origins in which the origin or its check-in location changed since
	 * lastSinc. The location is an inner join, so origins without one are not counted.
	 */
	public Integer rowCountOrigemCheckList(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckList.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("localCheckinout", "l");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of checklist origins with their location identifier and ativo, under the same
	 * join and two-date OR as rowCountOrigemCheckList.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<OrigemCheckListLocal> findOrigemCheckList(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckList.class);
		c.createAlias("localCheckinout", "l");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("l.identificador"));
		fields.add(Projections.property("ativo"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("l.dataAtualizacao", new Date(lastSinc))));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<OrigemCheckListLocal> toRet = new ArrayList<OrigemCheckListLocal>();
		
		for (Object[] data : res) {
			OrigemCheckListLocal rota = new OrigemCheckListLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setIdLocalCheckinout((Long) data[1]);
			rota.setAtivo((Short) data[2]);
			
				
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct origin-to-model links in which the link, the model or the origin changed
	 * since lastSinc. Both joins are inner.
	 */
	public Integer rowCountOrigemCheckListChList(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckListChList.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("modeloCheckList", "m");
		c.createAlias("origemCheckList", "o");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("m.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("o.dataAtualizacao", new Date(lastSinc))
				));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of origin-to-model links under the same three-date OR as
	 * rowCountOrigemCheckListChList. Only the two identifiers are sent.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<OrigemCheckListChListLocal> findOrigemCheckListChList(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(OrigemCheckListChList.class);
		c.createAlias("modeloCheckList", "m");
		c.createAlias("origemCheckList", "o");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("m.identificador"));
		fields.add(Projections.property("o.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("m.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("o.dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<OrigemCheckListChListLocal> toRet = new ArrayList<OrigemCheckListChListLocal>();
		
		for (Object[] data : res) {
			OrigemCheckListChListLocal rota = new OrigemCheckListChListLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setIdModeloCheckList((Long) data[1]);
			rota.setIdOrigemCheckList((Long) data[2]);
				
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct item-to-option links of checklist models in which the link, the item or the
	 * option changed since lastSinc.
	 */
	public Integer rowCountModeloCheckListItemOpcao(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItemOpcao.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("itemCheckList", "it");
		c.createAlias("opcaoCheckList", "op");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("it.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("op.dataAtualizacao", new Date(lastSinc))
				));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of item-to-option links under the same joins and three-date OR as
	 * rowCountModeloCheckListItemOpcao.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<ModeloCheckListItemOpcaoLocal> findModeloCheckListItemOpcao(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(ModeloCheckListItemOpcao.class);
		c.createAlias("itemCheckList", "it");
		c.createAlias("opcaoCheckList", "op");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("it.identificador"));
		fields.add(Projections.property("op.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("it.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("op.dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<ModeloCheckListItemOpcaoLocal> toRet = new ArrayList<ModeloCheckListItemOpcaoLocal>();
		
		for (Object[] data : res) {
			ModeloCheckListItemOpcaoLocal rota = new ModeloCheckListItemOpcaoLocal();
			rota.setIdentificador((Long) data[0]);			
			rota.setIdItemCheckList((Long) data[1]);
			rota.setIdOpcaoCheckList((Long) data[2]);
				
			toRet.add(rota);
		}
		return toRet;
	}
	
	/**
	 * Counts distinct check-in locations in which the location, its address or the address city
	 * changed since lastSinc. All joins are inner, so locations without an address or city are not
	 * counted.
	 */
	public Integer rowCountLocalCheckinout(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(LocalCheckinout.class);
		c.setProjection(Projections.countDistinct("identificador"));
		c.createAlias("endereco", "end");
		c.createAlias("end.cidade", "cid");
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("end.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc))
				));
		Long ret = (Long) c.uniqueResult();
		if (ret == null)
			ret = 0L;
		return ret.intValue();
	}
	
	/**
	 * Returns a page of check-in locations with coordinates, distanciaLimite, the address parts
	 * and the city identifier, under the same filter as rowCountLocalCheckinout. Address text
	 * passes through clearInvalidUTF8Char.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<LocalCheckinoutLocal> findLocalCheckinout(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(LocalCheckinout.class);
		c.createAlias("endereco", "end");
		c.createAlias("end.cidade", "cid");
		
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.distinct(Projections.property("identificador")));		
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("observacao"));
		fields.add(Projections.property("longitude"));
		fields.add(Projections.property("latitude"));
		fields.add(Projections.property("distanciaLimite"));
		fields.add(Projections.property("end.logradouro"));
		fields.add(Projections.property("end.cep"));
		fields.add(Projections.property("end.bairro"));
		fields.add(Projections.property("end.numero"));
		fields.add(Projections.property("end.complemento"));
		fields.add(Projections.property("cid.identificador"));
		
		c.setProjection(fields);
		c.add(Restrictions.or(
				Restrictions.ge("dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("end.dataAtualizacao", new Date(lastSinc)), 
				Restrictions.ge("cid.dataAtualizacao", new Date(lastSinc))
				));
		c.addOrder(Order.asc("identificador"));
		
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);		
		
		List<Object[]> res = c.list();
		List<LocalCheckinoutLocal> toRet = new ArrayList<LocalCheckinoutLocal>();
		
		for (Object[] data : res) {
			LocalCheckinoutLocal rota = new LocalCheckinoutLocal();
			rota.setIdentificador((Long) data[0]);
			rota.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[1]));
			rota.setObservacao(StringUtil.clearInvalidUTF8Char((String) data[2]));
			rota.setLongitude((Double) data[3]);
			rota.setLatitude((Double) data[4]);
			// distanciaLimite is read as a Long, so the projected property must map to a long type
			// or the cast fails.
			rota.setDistanciaLimite((Long) data[5]);
			rota.setLogradouro(StringUtil.clearInvalidUTF8Char((String) data[6]));
			rota.setCep(StringUtil.clearInvalidUTF8Char((String) data[7]));
			rota.setBairro(StringUtil.clearInvalidUTF8Char((String) data[8]));
			rota.setNumero(StringUtil.clearInvalidUTF8Char((String) data[9]));
			rota.setComplemento(StringUtil.clearInvalidUTF8Char((String) data[10]));
			rota.setIdCidade((Long) data[11]);			
				
			toRet.add(rota);
		}
		return toRet;
	}
}
