/*
 * Builds the statistics map for one person who is linked to a TomadorPrestadorRps record. It looks
 * that record up, then runs HQL queries on Rps (invoice dates and values, keyed by the
 * TomadorPrestadorRps id) and on Titulo, BaixaTitulo and GrupoDeBaixa (balances, delays and
 * protest counts, keyed by the person id). Debt and cheque balances come from the titulo and
 * third-party cheque services. Each result is stored in a HashMap under a fixed uppercase key, and
 * every query takes its session from CoreBdUtil.
 */
package selverio.service.impl.tomadorprestadorrps;

import java.util.Date;
import java.util.HashMap;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.TomadorPrestadorRps;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.titulo.ServiceTitulo;
import selverio.tools.ContatoFormatUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so each call to getValoresAbaEstatistica depends only on its arguments and the
 * database.
 */
class UtilEstatisticasTomadorPrestadorRPS {

	/**
	 * The invoice figures need the tomador id, so the lookup comes first. The last-invoice values
	 * need the last emission date, so that query runs before them. incluirCheques only changes
	 * SALDO_DEVEDOR_CLIENTE; the two cheque balances are always stored under their own keys.
	 */
	public HashMap getValoresAbaEstatistica(Long idPessoa, Short incluirCheques) throws ExceptionService, ExceptionDatabase {
		HashMap map = new HashMap<>();

		TomadorPrestadorRps tomador = getDadosTomadorPrestadorRps(idPessoa);

		// With no matching TomadorPrestadorRps, the caller gets a map with no keys at all, not
		// keys set to zero or null.
		if (tomador==null){
			return map;
		}
		Date dataUltimaFatura = findUltimaDataFaturamentoTomador(tomador.getIdentificador());
		map.put("DATA_ULTIMA_FATURA", dataUltimaFatura);

		// The date is null when the tomador has no Rps, because max over no rows gives null. In
		// that case the last-invoice keys are left out of the map.
		if (dataUltimaFatura != null) {
			HashMap valoresUltimaFatura = findValoresUltimaFatura(dataUltimaFatura, tomador.getIdentificador());
			if (valoresUltimaFatura != null){
				map.putAll(valoresUltimaFatura);
			}
		}

		// The aliases in this query (VALOR_NOTA_MAIOR_FATURA and the others) become map keys
		// through putAll. A null result, when there are no Rps, adds nothing.
		HashMap valoresMaiorFatura = findValoresMaiorFatura(tomador.getIdentificador());
		
		if (valoresMaiorFatura != null){
			map.putAll(valoresMaiorFatura);
		}


		// Worked example: overdue titles of 1000 and 500, with 300 already settled in BaixaTitulo,
		// give 1000 + 500 - 300 = 1200.
		Double saldoTitulosVencidosAbertos = findSaldoTitulosVencidosEmAberto(idPessoa);
		map.put("VALOR_TITULOS_VENCIDOS", saldoTitulosVencidosAbertos);

		Double saldoTitulosAVencer = findSaldoTitulosAVencer(idPessoa);
		map.put("VALOR_TITULOS_A_VENCER", saldoTitulosAVencer);

		// The open total has no date filter, while overdue uses < today and to-fall-due uses >=
		// today. For the same day, this value therefore equals VALOR_TITULOS_VENCIDOS plus
		// VALOR_TITULOS_A_VENCER.
		Double saldoTitulosAbertos = findSaldoTitulosAbertos(idPessoa);
		map.put("VALOR_TITULOS_ABERTO", saldoTitulosAbertos);


		// Unlike the balances above, this is the gross sum, with no baixas subtracted. It is null
		// when the person has no matching titles.
		Double valorTotalTitulos = findValorTotalTitulos(idPessoa);
		map.put("VALOR_TOTAL_TITULOS", valorTotalTitulos);
		
		Long numTitulosProtestados = findNumTitulosProtestados(idPessoa);
		map.put("NR_TITULOS_PROTESTADOS", numTitulosProtestados);
		
		Double maiorAtrasoCliente = findMaiorAtrasoTitulo(idPessoa);
		map.put("MAIOR_ATRASO_CLIENTE", maiorAtrasoCliente);
		
		Double atrasoMedio = findAtrasoMedioTitulos(idPessoa);
		map.put("ATRASO_MEDIO", atrasoMedio);
		
		Double porcentagem = findPercentualAtrasoTitulos(idPessoa);
		
		if (porcentagem!=null){
			// Example: 1 late row out of 3 gives 33.333…, which is passed to arrredondarNumero
			// with 2 as the second argument.
			map.put("PERCENTUAL_TITULOS_ATRASO", ContatoFormatUtil.arrredondarNumero(porcentagem, 2));			
		}

		Date primeiraCompraCliente = findPrimeiraCompraTomador(tomador.getIdentificador());
		map.put("DATA_PRIMEIRA_COMPRA", primeiraCompraCliente);
		
		Double saldoDevedor = getSaldoDevedorCliente(idPessoa, incluirCheques);
		map.put("SALDO_DEVEDOR_CLIENTE", saldoDevedor);
		
		Double valorChequesNaoCompensados = getSaldoDevedorChequesNaoCompCliente(idPessoa);
		map.put("VALOR_CHEQUES_NAO_COMPENSADOS", valorChequesNaoCompensados);
		
		Double valorChequesDevolvidos = getSaldoDevedorChequesDevolvidosCliente(idPessoa);
		map.put("VALOR_CHEQUES_DEVOLVIDOS", valorChequesDevolvidos);
		
		// These credit-limit and open-order keys are not queried; they are always filled with
		// these fixed values.
		map.put("VALOR_LIMITE_DISPONIVEL", 0.0);
		
		map.put("DATA_LIBERACAO_CREDITO", null);

		map.put("DIAS_VIGOR_LIMITE", 0);
		
		map.put("VALOR_LIMITE_CREDITO", 0.0);
		
		map.put("VALOR_PEDIDOS_ABERTO", 0.0);
		
		return map;
	}
	
	/**
	 * Returns the sum of matching titles minus the sum of their baixas, with both queries filtered
	 * the same way. coalesce turns an empty sum into 0, so the subtraction never unboxes a null.
	 */
	private Double findSaldoTitulosVencidosEmAberto(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "select coalesce(sum(t.valor),0)  "
				+" from Titulo t  "
				+ " where t.pessoa.identificador = :idPessoa "
				+ " and t.dataVencimento < :dataCorrente"
				+" and t.pagRec = :rec "
				+" and t.provisao = :provisao ";

		Query q = s.createQuery(hql);
		q.setLong("idPessoa", idPessoa);
		// setDate binds only the date part, so titles due today are not counted as overdue. The
		// current date is read again for the second query.
		q.setDate("dataCorrente", new Date());
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorTitulos = (Double) q.uniqueResult();

		hql = "select coalesce(sum(b.valor),0) from BaixaTitulo b"
				+ " where b.titulo.pessoa.identificador =:idPessoa "
				+ " and b.titulo.dataVencimento < :dataCorrente"
				+ " and b.titulo.pagRec=:rec "
				+ " and b.titulo.provisao=:provisao ";

		q = s.createQuery(hql);
		q.setLong("idPessoa", idPessoa);
		q.setDate("dataCorrente", new Date());
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorBaixas = (Double) q.uniqueResult();

		return valorTitulos - valorBaixas;
	}
	
	/**
	 * Same two-query subtraction as the overdue balance, but with no due-date filter, so both
	 * overdue and to-fall-due titles are included.
	 */
	private Double findSaldoTitulosAbertos(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "select coalesce(sum(t.valor),0)  "
				+" from Titulo t  "
				+ " where t.pessoa.identificador = :idPessoa "
				+" and t.pagRec = :rec "
				+" and t.provisao = :provisao ";

		Query q = s.createQuery(hql);
		q.setLong("idPessoa", idPessoa);
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorTitulos = (Double) q.uniqueResult();

		hql = "select coalesce(sum(b.valor),0) from BaixaTitulo b"
				+ " where b.titulo.pessoa.identificador =:idPessoa "
				+ " and b.titulo.pagRec=:rec "
				+ " and b.titulo.provisao=:provisao ";

		q = s.createQuery(hql);
		q.setLong("idPessoa", idPessoa);
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorBaixas = (Double) q.uniqueResult();

		return valorTitulos - valorBaixas;
	}

	/**
	 * Uses the complement of the overdue filter (>= today instead of < today) with the same pagRec
	 * and provisao values.
	 */
	private Double findSaldoTitulosAVencer(Long idPessoa) throws ExceptionDatabase {
		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("select coalesce(sum(t.valor),0)  "
				+ " from Titulo t "
				+ " where t.pessoa.identificador =:idPessoa "
				+ " and t.pagRec=:rec "
				+ " and t.provisao=:provisao"
				+ " and t.dataVencimento >= :dataAtual");

		q.setLong("idPessoa", idPessoa);
		q.setDate("dataAtual", new Date());
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorTot = (Double) q.uniqueResult();

		q = s.createQuery("select coalesce(sum(b.valor),0)  "
				+ " from BaixaTitulo b "
				+ " where b.titulo.pessoa.identificador =:idPessoa "
				+ " and b.titulo.pagRec=:rec "
				+ " and b.titulo.provisao=:provisao "
				+ " and b.titulo.dataVencimento >= :dataAtual");

		q.setLong("idPessoa", idPessoa);
		q.setDate("dataAtual", new Date());
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorBaixa = (Double) q.uniqueResult();
		return valorTot - valorBaixa;
	}

	/**
	 * No coalesce is used here, so the result is null, not 0, when nothing matches.
	 */
	private Double findValorTotalTitulos(Long idPessoa) {

		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery(" select  sum(t.valor) as valorTotalTitulos "
				+ " from Titulo t "
				+ " where  t.pessoa.identificador = :idPessoa "
				+ " and t.provisao = 1 "
				+ " and t.pagRec = 1");

		q.setLong("idPessoa", idPessoa);

		return (Double) q.uniqueResult();
	}

	private Double findValorTotalTitulosAtrasados(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "select coalesce(sum(t.valor),0)  "
				+" from Titulo t  "
				+ " where t.pessoa.identificador = :idPessoa "
				+ " and t.dataVencimento < :dataCorrente"
				+" and t.pagRec = :rec "
				+" and t.provisao = :provisao ";

		Query q = s.createQuery(hql);
		q.setLong("idPessoa", idPessoa);
		q.setDate("dataCorrente", new Date());
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorTitulos = (Double) q.uniqueResult();

		hql = "select coalesce(sum(b.valor),0) from BaixaTitulo b"
				+ " where b.titulo.pessoa.identificador =:idPessoa "
				+ " and b.titulo.dataVencimento < :dataCorrente"
				+ " and b.titulo.pagRec=:rec "
				+ " and b.titulo.provisao=:provisao ";

		q = s.createQuery(hql);
		q.setLong("idPessoa", idPessoa);
		q.setDate("dataCorrente", new Date());
		q.setShort("rec", (short) 1);
		q.setShort("provisao", (short) 1);

		Double valorBaixas = (Double) q.uniqueResult();

		return valorTitulos - valorBaixas;
	}

	/**
	 * The inner joins leave out titles with no carteiraCobranca or situacaoCobranca. Unlike the
	 * balance queries, pagRec and provisao are not filtered. count always yields a Long, 0 when no
	 * rows match.
	 */
	private Long findNumTitulosProtestados(Long idPessoa) {

		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery(" select count(*) " 
	            + " from Titulo as t "
	            + " inner join t.carteiraCobranca as c "
	            + " inner join c.situacaoCobranca sc "
	            + " where t.pessoa.identificador =:idPessoa "
	            + " and sc.tipoCobranca = :protestada");

		q.setLong("idPessoa", idPessoa);
		// The value 3 is bound as :protestada and compared with situacaoCobranca.tipoCobranca.
		q.setShort("protestada", (short) 3);
		
		Long numTitulosProtestados = (Long) q.uniqueResult();
		
		return numTitulosProtestados;
	}

	/**
	 * Takes the largest difference between a group's settlement date and the title's due date,
	 * over every baixa row joined to a GrupoDeBaixa. A title paid early gives a negative
	 * difference. The result is null when there are no such rows.
	 */
	private Double findMaiorAtrasoTitulo(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select max(gb.dataLiquidacao - bt.titulo.dataVencimento) as maiorAtraso "
				+ " from GrupoDeBaixa gb "
				+ " inner join gb.baixaTitulo bt "
				+ " where bt.titulo.pessoa.identificador = :idPessoa "
				+ " and bt.titulo.pagRec = 1 "
				+ " and bt.titulo.provisao = 1 ");
		
		q.setLong("idPessoa", idPessoa);
		
		Double maiorAtraso = (Double) q.uniqueResult();
		
		return maiorAtraso;
	}
	
	/**
	 * Averages the same differences. A title settled through several baixas counts once per baixa
	 * row, and early payments pull the average down.
	 */
	private Double findAtrasoMedioTitulos(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select avg(gb.dataLiquidacao - bt.titulo.dataVencimento) as maiorAtraso "
				+ " from GrupoDeBaixa gb "
				+ " inner join gb.baixaTitulo bt "
				+ " where bt.titulo.pessoa.identificador = :idPessoa "
				+ " and bt.titulo.pagRec = 1 "
				+ " and bt.titulo.provisao = 1 ");
		
		q.setLong("idPessoa", idPessoa);
		
		Double atrasoMedio = (Double) q.uniqueResult();
		
		return atrasoMedio;
	}
	
	/**
	 * Counts joined baixa rows, not distinct titles. The first query counts rows settled after the
	 * due date, and the second counts all rows with the same filters.
	 */
	private Double findPercentualAtrasoTitulos(Long idPessoa) {		
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery(" select  count(bt.titulo.identificador) as quantidadeTituloAtrasados "
				+ " from GrupoDeBaixa gb "
				+ " inner join gb.baixaTitulo bt "
				+ " where bt.titulo.pessoa.identificador = :idPessoa "
				+ " and bt.titulo.pagRec = 1 "
				+ " and bt.titulo.provisao = 1 "
				+ " and gb.dataLiquidacao > bt.titulo.dataVencimento ");
		
		q.setLong("idPessoa", idPessoa);
		
		Long quantidadeTituloAtrasados = (Long) q.uniqueResult();
		
		Query q2 = s.createQuery(" select  count(bt.titulo.identificador) as quantidadeTituloTotal "
				+ " from GrupoDeBaixa gb "
				+ " inner join gb.baixaTitulo bt "
				+ " where bt.titulo.pessoa.identificador = :idPessoa "
				+ " and bt.titulo.pagRec = 1 "
				+ " and bt.titulo.provisao = 1 ");
		
		q2.setLong("idPessoa", idPessoa);
		
		Long quantidadeTituloTotal = (Long) q2.uniqueResult();
		
		Double porcentagem = Double.valueOf(0.0);
		
		// Guards against dividing by zero. With no rows the result stays 0.0. Example: 1 late row
		// out of 4 gives 1 * 100 / 4.0 = 25.0. The multiplication is done in long arithmetic
		// before the double division.
		if(quantidadeTituloTotal != null && quantidadeTituloTotal > 0){
			porcentagem = (quantidadeTituloAtrasados * 100)/quantidadeTituloTotal.doubleValue();
		}
			
		return porcentagem;
		
	}
		
	/**
	 * Earliest emission date among the tomador's Rps, or null when there are none.
	 */
	private Date findPrimeiraCompraTomador(Long idTomador) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select  min(nfp.dataEmissao) as menorData" +
				" from Rps nfp " +
				" where  nfp.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador = :idTomador");

		q.setLong("idTomador", idTomador);
		
		Date menorData = (Date) q.uniqueResult();
		
		return menorData;
	}

	
	/**
	 * The subquery finds the highest valorLiquidoNfse for the tomador, and the outer query selects
	 * that tomador's Rps carrying that value. When several Rps tie, setMaxResults(1) keeps
	 * uniqueResult from failing. Which of the tied rows is returned is not determined, because
	 * there is no ordering.
	 */
	private HashMap findValoresMaiorFatura(Long idTomador) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery(" select  r.valorLiquidoNfse as VALOR_NOTA_MAIOR_FATURA, " +
				" r.numeroNFse as NUMERO_NOTA_MAIOR_FATURA, " +
				" r.serie as SERIE_NOTA_MAIOR_FATURA, " +
				" r.dataEmissao as DATA_NOTA_MAIOR_FATURA " +
				" from Rps r " +
				" where  r.valorLiquidoNfse = " +
				" (select max(r2.valorLiquidoNfse) " +
				" from Rps r2 " +
				" where  r2.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador = :idTomador "+
				") and r.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador = :idTomador");
		
		q.setLong("idTomador", idTomador);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		q.setMaxResults(1);
		
		return (HashMap) q.uniqueResult();
	}
	

	/**
	 * Among the Rps issued on the latest emission date, picks the one with the highest
	 * identificador. Two invoices on the same day therefore resolve to the one with the larger id.
	 */
	@SuppressWarnings("rawtypes")
	private HashMap findValoresUltimaFatura(Date ultimaData, Long idTomador) {

		Session s = CoreBdUtil.getInstance().getSession();
		Query	q = s.createQuery(" select  r.valorLiquidoNfse as VALOR_TOTAL_ULTIMA_FATURA, " +
				" r.numeroNFse as NUMERO_NOTA_ULTIMA_FATURA, " +
				" r.serie as SERIE_NOTA_ULTIMA_FATURA " +
				" from Rps r " +
				" where  r.identificador = ( "+
			   " select max(r2.identificador) from Rps r2 " +
			   " where r2.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador = :idTomador " +
			   " and r2.dataEmissao = :ultimaData) ");


		// The transformer turns each selected alias into a map key, and the caller merges these
		// keys into the statistics map.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		q.setDate("ultimaData", ultimaData);		
		q.setLong("idTomador", idTomador);
		q.setMaxResults(1);
		
		return (HashMap) q.uniqueResult();
	
	}
	
	private Date findUltimaDataFaturamentoTomador(Long idTomador) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select  max(r.dataEmissao) as maiorData" +
				" from Rps r " +
				" where  r.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador = :idTomador");

		q.setLong("idTomador", idTomador);
		
		Date maiorData = (Date) q.uniqueResult();
		
		return maiorData;
	}

	/**
	 * Finds the TomadorPrestadorRps through its pessoa, or returns null when none exists. More
	 * than one match makes uniqueResult throw.
	 */
	private TomadorPrestadorRps getDadosTomadorPrestadorRps(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery( "select cc from TomadorPrestadorRps cc "
				+ " inner join cc.pessoa p "
				+ " where  p.identificador = :idPessoa ");
		q.setLong("idPessoa", idPessoa);
		return (TomadorPrestadorRps) q.uniqueResult();
	}
	
	/**
	 * Delegates to ServiceTitulo, passing the person id as a request attribute. A null answer
	 * becomes 0.0, so callers can add to it without unboxing null.
	 */
	private Double getSaldoDevedorTitulosCliente(Long idPessoa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("idPessoa", idPessoa);
		Double valor = (Double) CoreServiceFactory.getServiceTitulo().execute(request, ServiceTitulo.FIND_SALDO_TITULOS_ABERTOS_ID_PESSOA);
		if (valor == null) {
			valor = 0.0;
		}
		return valor;
	}
	
	
	/**
	 * Adds returned cheques to uncompensated cheques. Both helpers replace null with 0.0, so this
	 * addition cannot hit a null.
	 */
	private Double getSaldoDevedorChequesAbertoCliente(Long idPessoa) throws ExceptionService {
		
		Double valorChequesAberto = getSaldoDevedorChequesDevolvidosCliente(idPessoa);
		
		valorChequesAberto = valorChequesAberto + getSaldoDevedorChequesNaoCompCliente(idPessoa);
		
		return valorChequesAberto;
	}

	/**
	 * The cheque service operation is chosen by the string name passed to execute. A null result
	 * is treated as 0.0.
	 */
	private Double getSaldoDevedorChequesDevolvidosCliente(Long idPessoa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("idPessoa", idPessoa);
		
		Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesDevolvidos");
		
		valorChequesAberto = (valorChequesAberto == null) ? 0.0 : valorChequesAberto;
		
		return valorChequesAberto;
	}
	
	/**
	 * Same pattern as the returned-cheque lookup, but using the uncompensated-cheque operation.
	 */
	private Double getSaldoDevedorChequesNaoCompCliente(Long idPessoa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("idPessoa", idPessoa);
		
		Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesNaoCompensados");
		
		valorChequesAberto = (valorChequesAberto == null) ? 0.0 : valorChequesAberto;
		
		return valorChequesAberto;
	}
	
	/**
	 * Example: titles 800, returned cheques 100, uncompensated cheques 50. With incluirCheques = 1
	 * the result is 950; with null or any other value it is 800.
	 */
	private Double getSaldoDevedorCliente(Long idPessoa, Short incluirCheques) throws ExceptionService {
		Double valor = getSaldoDevedorTitulosCliente(idPessoa);
		if (valor == null) {
			valor = 0.0;
		}
		
		// The null check comes first because comparing a null Short with 1 would throw while
		// unboxing.
		if ((incluirCheques != null) && (incluirCheques == 1)) {
			valor = valor + getSaldoDevedorChequesAbertoCliente(idPessoa);
		}
		
		return valor;
	}
}
