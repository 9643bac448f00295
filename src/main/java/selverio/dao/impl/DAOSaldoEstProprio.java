/*
 * Reads stock balances, mostly through the database function saldo_produto_detalhado and the table
 * saldo_est_proprio, and returns them as balance objects or as maps for stock analysis, purchase
 * needs, lot choice and stock conference reports. Many public lookups delegate to
 * findSaldoEstoqueGeral, which binds every argument of that function and hands each row to a
 * result transformer chosen by the caller. Several callers then filter the rows in Java against
 * maximum, minimum or resupply limits, taken from the product or from its analysis group. The
 * other methods run their own native SQL or HQL on the session from CoreBdUtil. The two
 * transformer fields are shared by every call on one DAO instance and keep the column positions
 * they find on the first row they see.
 */
package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.ClassificacaoAnaliseEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Especie;
import selverio.model.vo.Fabricante;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoAnaliseEstoqueGC;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Ncm;
import selverio.model.vo.Produto;
import selverio.model.vo.SubEspecie;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.transform.ResultTransformer;

/**
 * DAO bound to no value-object class. All of its work goes through queries on the session from
 * CoreBdUtil rather than through inherited entity lookups.
 */
public class DAOSaldoEstProprio extends CoreBaseDAO {

	/**
	 * Turns each balance row into a SaldoEstoqueGeral whose company, grade, lot, stock center and
	 * product are loaded by primary key. Being a field, it keeps its cached column positions
	 * across every query that uses it.
	 */
	private final SaldoResultTransformer SALDO_RESULT_TRANSFORMER = new SaldoResultTransformer();
	/**
	 * Id-only counterpart of the transformer above. It copies ids and amounts into
	 * SaldoEstoqueGeralBasico and loads no entities, so rows cost no extra queries.
	 */
	private final SaldoBasicoResultTransformer SALDO_BASICO_RESULT_TRANSFORMER = new SaldoBasicoResultTransformer();

	@Override
	public Class getVOClass() {
		// Null means this DAO exposes no entity type to base-class code that asks for one.
		return null;
	}

	/**
	 * Quantidade Max = quantidade máxima de estoque Quantidade Min = quantidade mínima necessária no estoque. Antes de chegar abaixo da
	 * quantidade mínima deve ser realizada a compra de uma quantidade X para evitar alguma falta de estoque Ponto de Ressuprimento =
	 * quantidade mínima que necessita ter no estoque para realizar à compra em um determinado tempo.
	 */
	public List getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial,
			Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial,
			Long fabricanteFinal, Long localizacaoInicial, Long localizacaoFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal,
			Short tipoPesquisa, Long idEmpresa, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade,
			Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {

		// These keys are the only extra filters findSaldoEstoqueGeral reads from the map. A null
		// value is bound as a null parameter of the database function.
		HashMap paramsAdic = new HashMap();
		paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
		paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
		paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
		paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
		paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
		paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);
		paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
		paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);

		// The grade bounds 0 and 9999999 are both non-null, so findSaldoEstoqueGeral binds them
		// instead of nulling them. idEmpresa serves as both company bounds, so exactly one company
		// is read. Lot and the NCM-free rest stay open. The entity transformer is used because the
		// filter below needs each row's Produto limits.
		List<SaldoEstoqueGeral> saldos = this.findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial, produtoFinal, data, idEmpresa, idEmpresa, centroEstInicial, centroEstFinal, 0L, 9999999L, null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);

		List lista = new ArrayList();
		if (saldos != null) {
			for (SaldoEstoqueGeral s : saldos) {
				Double saldoQuantidade = s.getQuantidade();
				// Each row must carry a GradeCor with ProdutoGrade and Produto, or this chain
				// throws NullPointerException. saldoQuantidade is a Double that the comparisons
				// below unbox, so it must be non-null on any row that reaches a comparison.
				Produto p = s.getGradeCor().getProdutoGrade().getProduto();

				//Max
				if (tipoPesquisa != null && tipoPesquisa == 0 && (saldoQuantidade < p.getQtdMax())) {
					// tipoPesquisa 0 keeps grades below the product maximum. For example, qtdMax
					// 100 and balance 40 pass, while balance 120 does not.
					lista.add(s);
				} //Max
				else if (tipoPesquisa != null && tipoPesquisa == 4 && (saldoQuantidade > p.getQtdMax())) {
					// tipoPesquisa 4 is the reverse of 0 and keeps grades above the maximum. For
					// example, qtdMax 100 and balance 120 pass.
					lista.add(s);
				} // Min
				else if (tipoPesquisa != null && tipoPesquisa == 1 && (saldoQuantidade < p.getQtdMin())) {
					// tipoPesquisa 1 keeps grades below the product minimum, such as qtdMin 10
					// with balance 3.
					lista.add(s);
				} //Todos
				else if (tipoPesquisa != null && tipoPesquisa == 2) {
					// tipoPesquisa 2 keeps every row without reading any limit, so rows with null
					// limits are safe on this path.
					lista.add(s);
				}

				// Ponto de Ressuprimento
				else if ((tipoPesquisa == null || (tipoPesquisa != 0 && tipoPesquisa != 1 && tipoPesquisa != 4)) && (saldoQuantidade < p.getPontoRessupEstoque())) {
					// Reached when tipoPesquisa is null or any value other than 0, 1, 2 and 4,
					// because 2 is taken by the branch above. For example, tipoPesquisa 3, a
					// resupply point of 20 and a balance of 15 keep the row. A balance of 20 is
					// not below 20 and is dropped.
					lista.add(s);
				}
			}
		}
		// Holds SaldoEstoqueGeral elements in query order. It is empty when the query returns
		// nothing or no row passes.
		return lista;
	}

	/**
	 * Quantidade Max = quantidade máxima de estoque Quantidade Min = quantidade mínima necessária no estoque. Antes de chegar abaixo da
	 * quantidade mínima deve ser realizada a compra de uma quantidade X para evitar alguma falta de estoque Ponto de Ressuprimento =
	 * quantidade mínima que necessita ter no estoque para realizar à compra em um determinado tempo.
	 */
	public List getSaldoProdutoPorGradeGrupoAnaliseEstoquePorQtdeMaxMinRessuprimento(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial,
			Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial,
			Long fabricanteFinal, Long localizacaoInicial, Long localizacaoFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal,
			Short tipoPesquisa, Long idEmpresa, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade,
			Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {

		// Same filter map as the product-limit variant. Only the source of the limits differs in
		// this method.
		HashMap paramsAdic = new HashMap();
		paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
		paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
		paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
		paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
		paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
		paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);
		paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
		paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);

		// Identical query to the product-limit variant, so both methods see the same rows before
		// filtering.
		List<SaldoEstoqueGeral> saldos = this.findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial, produtoFinal, data, idEmpresa, idEmpresa, centroEstInicial, centroEstFinal, 0L, 9999999L, null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);

		List lista = new ArrayList();
		if (saldos != null) {
			// Loads the analysis groups for all grades of the result in a few IN queries, instead
			// of one query per row. The map is keyed by grade id.
			Map gruposAnalise = this.findAllGrupoAnaliseEstoquePorGradeCor(saldos);
			for (SaldoEstoqueGeral s : saldos) {
				Double saldoQuantidade = s.getQuantidade();
				Long idGradeCor = s.getGradeCor().getIdentificador();
				// The lookup key is the grade's Long identifier. The map keys come from
				// ID_GRADE_COR cast to Long, so both sides are Long and equals matches.
				GrupoAnaliseEstoqueGC grupoAnalise = (GrupoAnaliseEstoqueGC) gruposAnalise.get(idGradeCor);

				// A grade with no GrupoAnaliseEstoqueGC row is left out whatever tipoPesquisa is,
				// even 2.
				if (grupoAnalise != null) {
					// Copies the group's three limits onto the Produto reached from the row.
					// Callers reading qtdMax, qtdMin or pontoRessupEstoque from the returned rows
					// therefore see the group's values, not the product's own.
					s.getGradeCor().getProdutoGrade().getProduto().setQtdMax(grupoAnalise.getEstoqueMaximo());
					s.getGradeCor().getProdutoGrade().getProduto().setQtdMin(grupoAnalise.getEstoqueMinimo());
					s.getGradeCor().getProdutoGrade().getProduto().setPontoRessupEstoque(grupoAnalise.getEstoqueRessuprimento());

					//Max
					if (tipoPesquisa != null && tipoPesquisa == 0 && (grupoAnalise.getEstoqueMaximo() == null || saldoQuantidade < grupoAnalise.getEstoqueMaximo())) {
						// Unlike the product-limit variant, a null group maximum counts as a
						// match. A group without a maximum therefore lists the grade under both 0
						// and 4.
						lista.add(s);
					} //Max
					else if (tipoPesquisa != null && tipoPesquisa == 4 && (grupoAnalise.getEstoqueMaximo() == null || saldoQuantidade > grupoAnalise.getEstoqueMaximo())) {
						// tipoPesquisa 4 keeps grades above the group maximum. For example,
						// estoqueMaximo 50 and balance 60 pass.
						lista.add(s);
					} // Min
					else if (tipoPesquisa != null && tipoPesquisa == 1 && (grupoAnalise.getEstoqueMinimo() == null || saldoQuantidade < grupoAnalise.getEstoqueMinimo())) {
						// A null group minimum also counts as a match. With estoqueMinimo 10, a
						// balance of 9 passes and 10 does not.
						lista.add(s);
					} //Todos
					else if (tipoPesquisa != null && tipoPesquisa == 2) {
						// tipoPesquisa 2 keeps every grade that has a group, without comparing
						// anything.
						lista.add(s);
					} // Ponto de Ressuprimento
					else if ((tipoPesquisa == null || (tipoPesquisa != 0 && tipoPesquisa != 1 && tipoPesquisa != 4)) && (grupoAnalise.getEstoqueRessuprimento() == null || (saldoQuantidade < grupoAnalise.getEstoqueRessuprimento()))) {
						// The default branch, for null or any value other than 0, 1, 2 and 4,
						// keeps grades below the group resupply point, or every grade whose group
						// has none.
						lista.add(s);
					}
				}
			}
		}
		// Only rows whose grade has an analysis group can appear here.
		return lista;
	}

	/**
	 * Returns a map from grade id to a GrupoAnaliseEstoqueGC holding only its identifier and the
	 * three limits. It queries the grades in buckets so that no single IN list grows with the
	 * whole result.
	 */
	private Map findAllGrupoAnaliseEstoquePorGradeCor(List<SaldoEstoqueGeral> saldos) {
		List<Map> grupoAnaliseTemp = new ArrayList<Map>();
		// Distinct ids in first-seen order. The bucketing below groups by position in this list,
		// so each id must occur once.
		List<Long> idsGradeCorTemp = new ArrayList<Long>();

		for (SaldoEstoqueGeral itemAtual : saldos) {
			Long gradeCor = itemAtual.getGradeCor().getIdentificador();
			if (!idsGradeCorTemp.contains(gradeCor)) {
				idsGradeCorTemp.add(gradeCor);
			}
		}

		// The divisor starts at 2 and grows until size / divisor is at most 1400. A small list can
		// therefore still be split: 10 ids give a limit of 9 / 2 = 4, so two buckets of 5 ids and
		// two queries.
		int divisor = 2;

		// Divide os ids em listas menores para a cláusula IN
		while (true) {
			// Integer division. With 2900 ids, 2900 / 2 = 1450 exceeds 1400, so the divisor
			// becomes 3 and 2900 / 3 = 966 stops the loop.
			if ((idsGradeCorTemp.size() / divisor) > 1400) {
				divisor++;
			} else {
				break;
			}
		}

		// Derived from the divisor: index 0 up to this value goes in the first bucket. With an
		// empty id list this is (0 - 1) / 2 = 0, and no bucket is made.
		int quantidadeMaxPorLista = ((idsGradeCorTemp.size() - 1) / divisor);

		// Splits the distinct grade ids into buckets of quantidadeMaxPorLista + 1 consecutive ids,
		// grouped by their first position. With 3000 ids the divisor ends at 3 (3000/2 = 1500 >
		// 1400, 3000/3 = 1000), so the limit is 2999/3 = 999 and the buckets hold 1000 ids each.
		List<List<Long>> idsGradeList = new ArrayList<List<Long>>(idsGradeCorTemp.stream().collect(Collectors.groupingBy(x -> idsGradeCorTemp.indexOf(x) / (quantidadeMaxPorLista + 1))).values());

		// One HQL query per bucket. Because an empty id list yields no bucket,
		// buildDadosGrupoAnaliseEstoqueGC is never called with an empty list.
		for (List<Long> listaIds : idsGradeList) {
			grupoAnaliseTemp.addAll(this.buildDadosGrupoAnaliseEstoqueGC(listaIds));
		}

		// Key is the grade id, value a group holding only id and limits.
		Map grupoAnaliseHash = new HashMap();
		for (Map itemAtual : grupoAnaliseTemp) {
			GrupoAnaliseEstoqueGC grupo = new GrupoAnaliseEstoqueGC();
			// The casts expect the HQL to return Long for identifiers and Double for the limits.
			// Other mapped types would throw ClassCastException here.
			grupo.setIdentificador((Long) itemAtual.get("ID_GRUPO_ANALISE_ESTOQUE_GC"));
			grupo.setEstoqueMaximo((Double) itemAtual.get("MAX_ESTOQUE"));
			grupo.setEstoqueMinimo((Double) itemAtual.get("MIN_ESTOQUE"));
			grupo.setEstoqueRessuprimento((Double) itemAtual.get("ESTOQUE_RESSUPRIMENTO"));
			Long idGradeCor = (Long) itemAtual.get("ID_GRADE_COR");
			// If several group rows share a grade, the one read last replaces the earlier ones.
			grupoAnaliseHash.put(idGradeCor, grupo);
		}

		return grupoAnaliseHash;
	}

	/**
	 * Runs HQL over GrupoAnaliseEstoqueGC for one bucket of grade ids. The aliases become the map
	 * keys read by findAllGrupoAnaliseEstoquePorGradeCor.
	 */
	private List<Map> buildDadosGrupoAnaliseEstoqueGC(List<Long> idsGradeCor) {
		Session s = CoreBdUtil.getInstance().getSession();

		String query = "SELECT g.identificador          AS ID_GRUPO_ANALISE_ESTOQUE_GC, " + "g.gradeCor.identificador AS ID_GRADE_COR, " + "g.estoqueMaximo          AS MAX_ESTOQUE, " + "g.estoqueMinimo          AS MIN_ESTOQUE, " + "g.estoqueRessuprimento   AS ESTOQUE_RESSUPRIMENTO\n" + "from GrupoAnaliseEstoqueGC g where g.gradeCor.identificador IN(:ids)";

		Query q = s.createQuery(query);
		// The whole list is bound to the IN parameter. Hibernate expands it into one placeholder
		// per id, which is why the caller keeps buckets bounded.
		q.setParameter("ids", idsGradeCor);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// One map per group row, keyed by the aliases in the select.
		return q.list();
	}

	/**
	 * Junta os produtos com movimentações que precisam de compra aos produtos sem movimentações.
	 */
	public List getSaldoProdutoNecessidadeCompraProduto(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial, Long especieFinal,
			Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial, Long fabricanteFinal,
			Long gradeInicial, Long gradeFinal, Long idGrupoProdutos, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa,
			Long idEmpresa, Short produtosSemMovimentacao, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade,
			Short tipoCentroEstPropTerc) {

		// Result is the list of maps from products with balance rows that meet the chosen limit,
		// followed by the maps for active products with no balance row at all.
		List lista = new ArrayList();
		lista.addAll(getSaldoProdutoNecessidadeCompraProdutoComMovimentacoes(data, produtoInicial, produtoFinal, especieInicial, especieFinal, subEspecieInicial, subEspecieFinal, centroEstInicial, centroEstFinal, fabricanteInicial, fabricanteFinal, gradeInicial, gradeFinal, idGrupoProdutos, tipoProdutoInicial, tipoProdutoFinal, tipoPesquisa, idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoCentroEstPropTerc));
		// Null species, sub-species and manufacturer bounds become 0 and 9999999 so the SQL
		// BETWEEN tests have both ends. Product and center ranges go in as null. tipoPesquisa is
		// fixed to 3, so that part always filters on a positive resupply point whatever the caller
		// chose. produtosSemMovimentacao is unboxed there and must be non-null.
		lista.addAll(getSaldoProdutoNecessidadeCompraProdutoSemMovimentacoes(data, null, null, especieInicial != null ? especieInicial : (long) 0, especieFinal != null ? especieFinal : (long) 9999999, subEspecieInicial != null ? subEspecieInicial : (long) 0, subEspecieFinal != null ? subEspecieFinal : (long) 9999999, null, null, fabricanteInicial != null ? fabricanteInicial : (long) 0, fabricanteFinal != null ? fabricanteFinal : (long) 9999999, 0L, 999999999L, idGrupoProdutos, tipoProdutoInicial, tipoProdutoInicial, (short) 3, idEmpresa, produtosSemMovimentacao));

		return lista;
	}

	/**
	 * Lots holding stock for a product or grade in one company across all centers, at the current
	 * date.
	 */
	public List findLotesAbertos(Produto p, GradeCor g, Empresa e, Short tipoCentroEstoquePropTerc) throws ExceptionDatabase {

		if (p == null && g != null) {
			// With only a grade given, its product supplies the product bounds.
			p = g.getProdutoGrade().getProduto();
		}

		Long idProduto = (p != null ? p.getIdentificador() : null);
		Long idGrade = (g != null ? g.getIdentificador() : null);
		Long idEmpresa = (e != null ? e.getIdentificador() : null);

		// Query settings are tipoSaldo 4, quantity type 2 and loading type 2, with every
		// availability. Quantity type 2 is the value findSaldoTodosProdutosProprioNCMInicialFinal
		// passes when somenteMaior0 is true. A null product, grade or company leaves that range
		// open.
		List<SaldoEstoqueGeral> saldos = this.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(), idEmpresa, idEmpresa, null, null, idGrade, idGrade, null, 4, 2, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstoquePropTerc, null);
		List<LoteFabricacao> lotes = new ArrayList<LoteFabricacao>();
		if (saldos != null) {
			// There is no duplicate check, so a lot with rows in several centers or grades is
			// listed once per row.
			for (SaldoEstoqueGeral s : saldos) {
				if (s.getLoteFabricacao() != null) {
					lotes.add(s.getLoteFabricacao());
				}
			}
		}
		// The list is empty when nothing matches or no row carries a lot.
		return lotes;
	}

	/**
	 * Busca o lote primeiro com o tipo de quantidade 2 e, se não achar, com o tipo 1.
	 */
	public LoteFabricacao findMelhorLote(GradeCor g, Date data, Empresa e, Short tipoCentroEstoquePropTerc) throws ExceptionDatabase {
		// A null grade also leaves the product id null, so the search then spans every product and
		// grade of the company.
		Long idGrade = (g != null ? g.getIdentificador() : null);
		Long idEmpresa = (e != null ? e.getIdentificador() : null);
		Long idProduto = (g != null ? g.getProdutoGrade().getProduto().getIdentificador() : null);

		// The first row comes from findSaldoEstoqueGeral's ordering by product, grade, fabrication
		// date and lot. The lot picked is therefore the one with the earliest data_fabricacao
		// among the matching rows.
		SaldoEstoqueGeral s = this.findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data, idEmpresa, idEmpresa, null, null, idGrade, idGrade, null, 4, 2, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstoquePropTerc, null);

		// findSaldoProdutoPorGradeCentroEstoqueLoteUnico returns an empty SaldoEstoqueGeral rather
		// than null when nothing is found. Its null lot is what sends control to the fallback.
		if (s != null && s.getLoteFabricacao() != null) {
			return s.getLoteFabricacao();
		} else {
			// Fallback with quantity type 1 and otherwise identical arguments, used when the first
			// pass found no row with a lot.
			s = this.findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data, idEmpresa, idEmpresa, null, null, idGrade, idGrade, null, 4, 1, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstoquePropTerc, null);
			if (s != null && s.getLoteFabricacao() != null) {
				return s.getLoteFabricacao();
			}
		}
		// Null only when neither pass produced a row with a lot.
		return null;
	}

	/**
	 * Same two-pass search as findMelhorLote, limited to one stock center. A null center leaves
	 * the center range unbound and spans all centers.
	 */
	public LoteFabricacao findMelhorLotePorCentroEstoque(GradeCor g, Date data, Empresa e, CentroEstoque c, Short tipoCentroEstPropTerc) throws ExceptionDatabase {
		Long idGrade = (g != null ? g.getIdentificador() : null);
		Long idEmpresa = (e != null ? e.getIdentificador() : null);
		Long idProduto = (g != null ? g.getProdutoGrade().getProduto().getIdentificador() : null);
		Long idCentroEstoque = (c != null ? c.getIdentificador() : null);

		// First pass with quantity type 2, whose first row in fabrication-date order supplies the
		// lot.
		SaldoEstoqueGeral s = this.findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data, idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque, idGrade, idGrade, null, 4, 2, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstPropTerc, null);

		if (s != null && s.getLoteFabricacao() != null) {
			return s.getLoteFabricacao();
		} else {
			// Second pass with quantity type 1, reached when the first returned no row with a lot.
			s = this.findSaldoProdutoPorGradeCentroEstoqueLoteUnico(idProduto, idProduto, data, idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque, idGrade, idGrade, null, 4, 1, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstPropTerc, null);
			if (s != null && s.getLoteFabricacao() != null) {
				return s.getLoteFabricacao();
			}
		}

		// Null when neither pass yielded a lot.
		return null;
	}

	/**
	 * Same lookup as findLotesAbertos, but with quantity type 1 and with repeated lots removed.
	 */
	public List findLotes(Produto p, GradeCor g, Empresa e, Short tipoCentroEstoquePropTerc) throws ExceptionDatabase {
		if (p == null && g != null) {
			p = g.getProdutoGrade().getProduto();
		}

		Long idProduto = (p != null ? p.getIdentificador() : null);
		Long idGrade = (g != null ? g.getIdentificador() : null);
		Long idEmpresa = (e != null ? e.getIdentificador() : null);

		// Quantity type 1 is the only query difference from findLotesAbertos.
		List<SaldoEstoqueGeral> saldos = this.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(), idEmpresa, idEmpresa, null, null, idGrade, idGrade, null, 4, 1, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstoquePropTerc, null);

		List<LoteFabricacao> lotes = new ArrayList<LoteFabricacao>();
		if (saldos != null) {
			for (SaldoEstoqueGeral s : saldos) {
				// List.contains relies on LoteFabricacao.equals to drop a lot already listed from
				// another center or grade row.
				if (s.getLoteFabricacao() != null && !lotes.contains(s.getLoteFabricacao())) {
					lotes.add(s.getLoteFabricacao());
				}
			}
		}
		return lotes;
	}

	/**
	 * Quantity type 1 limited to one center. Unlike findLotes it keeps repeats, one per matching
	 * row.
	 */
	public List findLotesPorCentroEstoque(Produto p, GradeCor g, Empresa e, CentroEstoque c, Short tipoCentroEstPropTerc) throws ExceptionDatabase {
		if (p == null && g != null) {
			p = g.getProdutoGrade().getProduto();
		}

		Long idProduto = (p != null ? p.getIdentificador() : null);
		Long idGrade = (g != null ? g.getIdentificador() : null);
		Long idEmpresa = (e != null ? e.getIdentificador() : null);
		Long idCentroEstoque = (c != null ? c.getIdentificador() : null);

		// Center bounds use the same id on both ends. A null center binds both as null, and
		// findSaldoEstoqueGeral then leaves the center range open.
		List<SaldoEstoqueGeral> saldos = this.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(), idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque, idGrade, idGrade, null, 4, 1, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstPropTerc, null);

		List<LoteFabricacao> lotes = new ArrayList<LoteFabricacao>();
		if (saldos != null) {
			for (SaldoEstoqueGeral s : saldos) {
				if (s.getLoteFabricacao() != null) {
					lotes.add(s.getLoteFabricacao());
				}
			}
		}
		return lotes;
	}

	/**
	 * Quantity type 2, as in findLotesAbertos, limited to one center.
	 */
	public List findLotesAbertosPorCentroEstoque(Produto p, GradeCor g, Empresa e, CentroEstoque c, Short tipoCentroEstPropTerc) throws ExceptionDatabase {
		if (p == null && g != null) {
			p = g.getProdutoGrade().getProduto();
		}

		Long idProduto = (p != null ? p.getIdentificador() : null);
		Long idGrade = (g != null ? g.getIdentificador() : null);
		Long idEmpresa = (e != null ? e.getIdentificador() : null);
		Long idCentroEstoque = (c != null ? c.getIdentificador() : null);

		// Differs from findLotesPorCentroEstoque only in the quantity type 2.
		List<SaldoEstoqueGeral> saldos = this.findSaldoProdutoPorGradeCentroEstoqueLoteLista(idProduto, idProduto, new Date(), idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque, idGrade, idGrade, null, 4, 2, 2, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), tipoCentroEstPropTerc, null);

		List<LoteFabricacao> lotes = new ArrayList<LoteFabricacao>();
		if (saldos != null) {
			for (SaldoEstoqueGeral s : saldos) {
				if (s.getLoteFabricacao() != null) {
					lotes.add(s.getLoteFabricacao());
				}
			}
		}
		return lotes;
	}

	/**
	 * Retorna todos os produtos com um saldo em valor maior que 0
	 */
	public List findSaldoProdutoValorMaior0ListagemAnaliseEstoque(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresa, Short tipoEstoque, Long localizacaoInicial, Long localizacaoFinal, Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long fabricanteInicial, Long fabricanteFinal, Short tipoCentroEstoque,
	        Long centroEstoqueInicial, Long centroEstoqueFinal) {

		// Native query over saldo_produto_detalhado with its own joins. Rows are maps whose keys
		// are the aliases below.
		Session s = CoreBdUtil.getInstance().getSession();

		// Grade and lot arguments are null, tipo saldo 1, quantity 1, loading 3, availability null
		// and partner null. The inner joins drop products lacking species, manufacturer or
		// sub-species. NOME_ESPECIE carries se.nome, the sub_especie name, while ESPECIE carries
		// e.nome.
		Query q = s.createSQLQuery(" select " + "\n s.id_empresa as ID_EMPRESA," + "\n s.DATA_SALDO as DATA_SALDO," + "\n s.SALDO_QTD as SALDO_QTD," + "\n s.SALDO_VALOR as SALDO_VALOR," + "\n s.VALOR_PRECO_MEDIO as VALOR_PRECO_MEDIO," + "\n p.id_produto as ID_PRODUTO," + "\n p.nome as NOME_PRODUTO," + "\n p.codigo_auxiliar as CODIGO_AUXILIAR," + "\n e.id_especie as ID_ESPECIE," + "\n e.nome as ESPECIE," + "\n f.id_fabricante as ID_FABRICANTE," + "\n f.nome as FABRICANTE," + "\n se.id_sub_especie as ID_SUB_ESPECIE,"
		        + "\n se.nome as NOME_ESPECIE" + "\n from " + "\n saldo_produto_detalhado(:tipoInicial, :tipoFinal," + "\n :idProdInicial, :idProdFinal," + "\n :dataSaldo," + "\n null, null," + "\n :id_especie_inicial, :id_especie_final," + "\n :id_sub_esp_inicial, :id_sub_esp_final," + "\n :id_loc_inicial,     :id_loc_final," + "\n :fabricanteInicial, :fabricanteFinal,"
		        + "\n :idEmp, :idEmp," + "\n :centroEstoqueInicial, :centroEstoqueFinal," + "\n null," + "\n :tipoSaldo," + "\n :tipoSaldoQtde," + "\n :tipoCarregamento," + "\n null," + "\n :tipoCentroEstoque," + "\n null" + ") s" + "\n inner join produto p on p.id_produto=s.id_produto " + "\n inner join especie e on e.id_especie=p.id_especie " + "\n inner join fabricante f on f.id_fabricante = p.id_fabricante" + "\n inner join sub_especie se on (se.id_sub_especie = p.id_sub_especie)" + "\n where s.SALDO_VALOR>0 " + "\n");

		// The same tipoEstoque fills both type bounds, so a single product type is read.
		q.setParameter("tipoInicial", tipoEstoque);
		q.setParameter("tipoFinal", tipoEstoque);
		q.setParameter("idProdInicial", idProdInicial);
		q.setParameter("idProdFinal", idProdFinal);
		// setDate binds only the day part of dataIn.
		q.setDate("dataSaldo", dataIn);
		q.setParameter("id_especie_inicial", especieInicial);
		q.setParameter("id_especie_final", especieFinal);
		q.setParameter("id_sub_esp_inicial", subEspecieInicial);
		q.setParameter("id_sub_esp_final", subEspecieFinal);
		q.setParameter("id_loc_inicial", localizacaoInicial);
		q.setParameter("id_loc_final", localizacaoFinal);
		q.setParameter("fabricanteInicial", fabricanteInicial);
		q.setParameter("fabricanteFinal", fabricanteFinal);
		// One company id serves as both bounds of the function's company range.
		q.setParameter("idEmp", idEmpresa);
		q.setParameter("centroEstoqueInicial", centroEstoqueInicial);
		q.setParameter("centroEstoqueFinal", centroEstoqueFinal);
		q.setInteger("tipoSaldo", 1);
		q.setInteger("tipoSaldoQtde", 1);
		// The balance settings are fixed here and not taken from the caller.
		q.setInteger("tipoCarregamento", 3);
		q.setParameter("tipoCentroEstoque", tipoCentroEstoque);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List l = q.list();
		return l;
	}

	/**
	 * Returns one map per grade whose analysis group belongs to the company, with its current
	 * balance and the group's lead time and limits. empresa must be non-null, because its
	 * identifier is read unconditionally.
	 */
	public List<HashMap> findProdutosRessuprimentoEstoque(Date dataRessuprimento, Fabricante fabricante, Especie especie, SubEspecie subEspecie, GrupoProdutos grupoProdutos, ClassificacaoAnaliseEstoque classificacao, Empresa empresa, Integer tipoProduto, Short tipoCentroEstoquePropTerc) {

		Session session = CoreBdUtil.getInstance().getSession();
		// The LEFT JOIN keeps grades with no balance row, and COALESCE turns their quantity and
		// value into 0. Only products whose purchase type tipo is 1 or 2 are returned. The
		// species, sub-species and manufacturer bounds appear both in the function call and in the
		// WHERE clause.
		Query query = session.createSQLQuery(
		        "SELECT g.id_grade_cor             AS ID_GRADE_COR, "
			  + "COALESCE(s.saldo_qtd, 0)   AS SALDO_QTD, "
			  + "COALESCE(s.saldo_valor, 0) AS SALDO_VALOR, "
			  + "g.lead_time                AS LEAD_TIME, "
			  + "g.estoque_maximo           AS ESTOQUE_MAXIMO, "
			  + "g.estoque_minimo           AS ESTOQUE_MINIMO, "
			  + "g.estoque_ressuprimento    AS ESTOQUE_RESSUPRIMENTO, "
			  + "o.id_tipo_item_sped        AS ID_TIPO_ITEM_SPED "
			  + "FROM       grupo_analise_estoque_gc g "
			  + "INNER JOIN grupo_analise_estoque    r ON r.id_grupo_analise_estoque = g.id_grupo_analise_estoque "
			  + "INNER JOIN grupo_anal_estoque_emp   u ON u.id_grupo_analise_estoque = r.id_grupo_analise_estoque "
			  + "INNER JOIN grade_cor                a ON a.id_grade_cor             = g.id_grade_cor "
			  + "INNER JOIN produto_grade            d ON d.id_produto_grade         = a.id_produto_grade "
			  + "INNER JOIN produto                  o ON o.id_produto               = d.id_produto "
			  + "INNER JOIN produto_tipo_compra      t ON t.id_produto_tipo_compra   = o.id_produto_tipo_compra "
			  + "LEFT  JOIN saldo_produto_detalhado(:tipoProduto, :tipoProduto, "
			  + "                                   0, 9999999, "
			  + "                                   :DATA_RESSUPRIMENTO, "
			  + "                                   0, 9999999, "
			  + "                                   :ESPECIE_INICIAL, :ESPECIE_FINAL, "
			  + "                                   :SUB_ESPECIE_INICIAL, :SUB_ESPECIE_FINAL, "
			  + "                                   0, 9999999, "
			  + "                                   :FABRICANTE_INICIAL, :FABRICANTE_FINAL, "
			  + "                                   :EMP, :EMP, "
			  + "                                   0, 9999999, "
			  + "                                   null, "
			  + "                                   :tipoSaldo, "
			  + "                                   :tipoSaldoQtde, "
			  + "                                   :tipoCarregamento, "
			  + "                                   :tipoDisponibilidade, "
			  + "                                   :tipoCentroEstoquePropTerc, "
			  + "                                   null) s ON g.id_grade_cor = s.id_grade_cor "
			  + "WHERE u.id_empresa = :EMP "
			  + "AND   (t.tipo = :ponto_estoque OR t.tipo = :indifere) "
			  + "AND   (:tipoProduto IS NULL OR o.entrada_saida = :tipoProduto) "
			  + "AND   (:idGrupoProdutos IS NULL OR o.id_grupo_produtos = :idGrupoProdutos) "
			  + "AND   (:idClassificacao IS NULL OR r.id_classifi_analise_estoque = :idClassificacao) "
			  + "AND   (o.id_fabricante BETWEEN :FABRICANTE_INICIAL AND :FABRICANTE_FINAL) "
			  + "AND   (o.id_especie BETWEEN :ESPECIE_INICIAL AND :ESPECIE_FINAL) "
			  + "AND   (o.id_sub_especie BETWEEN :SUB_ESPECIE_INICIAL AND :SUB_ESPECIE_FINAL)"
		);

		if (tipoProduto != null) {
			// tipoProduto is both the function's type range and the entrada_saida filter. When
			// null, the IS NULL test in the WHERE clause admits every product.
			query.setInteger("tipoProduto", tipoProduto);
		} else {
			query.setParameter("tipoProduto", null);
		}

		if (grupoProdutos != null) {
			// Ids are narrowed to int before binding. A null group makes the IS NULL test true,
			// which disables the group filter.
			query.setInteger("idGrupoProdutos", grupoProdutos.getIdentificador().intValue());
		} else {
			query.setParameter("idGrupoProdutos", null);
		}

		if (classificacao != null) {
			// Same pattern for the analysis classification: either an int id or null, which
			// disables the filter.
			query.setInteger("idClassificacao", classificacao.getIdentificador().intValue());
		} else {
			query.setParameter("idClassificacao", null);
		}


		// Bound as short to match t.tipo. These are the same purchase types 1 and 2 that
		// getSaldoProdutoNecessidadeCompraProdutoComMovimentacoes accepts.
		query.setParameter("ponto_estoque", (short) 1);
		query.setParameter("indifere", (short) 2);
		query.setDate("DATA_RESSUPRIMENTO", dataRessuprimento);
		query.setLong("EMP", empresa.getIdentificador());
		// A missing species, sub-species or manufacturer widens its range to 0 to 9999999. A given
		// one uses the same id on both ends.
		query.setInteger("ESPECIE_INICIAL", (especie != null ? especie.getIdentificador().intValue() : 0));
		query.setInteger("ESPECIE_FINAL", (especie != null) ? especie.getIdentificador().intValue() : 9999999);
		query.setInteger("SUB_ESPECIE_INICIAL", (subEspecie != null) ? subEspecie.getIdentificador().intValue() : 0);
		query.setInteger("SUB_ESPECIE_FINAL", (subEspecie != null) ? subEspecie.getIdentificador().intValue() : 9999999);
		query.setInteger("FABRICANTE_INICIAL", (fabricante != null) ? fabricante.getIdentificador().intValue() : 0);
		query.setInteger("FABRICANTE_FINAL", (fabricante != null) ? fabricante.getIdentificador().intValue() : 9999999);
		// Quantity-only loading, with available centers only.
		query.setInteger("tipoSaldo", 2);
		query.setInteger("tipoSaldoQtde", 1);
		query.setInteger("tipoCarregamento", EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD.getValue());
		query.setShort("tipoDisponibilidade", EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL.getValue());
		// setShort takes a primitive, so tipoCentroEstoquePropTerc must be non-null or the
		// unboxing throws.
		query.setShort("tipoCentroEstoquePropTerc", tipoCentroEstoquePropTerc);
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return query.list();
	}

	public Object reprocessarEstoque(Date d, Long idInicial, Long idFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Runs the database procedure PROCESSA_SALDO_ESTOQUE for the date and the id range.
		// Nothing is read back except the update count.
		Query q = s.createSQLQuery("EXECUTE PROCEDURE PROCESSA_SALDO_ESTOQUE (:data,:id_inicial,:id_final)");
		q.setDate("data", d);
		q.setParameter("id_inicial", idInicial);
		q.setParameter("id_final", idFinal);
		// The int returned by executeUpdate is boxed into the Object result.
		return q.executeUpdate();
	}

	private List getSaldoProdutoNecessidadeCompraProdutoComMovimentacoes(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial,
	        Long fabricanteFinal, Long gradeInicial, Long gradeFinal, Long idGrupoProdutos, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa, Long idEmpresa, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade,
	        Short tipoCentroEstPropTerc) {

		// Unlike the other threshold lookups, no location range is passed here.
		HashMap paramsAdic = new HashMap();
		paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
		paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
		paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
		paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
		paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
		paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);

		// Grade bounds come from the caller. Lot and partner are null, and the entity transformer
		// is used so the Java filters can read Produto fields.
		List<SaldoEstoqueGeral> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial, produtoFinal, data, idEmpresa, idEmpresa, centroEstInicial, centroEstFinal, gradeInicial, gradeFinal, null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdic, tipoDisponibilidade, tipoCentroEstPropTerc, null, SALDO_RESULT_TRANSFORMER);
		List<SaldoEstoqueGeral> lista = new ArrayList<SaldoEstoqueGeral>();
		List<HashMap> retorno = new ArrayList<HashMap>();

		if (saldos == null) {
			// Null results give an empty list of maps rather than null.
			return retorno;
		}

		for (SaldoEstoqueGeral s : saldos) {
			Produto p = s.getGradeCor().getProdutoGrade().getProduto();
			// With idGrupoProdutos given, a product with no group or a different group is skipped.
			// With idGrupoProdutos null, nothing is skipped here.
			if (((idGrupoProdutos != null) && (p.getGrupoProdutos() == null))
			        || (((idGrupoProdutos != null) && (p.getGrupoProdutos() != null))
			        && (!p.getGrupoProdutos().getIdentificador().equals(idGrupoProdutos)))) {
				continue;
			}

			// Only purchase types 1 and 2 reach the limit tests. getTipo() must be non-null
			// whenever a purchase type is present.
			if ((p.getProdutoTipoCompra() != null)
			        && ((p.getProdutoTipoCompra().getTipo().shortValue() == 1) || (p.getProdutoTipoCompra().getTipo().shortValue() == 2))) {
				//Compara os saldos se estan compativeis com os parametros informados.
				//Max
				if (tipoPesquisa != null && tipoPesquisa == 0 && ((s.getQuantidade() == null && p.getQtdMax() > 0) || (s.getQuantidade() != null && s.getQuantidade() > p.getQtdMax()))) {
					// Here tipoPesquisa 0 keeps balances above the maximum, the reverse of 0 in
					// getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento. A row with no quantity is
					// kept when the limit is positive: a null balance with qtdMax 10 passes.
					lista.add(s);
				} // Min
				else if (tipoPesquisa != null && tipoPesquisa == 1 && ((s.getQuantidade() == null && p.getQtdMin() > 0) || (s.getQuantidade() != null && s.getQuantidade() < p.getQtdMin()))) {
					// Min test: a null balance is kept when qtdMin is positive, a known balance
					// when it is below qtdMin.
					lista.add(s);
				} // Ponto de Ressuprimento
				else if ((tipoPesquisa == null || (tipoPesquisa != 0 && tipoPesquisa != 1)) && ((s.getQuantidade() == null && p.getPontoRessupEstoque() > 0) || (s.getQuantidade() != null && s.getQuantidade() < p.getPontoRessupEstoque()))) {
					// There is no separate branch for 2, so tipoPesquisa 2, 3 or null all fall to
					// the resupply test. With a resupply point of 5, balances of 4 or null pass.
					lista.add(s);
				}
			}
		}

		// getAtivo() must be non-null, because shortValue unboxes it.
		for (SaldoEstoqueGeral s : lista) {
			//Adiciona só os produtos ativos
			if (s.getGradeCor().getProdutoGrade().getProduto().getAtivo().shortValue() == 1) {
				HashMap h = new HashMap();
				// ID_GRADE_COR is stored as Integer, not Long, in these maps.
				h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador().intValue());
				h.put("SALDO_QTD", s.getQuantidade());
				h.put("QTD_MAX", s.getGradeCor().getProdutoGrade().getProduto().getQtdMax());
				h.put("QTD_MIN", s.getGradeCor().getProdutoGrade().getProduto().getQtdMin());
				// Every listed product must have a tipoIemSped, or this line throws
				// NullPointerException.
				h.put("ID_TIPO_ITEM_SPED", s.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getIdentificador());
				h.put("PONTO_RESSUPRIMENTO", s.getGradeCor().getProdutoGrade().getProduto().getPontoRessupEstoque());
				h.put("ID_PRODUTO", s.getGradeCor().getProdutoGrade().getProduto().getIdentificador());
				// These maps carry no SALDO_VALOR or VLR_PRECO_MEDIO keys, unlike the maps from
				// the no-movement query.
				retorno.add(h);
			}
		}

		return retorno;
	}

	private List getSaldoProdutoNecessidadeCompraProdutoSemMovimentacoes(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial,
	        Long fabricanteFinal, Long gradeInicial, Long gradeFinal, Long idGrupoProdutos, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa, Long idEmpresa, Short produtosSemMovimentacao) {

		// The comparison unboxes produtosSemMovimentacao, so it must be non-null. Any value other
		// than 1 skips the query and returns an empty list.
		if (produtosSemMovimentacao == 1) {

			// Lists every grade of an active product that has no row in saldo_est_proprio.
			// Products with a null manufacturer pass the manufacturer test. Null type and group
			// parameters disable their filters through the IS NULL tests.
			String st = " select  "
			        + "p.id_produto as ID_PRODUTO, "
			        + "p.codigo_auxiliar as CODIGO_AUXILIAR, "
			        + "p.nome as PRODUTO, "
			        + "p.qtd_min as QTD_MIN, "
			        + "p.qtd_max as QTD_MAX, "
			        + "p.ponto_resuprimento_est as PONTO_RESSUPRIMENTO, "
			        + "u.sigla as UNIDADE_MEDIDA, "
			        + "g.id_grade_cor as ID_GRADE_COR, "
			        + "e.nome as ESPECIE, "
			        + "su.nome as SUB_ESPECIE, "
			        + "p.id_tipo_item_sped as ID_TIPO_ITEM_SPED "
			        + "from  produto p  "
			        + "inner join produto_grade pg  on pg.id_produto = p.id_produto "
			        + "inner join grade_cor g on g.id_produto_grade = pg.id_produto_grade  "
			        + "inner join especie e        on e.id_especie = p.id_especie "
			        + "inner join SUB_ESPECIE su   on su.id_SUB_ESPECIE = p.id_SUB_ESPECIE "
			        + "inner join unidade_medida u on p.id_unidade_medida = u.id_unidade_medida "
			        + "where  (:tipo_inicial is null or p.entrada_saida=:tipo_inicial) "
			        + "and p.ativo = :sim "
			        + "and p.id_especie between :id_especie_inicial and :id_especie_final "
			        + "and p.id_sub_especie between :id_subespecie_inicial and :id_subespecie_final "
			        + "and (:id_grupo_produtos is null or p.id_grupo_produtos = :id_grupo_produtos) "
			        + "and (p.id_fabricante is null or p.id_fabricante between :id_fabricante_inicial and :id_fabricante_final) "
			        + "and not exists (select ss.id_grade_cor from saldo_est_proprio ss where ss.id_grade_cor = g.id_grade_cor)";

			// The threshold chosen follows tipoPesquisa: 0 asks for a positive qtd_max, 1 for a
			// positive qtd_min, anything else for a positive resupply point. The caller in this
			// file always passes 3, which lands in the last case.
			if (tipoPesquisa != null && tipoPesquisa == 0) {
				st += " and (p.qtd_max>0)";
			} else if (tipoPesquisa != null && tipoPesquisa == 1) {
				st += " and (p.qtd_min>0)";
			} else {
				st += " and (p.ponto_resuprimento_est >0)";
			}

			// Ordered by product name, after all filter clauses, which must be appended before
			// this line.
			st += " order by p.nome";

			Session s = CoreBdUtil.getInstance().getSession();
			SQLQuery q = s.createSQLQuery(st);

			// A null tipo_inicial makes the IS NULL test true, which admits every product type.
			q.setParameter("tipo_inicial", tipoProdutoInicial);

			q.setParameter("id_especie_inicial", especieInicial);
			q.setParameter("id_especie_final", especieFinal);
			q.setParameter("id_subespecie_inicial", subEspecieInicial);
			q.setParameter("id_subespecie_final", subEspecieFinal);
			q.setParameter("id_fabricante_inicial", fabricanteInicial);
			q.setParameter("id_fabricante_final", fabricanteFinal);

			// ativo is compared to the short 1.
			q.setShort("sim", (short) 1);
			if (idGrupoProdutos != null) {
				// An id is bound as int, or null, which disables the group filter.
				q.setInteger("id_grupo_produtos", idGrupoProdutos.intValue());
			} else {
				q.setParameter("id_grupo_produtos", null);
			}

			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

			List<HashMap> lista = q.list();
			if (lista == null || lista.isEmpty()) {
				// The query's own empty list is returned unchanged.
				return lista;
			}

			for (HashMap h : lista) {
				Number valor = 0;
				// These grades have no balance row, so 0 is added under the same keys the balance
				// queries use. All three keys share the one boxed Integer 0.
				h.put("SALDO_QTD", valor);
				h.put("SALDO_VALOR", valor);
				h.put("VLR_PRECO_MEDIO", valor);
			}
			return lista;
		}
		// Reached for any flag other than 1.
		return new ArrayList();

	}

	public List getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceiros(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial,
	        Long fabricanteFinal, Long localizacaoInicial, Long localizacaoFinal, Long gradeInicial, Long gradeFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa, Long idEmpresa, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc,
	        Long idParceiro) {
		// Same eight range filters as the threshold lookups, including location.
		HashMap paramsAdic = new HashMap();
		paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
		paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
		paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
		paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
		paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
		paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
		paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
		paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);

		// Fixed settings: tipo saldo 2, quantity 1, loading 2, with the caller's availability,
		// center type and partner.
		List<SaldoEstoqueGeral> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial, produtoFinal, data, idEmpresa, idEmpresa, centroEstInicial, centroEstFinal, gradeInicial, gradeFinal, null, 2, 1, 2, paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);
		List<HashMap> lista = new ArrayList<HashMap>();

		if (saldos != null) {
			List<SaldoEstoqueGeral> temp = new ArrayList<SaldoEstoqueGeral>();
			for (SaldoEstoqueGeral s : saldos) {
				Produto p = s.getGradeCor().getProdutoGrade().getProduto();
				// A null quantity counts as 0 for the tests below.
				Double saldoQtde = s.getQuantidade() != null ? s.getQuantidade() : 0;
				// tipoPesquisa 0 keeps balances above qtdMax, 1 below qtdMin, 2 everything, and
				// null or any other value below the resupply point. For example, a null quantity
				// with a resupply point of 5 becomes 0 < 5 and is kept.
				if ((tipoPesquisa != null && tipoPesquisa == 0 && saldoQtde > p.getQtdMax())) {
					temp.add(s);
				} // Min
				else if ((tipoPesquisa != null && tipoPesquisa == 1 && saldoQtde < p.getQtdMin())) {
					temp.add(s);
				} //Todos
				else if (tipoPesquisa != null && tipoPesquisa == 2) {
					temp.add(s);
				} // Ponto de Ressuprimento
				else if ((tipoPesquisa == null || (tipoPesquisa != 0 && tipoPesquisa != 1)) && (saldoQtde < p.getPontoRessupEstoque())) {
					temp.add(s);
				}
			}

			for (SaldoEstoqueGeral s : temp) {
				HashMap h = new HashMap();
				h.put("SALDO_QTD", s.getQuantidade());
				h.put("SALDO_VALOR", s.getValor());
				h.put("VLR_PRECO_MEDIO", s.getValorMedio());
				// GRADE is the name of the grade's Cor. GradeCor, Cor, the product's unit, species
				// and sub-species must all be non-null for these lines.
				h.put("GRADE", s.getGradeCor().getCor().getNome());
				// Product fields come from s.getProduto(), loaded from the row's ID_PRODUTO,
				// whereas the filter above read the product through the grade.
				h.put("ID_PRODUTO", s.getProduto().getIdentificador());
				h.put("CODIGO_AUXILIAR", s.getProduto().getCodigoAuxiliar());
				// PRODUTO holds the Produto object itself, not its name.
				h.put("PRODUTO", s.getProduto());
				h.put("QTD_MIN", s.getProduto().getQtdMin());
				h.put("QTD_MAX", s.getProduto().getQtdMax());
				h.put("PTO_RESSUPRIMENTO", s.getProduto().getPontoRessupEstoque());
				h.put("UNIDADE_MEDIDA", s.getProduto().getUnidadeMedida().getSigla());
				h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador());
				h.put("ESPECIE", s.getProduto().getEspecie().getNome());
				h.put("SUBESPECIE", s.getProduto().getSubEspecie().getNome());
				lista.add(h);
			}
		}
		return lista;
	}

	public List getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceirosBasico(Date data, Long produtoInicial, Long produtoFinal, Long especieInicial, Long especieFinal, Long subEspecieInicial, Long subEspecieFinal, Long centroEstInicial, Long centroEstFinal, Long fabricanteInicial,
	        Long fabricanteFinal, Long localizacaoInicial, Long localizacaoFinal, Long gradeInicial, Long gradeFinal, Integer tipoProdutoInicial, Integer tipoProdutoFinal, Short tipoPesquisa, Long idEmpresa, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc,
	        Long idParceiro) {
		// Same ranges as the entity version. The rows come back as id-only balances.
		HashMap paramsAdic = new HashMap();
		paramsAdic.put("ID_ESPECIE_INICIAL", especieInicial);
		paramsAdic.put("ID_ESPECIE_FINAL", especieFinal);
		paramsAdic.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
		paramsAdic.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);
		paramsAdic.put("ID_FABRICANTE_INICIAL", fabricanteInicial);
		paramsAdic.put("ID_FABRICANTE_FINAL", fabricanteFinal);
		paramsAdic.put("ID_LOCALIZACAO_INICIAL", localizacaoInicial);
		paramsAdic.put("ID_LOCALIZACAO_FINAL", localizacaoFinal);

		// The same fixed settings as the entity version, with the basic transformer, so no
		// entities are loaded per row.
		List<SaldoEstoqueGeralBasico> saldos = findSaldoEstoqueGeral(tipoProdutoInicial, tipoProdutoFinal, produtoInicial, produtoFinal, data, idEmpresa, idEmpresa, centroEstInicial, centroEstFinal, gradeInicial, gradeFinal, null, 2, 1, 2, paramsAdic, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		List<HashMap> lista = new ArrayList<HashMap>();

		if (saldos != null) {
			List<SaldoEstoqueGeralBasico> temp = new ArrayList<SaldoEstoqueGeralBasico>();
			for (SaldoEstoqueGeralBasico s : saldos) {
				Long idProduto = s.getIdProduto();
				// One HQL query per row fetches the three limits. The product must exist, since a
				// null map would make the gets below throw.
				HashMap h = getDadosProdutoPorIdProduto(idProduto);
				Double saldoQtde = s.getQuantidade() != null ? s.getQuantidade() : 0;
				// The limits are cast to Double and unboxed, so the one compared on each path must
				// be non-null. tipoPesquisa 0 keeps balances above the maximum, as in the entity
				// version.
				if ((tipoPesquisa != null && tipoPesquisa == 0 && saldoQtde > (Double) h.get("QTD_MAX"))) {
					temp.add(s);
				} // Min
				else if ((tipoPesquisa != null && tipoPesquisa == 1 && saldoQtde < (Double) h.get("QTD_MIN"))) {
					temp.add(s);
				} //Todos
				else if (tipoPesquisa != null && tipoPesquisa == 2) {
					temp.add(s);
				} // Ponto de Ressuprimento
				else if ((tipoPesquisa == null || (tipoPesquisa != 0 && tipoPesquisa != 1)) && (saldoQtde < (Double) h.get("PONTO_RESSUPRIMENTO"))) {
					temp.add(s);
				}
				// The limit map is reused as the output row. Each result therefore also carries
				// PONTO_RESSUPRIMENTO, QTD_MIN and QTD_MAX beside the balance keys.
				h.put("SALDO_QTD", s.getQuantidade());
				h.put("SALDO_VALOR", s.getValor());
				h.put("VLR_PRECO_MEDIO", s.getValorMedio());
				h.put("ID_PRODUTO", s.getIdProduto());
				h.put("ID_GRADE_COR", s.getIdGradeCor());
				// Só entram os saldos que passaram no filtro acima
				if (!temp.isEmpty() && temp.get(temp.size() - 1) == s) {
					// Each pass appends at most one element to temp, and every row is a distinct
					// object, so s is temp's last element only if it was added in this same pass.
					lista.add(h);
				}
			}
		}
		// Maps carry ids, balance and limits, but no names or units.
		return lista;
	}

	/**
	 * Own stock of the company at the date for the products idProdutoInicial..idProdutoFinal whose
	 * NCM is in the list (Ncm entities or NCM codes), one map per product: the balance keys
	 * (ID_PRODUTO, SALDO_QTD, SALDO_VALOR, VALOR_PRECO_MEDIO) plus CODIGO_AUXILIAR, PRODUTO, SIGLA
	 * (unit) and NCM. With somenteMaior0 only positive quantities are given.
	 */
	public List findSaldoTodosProdutosProprioNCMInicialFinal(Date data, List ncms, Empresa empresa, long idProdutoInicial, long idProdutoFinal, boolean somenteMaior0) {
		// Reads own-stock centers (TIPO_CENTRO_ESTOQUE_PROPRIO) for one company, with product
		// types 0 to 999999, tipo saldo 1 and loading 3. Center, grade and lot ranges stay open
		// and availability is null. Rows arrive as plain maps. empresa must be non-null.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal, data, empresa.getIdentificador(), empresa.getIdentificador(), null, null, null, null, null,
		        1, somenteMaior0 ? 2 : 1, 3, null, null, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null, AliasToEntityMapResultTransformer.INSTANCE);
		List ret = new ArrayList();
		for (Object o : saldos) {
			// Copied into a new HashMap, so the added keys go into a map owned by this method.
			HashMap h = new HashMap((Map) o);
			// One session.get per row. ID_PRODUTO is read as Number because the native column type
			// is not fixed by the query.
			Produto p = CoreBdUtil.getInstance().getSession().get(Produto.class, ((Number) h.get("ID_PRODUTO")).longValue());
			// The NCM test runs in Java after the query, so every product in the range is fetched.
			// Products not found or without an NCM are dropped.
			if (p == null || p.getNcm() == null || !contemNcm(ncms, p.getNcm())) {
				continue;
			}
			h.put("CODIGO_AUXILIAR", p.getCodigoAuxiliar());
			h.put("PRODUTO", p.getNome());
			// SIGLA is null when the product has no unit.
			h.put("SIGLA", p.getUnidadeMedida() != null ? p.getUnidadeMedida().getSigla() : null);
			h.put("NCM", p.getNcm().getCodigo());
			ret.add(h);
		}
		return ret;
	}

	/**
	 * A null list accepts any NCM, and an empty list accepts none. An Ncm entry matches by
	 * identifier; any other entry is turned into text with String.valueOf and compared to
	 * getCodigo(). A Long 1234 therefore matches only a code equal to the string "1234".
	 */
	private static boolean contemNcm(List ncms, Ncm ncm) {
		if (ncms == null) {
			return true;
		}
		for (Object o : ncms) {
			if (o instanceof Ncm ? ((Ncm) o).getIdentificador().equals(ncm.getIdentificador()) : String.valueOf(o).equals(ncm.getCodigo())) {
				return true;
			}
		}
		return false;
	}

	/* ########################################## Métodos o Saldo Para o Produto ######################################### */
	public List<SaldoEstoqueGeral> findSaldoProduto(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc,
	        Long idParceiro) {

		// All product types, with no center, grade or lot limit. This method never returns null.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal, dataIn, idEmpresaInicial, idEmpresaFinal, null, null, null, null, null, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return saldos;
		}
		return new ArrayList();
	}

	public List<SaldoEstoqueGeralBasico> findSaldoProdutoBasico(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc,
	        Long idParceiro) {
		// Basic-row form of findSaldoProduto, also never null.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal, dataIn, idEmpresaInicial, idEmpresaFinal, null, null, null, null, null, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return saldos;
		}
		return new ArrayList();
	}

	public SaldoEstoqueGeralBasico findSaldoProdutoUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro, Long idCentroInicial, Long idCentroFinal, Long idLote,
	        Long idGradeIn, Long idGradeFim) {
		// Only the first row is returned, in order of product, grade, fabrication date and lot.
		// Null when nothing matches.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto, dataIn, idEmpresa, idEmpresa, idCentroInicial, idCentroFinal, idGradeIn, idGradeFim, idLote, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return (SaldoEstoqueGeralBasico) saldos.get(0);
		}
		return null;
	}

	public SaldoEstoqueGeralBasico findSaldoProdutoUnicoBasico(Long idProduto, Date data, Long idEmpresa, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
		// Convenience form with no center, lot or grade limits.
		return findSaldoProdutoUnicoBasico(idProduto, data, idEmpresa, tipoSaldo, tipoQtde, tipoCarregamento, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, null, null, null, null, null);
	}

	/* ########################################## Métodos o Saldo Para o Produto Por Grade ######################################### */
	public List<SaldoEstoqueGeral> findSaldoProdutoPorGrade(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal, Long idGradeInicial, Long idGradeFinal, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento,
	        Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro, HashMap paramsAdicionais) {

		// paramsAdicionais uses the keys that findSaldoEstoqueGeral reads. A null map leaves all
		// eight extra ranges unbound.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal, dataIn, idEmpresaInicial, idEmpresaFinal, null, null, idGradeInicial, idGradeFinal, null, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdicionais, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return saldos;
		}
		return new ArrayList();
	}

	public List<SaldoEstoqueGeralBasico> findSaldoProdutoPorGradeBasico(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal, Long idGradeInicial, Long idGradeFinal, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento,
	        Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {

		// Grade bounds count only when both are given. If either is null, findSaldoEstoqueGeral
		// ignores both.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal, dataIn, idEmpresaInicial, idEmpresaFinal, null, null, idGradeInicial, idGradeFinal, null, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return saldos;
		}
		return new ArrayList();
	}

	public SaldoEstoqueGeralBasico findSaldoProdutoPorGradeUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa, Long idGrade, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
		// Single product and grade. Null when no row matches, otherwise the first row in query
		// order.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto, dataIn, idEmpresa, idEmpresa, null, null, idGrade, idGrade, null, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return (SaldoEstoqueGeralBasico) saldos.get(0);
		}
		return null;
	}

	/* ########################################## Métodos o Saldo Para o Produto Por Grade, Centro Estoque ######################################### */
	public List<SaldoEstoqueGeralBasico> findSaldoProdutoPorGradeCentroEstoqueBasico(Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal,
	        Long idGradeInicial, Long idGradeFinal, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal, Integer tipoSaldo, Integer tipoQtde,
	        Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
		// Center and grade ranges each apply only when both of their bounds are non-null.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdInicial, idProdFinal, dataIn, idEmpresaInicial, idEmpresaFinal, idCentroEstoqueInicial, idCentroEstoqueFinal,
		        idGradeInicial, idGradeFinal, null, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return saldos;
		}
		return new ArrayList();
	}

	public SaldoEstoqueGeralBasico findSaldoProdutoPorGradeCentroEstoqueUnicoBasico(Long idProduto, Date dataIn, Long idEmpresa, Long idGrade, Long idCentroEstoque,
	        Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
		// Returns the first basic row for one product, grade and center, or null when there is
		// none.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProduto, idProduto, dataIn, idEmpresa, idEmpresa, idCentroEstoque, idCentroEstoque, idGrade, idGrade, null,
		        tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_BASICO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return (SaldoEstoqueGeralBasico) saldos.get(0);
		}
		return null;
	}

	/* ########################################## Métodos o Saldo Para o Produto Por Grade, Centro Estoque, Lote ######################################### */
	public SaldoEstoqueGeral findSaldoProdutoPorGradeCentroEstoqueLoteUnico(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal, Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal, Long idLoteFabricacao, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade,
	        Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) throws ExceptionDatabase {
		// Returns the first row in product, grade, fabrication date and lot order.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal, data, idEmpresaInicial, idEmpresaFinal, centroInicial, centroFinal, idGradeCorInicial, idGradeCorFinal, idLoteFabricacao, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return (SaldoEstoqueGeral) saldos.get(0);
		}
		SaldoEstoqueGeral sal = new SaldoEstoqueGeral();
		// Returns an empty SaldoEstoqueGeral instead of null, so callers check its fields, as
		// findMelhorLote does with getLoteFabricacao().
		return sal;
	}

	public List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteLista(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal, Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal, Long idLoteFabricacao, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, Short tipoDisponibilidade,
	        Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) throws ExceptionDatabase {
		// Empty list instead of null, so callers can loop without a null check.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal, data, idEmpresaInicial, idEmpresaFinal, centroInicial, centroFinal, idGradeCorInicial, idGradeCorFinal, idLoteFabricacao, tipoSaldo, tipoQtde, tipoCarregamento, null, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);
		if (saldos != null && !saldos.isEmpty()) {
			return saldos;
		}
		return new ArrayList();
	}

	/**
	 * Range form of the lot balance query with the additional filters (keys ID_ESPECIE_INICIAL,
	 * ID_ESPECIE_FINAL, ID_SUB_ESPECIE_*, ID_LOCALIZACAO_*, ID_FABRICANTE_*); an empty list when
	 * nothing matches.
	 */
	public List<SaldoEstoqueGeral> findSaldoProdutoPorGradeCentroEstoqueLoteListaParamAdic(Long idProdutoInicial, Long idProdutoFinal, Date data, Long idEmpresaInicial, Long idEmpresaFinal, Long centroInicial, Long centroFinal, Long idGradeCorInicial, Long idGradeCorFinal, Long idLoteFabricacao, Integer tipoSaldo, Integer tipoQtde, Integer tipoCarregamento, HashMap paramsAdicionais, Short tipoDisponibilidade,
	        Short tipoEstoqueCentroEstoquePropTerc, Long idParceiro) {
		// The only lot-level lookup that forwards paramsAdicionais.
		List saldos = findSaldoEstoqueGeral(0, 999999, idProdutoInicial, idProdutoFinal, data, idEmpresaInicial, idEmpresaFinal, centroInicial, centroFinal, idGradeCorInicial, idGradeCorFinal, idLoteFabricacao, tipoSaldo, tipoQtde, tipoCarregamento, paramsAdicionais, tipoDisponibilidade, tipoEstoqueCentroEstoquePropTerc, idParceiro, SALDO_RESULT_TRANSFORMER);
		return saldos != null ? saldos : new ArrayList();
	}

	/**
	 * Runs saldo_produto_detalhado with all of its 26 arguments and shapes the rows with the given
	 * transformer. Depending on the caller, the list holds SaldoEstoqueGeral,
	 * SaldoEstoqueGeralBasico or Map.
	 */
	private List findSaldoEstoqueGeral(Integer tipoInicial, Integer tipoFinal, Long idProdInicial, Long idProdFinal, Date dataIn, Long idEmpresaInicial, Long idEmpresaFinal, Long idCentroInicial, Long idCentroFinal, Long idGradeCorInicial, Long idGradeCorFinal, Long idLoteFabricacao, Integer tipoSaldo, Integer tipoSaldoQtde, Integer tipoCarregamento, HashMap paramsAdicionais, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoquePropTerc,
	        Long idParceiro, ResultTransformer result) {
		Session s = CoreBdUtil.getInstance().getSession();
		if (dataIn == null) {
			// A null date becomes the current moment, bound below as a date only.
			dataIn = new Date();
		}
		// Day entries and exits are reported net of their internal counterparts. The ORDER BY
		// decides which row the single-result lookups take first, and the lot searches rely on its
		// data_fabricacao order.
		Query q = s.createSQLQuery(" select "
		        + " s.id_empresa as ID_EMPRESA,"
		        + " s.DATA_SALDO as DATA_SALDO,"
		        + " s.SALDO_QTD as SALDO_QTD,"
		        + " s.SALDO_VALOR as SALDO_VALOR,"
		        + " s.VALOR_PRECO_MEDIO as VALOR_PRECO_MEDIO,"
		        + " s.id_produto as ID_PRODUTO,"
		        + " s.id_lote_fabricacao as ID_LOTE_FABRICACAO,"
		        + " s.id_grade_cor as ID_GRADE_COR,"
		        + " s.id_c_estoque as ID_CENTRO_ESTOQUE,"
		        + " s.qtd_entrada_dia - qtd_entrada_dia_interno as  QTD_ENTRADA_DIA,"
		        + " s.qtd_saida_dia - qtd_saida_dia_interno as QTD_SAIDA_DIA"
		        + " from "
		        + " saldo_produto_detalhado(:tipoInicial, :tipoFinal, :idProdInicial, :idProdFinal, :dataSaldo, :idGradeCorInicial, :idGradeCorFinal, :idEspecieInicial, :idEspecieFinal, :idSubEspecieInicial, :idSubEspecieFinal, :idLocalizacaoInicial, :idLocalizacaoFinal, :idFabricanteInicial, :idFabricanteFinal, :idEmpInicial, :idEmpFinal, :idCentroInicial, :idCentroFinal, :id_lote_fab, :tipo_saldo, :tipo_saldo_qtd, :tipo_carregamento, :tipo_disponibilidade, :tipo_estoque_c_estoque, :id_parceiro) s"
		        + " order by s.id_produto, s.id_grade_cor, s.data_fabricacao,s.LOTE"
		);
		// Callers in this file pass the same company id for both bounds.
		q.setParameter("idEmpInicial", idEmpresaInicial);
		q.setParameter("idEmpFinal", idEmpresaFinal);
		q.setDate("dataSaldo", dataIn);

		q.setParameter("idProdInicial", idProdInicial);
		q.setParameter("idProdFinal", idProdFinal);


		// A center range applies only when both ends are given. A single given end is discarded
		// and both are bound as null.
		if ((idCentroInicial != null) && (idCentroFinal != null)) {
			q.setParameter("idCentroInicial", idCentroInicial);
			q.setParameter("idCentroFinal", idCentroFinal);
		} else {
			q.setParameter("idCentroInicial", null);
			q.setParameter("idCentroFinal", null);
		}
		q.setParameter("tipoInicial", tipoInicial);
		q.setParameter("tipoFinal", tipoFinal);

		q.setParameter("id_lote_fab", idLoteFabricacao);
		q.setParameter("tipo_saldo", tipoSaldo);
		q.setParameter("tipo_saldo_qtd", tipoSaldoQtde);
		// A null loading type defaults to 3, because setInteger needs a primitive.
		if (tipoCarregamento == null) {
			tipoCarregamento = 3;
		}
		q.setInteger("tipo_carregamento", tipoCarregamento);
		q.setParameter("tipo_disponibilidade", tipoDisponibilidade);
		q.setParameter("tipo_estoque_c_estoque", tipoEstoqueCentroEstoquePropTerc);
		q.setParameter("id_parceiro", idParceiro);

		// setLong unboxes its argument, which is why both grade bounds are checked before binding.
		if ((idGradeCorInicial != null) && (idGradeCorFinal != null)) {
			q.setLong("idGradeCorInicial", idGradeCorInicial);
			q.setLong("idGradeCorFinal", idGradeCorFinal);
		} else {
			q.setParameter("idGradeCorInicial", null);
			q.setParameter("idGradeCorFinal", null);
		}

		if (paramsAdicionais != null) {
			// Values are cast to Long, so an Integer in the map throws ClassCastException. Missing
			// keys bind null.
			q.setParameter("idEspecieInicial", (Long) paramsAdicionais.get("ID_ESPECIE_INICIAL"));
			q.setParameter("idEspecieFinal", (Long) paramsAdicionais.get("ID_ESPECIE_FINAL"));
			q.setParameter("idSubEspecieInicial", (Long) paramsAdicionais.get("ID_SUB_ESPECIE_INICIAL"));
			q.setParameter("idSubEspecieFinal", (Long) paramsAdicionais.get("ID_SUB_ESPECIE_FINAL"));
			q.setParameter("idLocalizacaoInicial", (Long) paramsAdicionais.get("ID_LOCALIZACAO_INICIAL"));
			q.setParameter("idLocalizacaoFinal", (Long) paramsAdicionais.get("ID_LOCALIZACAO_FINAL"));
			q.setParameter("idFabricanteInicial", (Long) paramsAdicionais.get("ID_FABRICANTE_INICIAL"));
			q.setParameter("idFabricanteFinal", (Long) paramsAdicionais.get("ID_FABRICANTE_FINAL"));
		} else {
			q.setParameter("idEspecieInicial", null);
			q.setParameter("idEspecieFinal", null);
			q.setParameter("idSubEspecieInicial", null);
			q.setParameter("idSubEspecieFinal", null);
			q.setParameter("idLocalizacaoInicial", null);
			q.setParameter("idLocalizacaoFinal", null);
			q.setParameter("idFabricanteInicial", null);
			q.setParameter("idFabricanteFinal", null);
		}

		// The element type of the returned list depends on this transformer.
		q.setResultTransformer(result);

		return q.list();
	}

	public List<HashMap> findSaidasProdutoConferenciaDeEstoque(final Short leachFabricante, final Long idProdInicial, final Long idProdFinal, Date dataSaldo, final Long idLocalizacaoInicial, final Long idLocalizacaoFinal, final Long idCentroEstoqueInicial, final Long idCentroEstoqueFinal, final Long idFabricanteInicial, final Long idFabricanteFinal, final Long idEspecieInicial,
	        final Long idEspecieFinal, final Long idSubEspecieInicial, final Long idSubEspecieFinal, final Long idGradeCorInicial, final Long idGradeCorFinal, Integer tipoInicial, Integer tipoFinal, String ordenacao, final Long idEmpresa, final Short opcaoImpressao, final Short tipoEstoqueCentroEstoque) {

		// Report rows come from one function query. Each row is then enriched with exit totals for
		// the current and previous month.
		List<HashMap> dados = this.dadosRelatorioConfEstoque(leachFabricante, idProdInicial, idProdFinal, dataSaldo, idLocalizacaoInicial, idLocalizacaoFinal, idCentroEstoqueInicial, idCentroEstoqueFinal, idFabricanteInicial, idFabricanteFinal, idEspecieInicial, idEspecieFinal, idSubEspecieInicial, idSubEspecieFinal, idGradeCorInicial, idGradeCorFinal, tipoInicial, tipoFinal, ordenacao, idEmpresa, tipoEstoqueCentroEstoque);
		if (dataSaldo == null) {
			// The null default applies to the month, year and exit sums computed below.
			dataSaldo = new Date();
		}

		List aux = new ArrayList();
		// Month and year of the report date, passed to the current-month sums.
		Integer monthData = DateUtil.monthFromDate(dataSaldo);
		Integer yearData = DateUtil.yearFromDate(dataSaldo);

		for (HashMap hash : dados) {
			// The cast expects the native query to return ID_PRODUTO as Integer. Other numeric
			// types would throw ClassCastException.
			Integer idProduto = (Integer) hash.get("ID_PRODUTO");
			Number saldoQtd = (Number) hash.get("SALDO_QTD");
			// A consulta nativa devolve o id do centro de estoque como Integer
			Integer idCentroEstoqueInt = (Integer) hash.get("ID_CENTRO_ESTOQUE");
			Long idCentroEstoque = idCentroEstoqueInt != null ? idCentroEstoqueInt.longValue() : null;
			// The row now holds the center id as Long for callers.
			hash.put("ID_CENTRO_ESTOQUE", idCentroEstoque);

			Number saidaMes = 0;
			Number saidaMesAnt = 0;

			// Rows with a center sum exits for that center only. Rows without one sum over all
			// centers.
			if (idCentroEstoque != null) {
				saidaMes = (Number) this.gerarSaidaMesComCentroEstoque(monthData, yearData, idProduto, idEmpresa, idCentroEstoque, idGradeCorInicial, idGradeCorFinal, dataSaldo, tipoEstoqueCentroEstoque);
				saidaMesAnt = (Number) this.gerarSaidaMesAnteriorComCentroEstoque(idProduto, idEmpresa, idCentroEstoque, idGradeCorInicial, idGradeCorFinal, dataSaldo, monthData, yearData, tipoEstoqueCentroEstoque);
				// Both totals are rounded to two decimals and stored as BigDecimal.
				hash.put("SAIDA_MES", ContatoFormatUtil.arrredondarNumeroBigDecimal(saidaMes.doubleValue(), 2));
				hash.put("SAIDA_MES_ANT", ContatoFormatUtil.arrredondarNumeroBigDecimal(saidaMesAnt.doubleValue(), 2));
			} else {
				saidaMes = (Number) this.gerarSaidaMesSemCentroEstoque(monthData, yearData, idProduto, idEmpresa, idGradeCorInicial, idGradeCorFinal, dataSaldo, tipoEstoqueCentroEstoque);
				saidaMesAnt = (Number) this.gerarSaidaMesAnteriorSemCentroEstoque(idProduto, idEmpresa, idGradeCorInicial, idGradeCorFinal, dataSaldo, monthData, yearData, tipoEstoqueCentroEstoque);
				hash.put("SAIDA_MES", ContatoFormatUtil.arrredondarNumeroBigDecimal(saidaMes.doubleValue(), 2));
				hash.put("SAIDA_MES_ANT", ContatoFormatUtil.arrredondarNumeroBigDecimal(saidaMesAnt.doubleValue(), 2));
			}

			// opcaoImpressao must be non-null. 2 keeps rows with exits this month, 1 keeps rows
			// with a positive balance, 0 keeps all, and any other value drops every row. Exits of
			// 0.004 round to 0.0, so under 2 that row is dropped.
			if (opcaoImpressao == 2 && ContatoFormatUtil.arrredondarNumero(saidaMes.doubleValue(), 2) > 0) {
				aux.add(hash);
			} else if (opcaoImpressao == 1 && ContatoFormatUtil.arrredondarNumero(saldoQtd.doubleValue(), 2) > 0) {
				aux.add(hash);
			} else if (opcaoImpressao == 0) {
				aux.add(hash);
			}
		}

		// Only the rows kept by the print option are returned, already enriched with SAIDA_MES and
		// SAIDA_MES_ANT.
		return aux;
	}

	/**
	 * Sums day exits net of internal exits for one product and company across all centers, from
	 * the first of dataSaldo's month up to dataSaldo.
	 */
	private Object gerarSaidaMesSemCentroEstoque(Integer mes, Integer ano, Integer idProduto, Long idEmpresa, Long idGradeCorInicial, Long idGradeCorFinal, Date dataSaldo, Short tipoEstoqueCentroEstoque) {

		// SUM over no rows is NULL, and COALESCE turns it into 0. The result is therefore never
		// null and the caller's doubleValue call works.
		String sql = "SELECT COALESCE(SUM(S.QTD_SAIDA_DIA - S.QTD_SAIDA_DIA_INTERNO), 0) "
		        + "FROM SALDO_EST_PROPRIO S "
		        + "INNER JOIN GRADE_COR GC ON GC.ID_GRADE_COR = S.ID_GRADE_COR "
		        + "INNER JOIN PRODUTO_GRADE PG ON PG.ID_PRODUTO_GRADE = GC.ID_PRODUTO_GRADE "
		        + "WHERE PG.ID_PRODUTO = :ID_PRODUTO "
		        + " AND S.ID_EMPRESA = :ID_EMPRESA "
		        + "AND (:ID_GRADE_COR_INICIAL IS NULL OR S.ID_GRADE_COR BETWEEN :ID_GRADE_COR_INICIAL AND :ID_GRADE_COR_FINAL) "
		        + "AND EXTRACT(month from S.DATA_SALDO) = :MONTH "
		        + " AND EXTRACT(year from S.DATA_SALDO) = :YEAR"
		        + " AND S.DATA_SALDO <= :DATA_SALDO "
		        + "and s.tipo_saldo=:tipoEstoqueCentroEstoque";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createSQLQuery(sql);
		q.setParameter("ID_PRODUTO", idProduto);
		q.setParameter("ID_EMPRESA", idEmpresa);
		// A null initial grade makes the IS NULL test true, so the grade range is ignored.
		q.setParameter("ID_GRADE_COR_INICIAL", idGradeCorInicial);
		q.setParameter("ID_GRADE_COR_FINAL", idGradeCorFinal);
		q.setParameter("DATA_SALDO", dataSaldo);
		// Compared against the tipo_saldo column, which holds the center's own or third-party
		// type.
		q.setParameter("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
		q.setParameter("MONTH", mes);
		q.setParameter("YEAR", ano);
		return q.uniqueResult();

	}

	/**
	 * Same sum as the all-centers version, limited to one stock center.
	 */
	private Object gerarSaidaMesComCentroEstoque(Integer mes, Integer ano, Integer idProduto, Long idEmpresa, Long idCentroEstoque, Long idGradeCorInicial, Long idGradeCorFinal, Date dataSaldo, Short tipoEstoqueCentroEstoque) {

		String sql = "SELECT COALESCE(SUM(S.QTD_SAIDA_DIA - S.QTD_SAIDA_DIA_INTERNO), 0) "
		        + "FROM SALDO_EST_PROPRIO S "
		        + "INNER JOIN GRADE_COR GC ON GC.ID_GRADE_COR = S.ID_GRADE_COR "
		        + "INNER JOIN PRODUTO_GRADE PG ON PG.ID_PRODUTO_GRADE = GC.ID_PRODUTO_GRADE "
		        + "WHERE PG.ID_PRODUTO = :ID_PRODUTO "
		        + " AND S.ID_EMPRESA = :ID_EMPRESA "
		        + "AND S.ID_CENTRO_ESTOQUE = :ID_CENTRO_ESTOQUE "
		        + " AND (:ID_GRADE_COR_INICIAL IS NULL OR S.ID_GRADE_COR BETWEEN :ID_GRADE_COR_INICIAL AND :ID_GRADE_COR_FINAL) "
		        + "AND EXTRACT(month from S.DATA_SALDO) = :MONTH "
		        + " AND EXTRACT(year from S.DATA_SALDO) = :YEAR"
		        + " AND S.DATA_SALDO <= :DATA_SALDO "
		        + "and s.tipo_saldo=:tipoEstoqueCentroEstoque";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createSQLQuery(sql);
		q.setParameter("ID_PRODUTO", idProduto);
		q.setParameter("ID_EMPRESA", idEmpresa);
		q.setParameter("ID_CENTRO_ESTOQUE", idCentroEstoque);
		q.setParameter("ID_GRADE_COR_INICIAL", idGradeCorInicial);
		q.setParameter("ID_GRADE_COR_FINAL", idGradeCorFinal);
		q.setParameter("DATA_SALDO", dataSaldo);
		q.setParameter("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
		q.setParameter("MONTH", mes);
		q.setParameter("YEAR", ano);
		// A single value, never null thanks to COALESCE.
		return q.uniqueResult();
	}

	private Object gerarSaidaMesAnteriorComCentroEstoque(Integer idProduto, Long idEmpresa, Long idCentroEstoque, Long idGradeCorInicial, Long idGradeCorFinal, Date dataSaldo, Integer monthData, Integer yearData, Short tipoEstoqueCentroEstoque) {
		// The month comes from dataSaldo again, not from the monthData argument. January gives 0,
		// which the check below moves to December of the year before.
		int mes = DateUtil.monthFromDate(dataSaldo) - 1;
		int ano = yearData;

		// Year Y with month 0 becomes month 12 of year Y-1.
		if (mes == 0) {
			mes = 12;
			ano = yearData - 1;
		}

		// Every day of the previous month lies before dataSaldo, so the DATA_SALDO bound keeps the
		// whole month.
		String sql = " SELECT COALESCE(SUM(S.QTD_SAIDA_DIA - S.QTD_SAIDA_DIA_INTERNO), 0) "
		        + "FROM SALDO_EST_PROPRIO S  "
		        + "INNER JOIN GRADE_COR GC on GC.ID_GRADE_COR = S.ID_GRADE_COR  "
		        + "INNER JOIN PRODUTO_GRADE PG on PG.ID_PRODUTO_GRADE = GC.ID_PRODUTO_GRADE  "
		        + "WHERE PG.ID_PRODUTO = :ID_PRODUTO  "
		        + "AND S.ID_EMPRESA = :ID_EMPRESA  "
		        + "AND S.ID_CENTRO_ESTOQUE = :ID_CENTRO_ESTOQUE  "
		        + "AND (:ID_GRADE_COR_INICIAL is null or S.ID_GRADE_COR between :ID_GRADE_COR_INICIAL and :ID_GRADE_COR_FINAL)  "
		        + "AND EXTRACT(MONTH FROM S.DATA_SALDO) = :MONTH  "
		        + "AND EXTRACT(YEAR FROM S.DATA_SALDO) = :YEAR  "
		        + "AND S.DATA_SALDO <= :DATA_SALDO  "
		        + "and s.tipo_saldo =:tipoEstoqueCentroEstoque";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createSQLQuery(sql);
		q.setParameter("ID_PRODUTO", idProduto);
		q.setParameter("ID_EMPRESA", idEmpresa);
		q.setParameter("ID_CENTRO_ESTOQUE", idCentroEstoque);
		q.setParameter("ID_GRADE_COR_INICIAL", idGradeCorInicial);
		q.setParameter("ID_GRADE_COR_FINAL", idGradeCorFinal);
		q.setParameter("DATA_SALDO", dataSaldo);
		// The argument is unboxed here, so tipoEstoqueCentroEstoque must be non-null on this path.
		q.setInteger("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque.shortValue());
		q.setInteger("MONTH", mes);
		q.setInteger("YEAR", ano);
		return q.uniqueResult();

	}

	/**
	 * Previous-month exits over all centers, using the same January roll-back as the per-center
	 * version.
	 */
	private Object gerarSaidaMesAnteriorSemCentroEstoque(Integer idProduto, Long idEmpresa, Long idGradeCorInicial, Long idGradeCorFinal, Date dataSaldo, Integer monthData, Integer yearData, Short tipoEstoqueCentroEstoque) {
		int mes = DateUtil.monthFromDate(dataSaldo) - 1;
		int ano = yearData;

		// Month 0 means dataSaldo is in January, so the previous month is December of the year
		// before.
		if (mes == 0) {
			mes = 12;
			ano = yearData - 1;
		}

		String sql = " SELECT COALESCE(SUM(S.QTD_SAIDA_DIA - S.QTD_SAIDA_DIA_INTERNO), 0) "
		        + "FROM SALDO_EST_PROPRIO S  "
		        + "INNER JOIN GRADE_COR GC on GC.ID_GRADE_COR = S.ID_GRADE_COR  "
		        + "INNER JOIN PRODUTO_GRADE PG on PG.ID_PRODUTO_GRADE = GC.ID_PRODUTO_GRADE  "
		        + "WHERE PG.ID_PRODUTO = :ID_PRODUTO  "
		        + "AND S.ID_EMPRESA = :ID_EMPRESA  "
		        + "AND (:ID_GRADE_COR_INICIAL is null or S.ID_GRADE_COR between :ID_GRADE_COR_INICIAL and :ID_GRADE_COR_FINAL)  "
		        + "AND EXTRACT(MONTH FROM S.DATA_SALDO) = :MONTH  "
		        + "AND EXTRACT(YEAR FROM S.DATA_SALDO) = :YEAR  "
		        + "AND S.DATA_SALDO <= :DATA_SALDO  "
		        + "and s.tipo_saldo = :tipoEstoqueCentroEstoque";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createSQLQuery(sql);
		q.setParameter("ID_PRODUTO", idProduto);
		q.setParameter("ID_EMPRESA", idEmpresa);
		q.setParameter("ID_GRADE_COR_INICIAL", idGradeCorInicial);
		q.setParameter("ID_GRADE_COR_FINAL", idGradeCorFinal);
		q.setParameter("DATA_SALDO", dataSaldo);
		// As in the per-center version, the center type is unboxed and must be non-null.
		q.setInteger("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque.shortValue());
		q.setInteger("MONTH", mes);
		q.setInteger("YEAR", ano);
		return q.uniqueResult();

	}

	public List<HashMap> getMovimentacoesEntradaSaidaPorPeriodoAndGradeQuantitativo(Date dataIn, Date dataFim, Long idEmpresa, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Short tipoCentroEstPropTerc) {
		// Raw saldo_est_proprio rows between the two dates, both inclusive. Quantities are net of
		// internal movements, and COALESCE makes them 0 when null.
		String query = "select "
		        + "coalesce(s.qtd_entrada_dia - s.qtd_entrada_dia_interno,0) as QUANTIDADE_ENTRADA, "
		        + "coalesce(s.qtd_saida_dia - s.qtd_saida_dia_interno,0)   as QUANTIDADE_SAIDA, "
		        + "s.id_produto as ID_PRODUTO, "
		        + "s.id_grade_cor as ID_GRADE_COR, "
		        + "s.id_centro_estoque as ID_CENTRO_ESTOQUE, "
		        + "s.data_saldo        as DATA_SALDO, "
		        + "s.id_saldo_est_proprio   as ID_SALDO_EST_PROPRIO "
		        + "from saldo_est_proprio s "
		        + "where s.data_saldo between :data_inicial and :data_final "
		        + "and s.id_empresa = :id_empresa "
		        + "and (:filtrarProduto=0 or s.id_produto between :id_produto_inicial and :id_produto_final) "
		        + "and s.tipo_saldo=:tipoCentroEstPropTerc";
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createSQLQuery(query);
		// Both dates are bound as dates only.
		q.setDate("data_inicial", dataIn);
		q.setDate("data_final", dataFim);
		q.setLong("id_empresa", idEmpresa);
		// filtrarProduto 0 disables the product range. The bounds are still bound with setLong
		// below, so they must be non-null even when unused.
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("id_produto_inicial", idProdutoInicial);
		q.setLong("id_produto_final", idProdutoFinal);
		// Bound with setShort, so the center type must be non-null.
		q.setShort("tipoCentroEstPropTerc", tipoCentroEstPropTerc);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List lista = q.list();
		return lista;
	}

	private List dadosRelatorioConfEstoque(final Short leachFabricante, final Long idProdInicial, final Long idProdFinal, final Date dataSaldo, final Long idLocalizacaoInicial, final Long idLocalizacaoFinal, final Long idCentroEstoqueInicial, final Long idCentroEstoqueFinal, final Long idFabricanteInicial, final Long idFabricanteFinal, final Long idEspecieInicial, final Long idEspecieFinal, final Long idSubEspecieInicial, final Long idSubEspecieFinal,
	        final Long idGradeCorInicial, final Long idGradeCorFinal, final Integer tipoInicial, final Integer tipoFinal, final String ordenacao, final Long idEmpresa, Short tipoEstoqueCentroEstoque) {
		// DISTINCT removes rows repeating the same location, product, balance and center. The
		// inner join on localizacao drops products with no location. The joins on center and NCM
		// are LEFT, so their columns may be null.
		String sql = " SELECT DISTINCT"
		        + "  L.id_localizacao,"
		        + "  L.nome AS NOME_LOCALIZACAO,"
		        + "  PR.ID_PRODUTO,"
		        + "  PR.CODIGO_AUXILIAR,"
		        + "  PR.NOME AS NOME_PRODUTO,"
		        + "  U.SIGLA,"
		        + "  N.CODIGO,"
		        + "  S.SALDO_QTD,"
		        + "  S.ID_C_ESTOQUE AS ID_CENTRO_ESTOQUE,"
		        + "  c.descricao as centro_estoque,"
		        + "  pr.observacao as OBS_PRODUTO,"
		        + "  pr.qtd_min as F_QTD_MIN"
		        + "  FROM SALDO_PRODUTO_DETALHADO(:ID_TIPO_INICIAL, :ID_TIPO_FINAL, :ID_PROD_INICIAL, :ID_PROD_FINAL,  :DATA_SALDO,  :ID_GRADE_COR_INICIAL, :ID_GRADE_COR_FINAL, :ID_ESPECIE_INICIAL, :ID_ESPECIE_FINAL,  :ID_SUB_ESPECIE_INICIAL, :ID_SUB_ESPECIE_FINAL,  :ID_LOCALIZACAO_INICIAL, :ID_LOCALIZACAO_FINAL,  :ID_FABRICANTE_INICIAL, :ID_FABRICANTE_FINAL,  :ID_EMPRESA, :ID_EMPRESA,  :ID_CENTRO_ESTOQUE_INICIAL, :ID_CENTRO_ESTOQUE_FINAL,  :ID_LOTE_FAB, :TIPO_SALDO, :TIPO_SALDO_QUANTIDADE, :TIPO_CARREGAMENTO, :TIPO_DISPONIBILIDADE,:TIPO_ESTOQUE_C_ESTOQUE,:ID_PARCEIRO) S"
		        + " INNER JOIN PRODUTO       PR ON PR.ID_PRODUTO       = S.ID_PRODUTO"
		        + " INNER JOIN localizacao    L ON L.id_localizacao   = PR.id_localizacao"
		        + " INNER JOIN UNIDADE_MEDIDA U ON U.ID_UNIDADE_MEDIDA = PR.ID_UNIDADE_MEDIDA"
		        + " LEFT  JOIN centro_estoque c on c.id_centro_estoque = s.id_c_estoque"
		        + " LEFT  JOIN NCM            N ON N.ID_NCM = PR.ID_NCM"
		        + " WHERE (:LEACH_FABRICANTE <> 1 or (pr.id_fabricante between :ID_FABRICANTE_INICIAL AND :ID_FABRICANTE_FINAL))";

		// A ordenação entra no SQL como texto, por isso só são aceitos nomes de colunas, pontos, vírgulas e espaços
		if (ordenacao != null && ordenacao.matches("[\\w.,\\s]+")) {
			// A value such as PR.NOME, S.SALDO_QTD passes the check. Anything with quotes,
			// parentheses or semicolons is silently ignored, and the rows come back unsorted.
			sql += " ORDER BY " + ordenacao;
		}

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createSQLQuery(sql);
		q.setParameter("ID_TIPO_INICIAL", tipoInicial);
		q.setParameter("ID_TIPO_FINAL", tipoFinal);
		q.setParameter("ID_PROD_INICIAL", idProdInicial);
		q.setParameter("ID_PROD_FINAL", idProdFinal);
		q.setParameter("DATA_SALDO", dataSaldo);
		q.setParameter("ID_GRADE_COR_INICIAL", idGradeCorInicial);
		q.setParameter("ID_GRADE_COR_FINAL", idGradeCorFinal);
		q.setParameter("ID_ESPECIE_INICIAL", idEspecieInicial);
		q.setParameter("ID_ESPECIE_FINAL", idEspecieFinal);
		q.setParameter("ID_SUB_ESPECIE_INICIAL", idSubEspecieInicial);
		q.setParameter("ID_SUB_ESPECIE_FINAL", idSubEspecieFinal);
		q.setParameter("ID_LOCALIZACAO_INICIAL", idLocalizacaoInicial);
		q.setParameter("ID_LOCALIZACAO_FINAL", idLocalizacaoFinal);
		q.setParameter("ID_FABRICANTE_INICIAL", idFabricanteInicial);
		q.setParameter("ID_FABRICANTE_FINAL", idFabricanteFinal);
		q.setParameter("ID_EMPRESA", idEmpresa);
		q.setParameter("ID_CENTRO_ESTOQUE_INICIAL", idCentroEstoqueInicial);
		q.setParameter("ID_CENTRO_ESTOQUE_FINAL", idCentroEstoqueFinal);
		// Fixed settings: tipo saldo 3, quantity 1 and loading 2. Lot, availability and partner
		// stay null.
		q.setParameter("TIPO_SALDO", 3);
		q.setParameter("TIPO_SALDO_QUANTIDADE", 1);
		q.setParameter("TIPO_CARREGAMENTO", 2);
		q.setParameter("ID_LOTE_FAB", null);
		q.setParameter("TIPO_DISPONIBILIDADE", null);
		q.setParameter("TIPO_ESTOQUE_C_ESTOQUE", tipoEstoqueCentroEstoque);
		q.setParameter("ID_PARCEIRO", null);
		// Any value other than 1 makes the WHERE clause true and skips the repeated manufacturer
		// range on the product. The value must be bound because the clause always references it.
		q.setParameter("LEACH_FABRICANTE", leachFabricante);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();

	}

	/**
	 * Returns a map with PONTO_RESSUPRIMENTO, QTD_MIN and QTD_MAX for one product, or null when no
	 * product has that id. idProduto must be non-null because setLong unboxes it.
	 */
	private HashMap getDadosProdutoPorIdProduto(final Long idProduto) {
		String query = "select p.pontoRessupEstoque as PONTO_RESSUPRIMENTO, p.qtdMin as QTD_MIN, p.qtdMax as QTD_MAX  from Produto p  where p.identificador = :idProduto";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// Caps the result at one row so uniqueResult cannot fail on several rows.
		q.setMaxResults(1);
		return (HashMap) q.uniqueResult();
	}

	/**
	 * Highest product identifier. Null when there are no products.
	 */
	public Long getMaxIdProdAnaliseEstoque() {

		String query = "select max(p.identificador)  from Produto p ";

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(query);

		return (Long) q.uniqueResult();
	}

	/**
	 *	Mapeia as colunas selecionadas, pelo alias, para os campos do saldo.
	 */
	private class SaldoResultTransformer implements ResultTransformer {

		/**
		 * Each alias is paired with the index of its column. -1 means the column is absent, and
		 * its setter is then skipped.
		 */
		private String idEmp = "ID_EMPRESA";
		private int idEmpInd = -1;
		private String idLoteFab = "ID_LOTE_FABRICACAO";
		private int idLoteFabInd = -1;
		private String idGradeCor = "ID_GRADE_COR";
		private int idGradeCorInd = -1;
		private String qtdEntDia = "QTD_ENTRADA_DIA";
		private int qtdEntDiaInd = -1;
		private String qtdSaida = "QTD_SAIDA_DIA";
		private int qtdSaidaInd = -1;
		private String saldoQtd = "SALDO_QTD";
		private int saldoQtdInd = -1;
		private String saldoValor = "SALDO_VALOR";
		private int saldoValorInd = -1;
		private String vlrPrecoMedio = "VALOR_PRECO_MEDIO";
		private int vlrPrecoMedioInd = -1;
		private String dtSaldo = "DATA_SALDO";
		private int dtSaldoInd = -1;
		/**
		 * Once set, the positions found in the first row are reused for every later query through
		 * this transformer instance. Those queries must therefore place the aliases at the same
		 * positions, as the single select in findSaldoEstoqueGeral does.
		 */
		private boolean isConfigured = false;
		private String idCentroEstoque = "ID_CENTRO_ESTOQUE";
		/**
		 * Either alias fills the center index, and whichever appears later in the column list
		 * wins.
		 */
		private String idCentroEstoque_2 = "ID_C_ESTOQUE";
		private int idCentroEstoqueInd = -1;
		private String idProduto = "ID_PRODUTO";
		private int idProdutoInd = -1;

		/**
		 * Matches aliases case-insensitively. The first matching branch takes each column, and
		 * later calls do nothing.
		 */
		private void configure(String[] strings) {
			if (!this.isConfigured) {
				for (int i = 0; i < strings.length; i++) {
					String o = strings[i];
					if (o.equalsIgnoreCase(idEmp)) {
						idEmpInd = i;
					} else if (o.equalsIgnoreCase(idLoteFab)) {
						idLoteFabInd = i;
					} else if (o.equalsIgnoreCase(idGradeCor)) {
						idGradeCorInd = i;
					} else if (o.equalsIgnoreCase(qtdEntDia)) {
						qtdEntDiaInd = i;
					} else if (o.equalsIgnoreCase(qtdSaida)) {
						qtdSaidaInd = i;
					} else if (o.equalsIgnoreCase(saldoValor)) {
						saldoValorInd = i;
					} else if (o.equalsIgnoreCase(vlrPrecoMedio)) {
						vlrPrecoMedioInd = i;
					} else if (o.equalsIgnoreCase(dtSaldo)) {
						dtSaldoInd = i;
					} else if (o.equalsIgnoreCase(saldoQtd)) {
						saldoQtdInd = i;
					} else if (o.equalsIgnoreCase(idCentroEstoque)) {
						idCentroEstoqueInd = i;
					} else if (o.equalsIgnoreCase(idCentroEstoque_2)) {
						idCentroEstoqueInd = i;
					} else if (o.equalsIgnoreCase(idProduto)) {
						idProdutoInd = i;
					}
				}
				isConfigured = true;
			}
		}

		public Object transformTuple(Object[] os, String[] strings) {
			try {
				SaldoEstoqueGeral s = new SaldoEstoqueGeral();
				// Configured from the first row's column names.
				this.configure(strings);

				if (dtSaldoInd >= 0) {
					// The date is copied even when null. Only the other fields skip null values.
					s.setDataSaldo((Date) os[this.dtSaldoInd]);
				}
				if ((idEmpInd >= 0) && (os[idEmpInd] != null)) {
					// Ids are cast to Integer before widening, so the native query must return
					// them as Integer. Each non-null id costs one findByPrimaryKey, up to five per
					// row.
					s.setEmpresa((Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey(((Integer) os[idEmpInd]).longValue()));
				}

				if ((idGradeCorInd >= 0) && (os[idGradeCorInd] != null)) {
					CoreDAOFactory.getInstance();
					s.setGradeCor((GradeCor) CoreDAOFactory.getInstance().getDAOGradeCor().findByPrimaryKey(((Integer) os[idGradeCorInd]).longValue()));
				}

				if ((idLoteFabInd >= 0) && (os[idLoteFabInd] != null)) {
					s.setLoteFabricacao((LoteFabricacao) CoreDAOFactory.getInstance().getDAOLoteFabricacao().findByPrimaryKey(((Integer) os[idLoteFabInd]).longValue()));
				}

				if ((saldoQtdInd >= 0) && (os[saldoQtdInd] != null)) {
					// Numeric amounts are taken through Number, so any numeric column type works.
					s.setQuantidade(((Number) os[saldoQtdInd]).doubleValue());
				}
				if ((qtdEntDiaInd >= 0) && (os[qtdEntDiaInd] != null)) {
					s.setQuantidadeEntrada(((Number) os[qtdEntDiaInd]).doubleValue());
				}
				if ((qtdSaidaInd >= 0) && (os[qtdSaidaInd] != null)) {
					s.setQuantidadeSaida(((Number) os[qtdSaidaInd]).doubleValue());
				}
				if ((saldoValorInd >= 0) && (os[saldoValorInd] != null)) {
					s.setValor(((Number) os[saldoValorInd]).doubleValue());
				}
				if ((vlrPrecoMedioInd >= 0) && (os[vlrPrecoMedioInd] != null)) {
					s.setValorMedio(((Number) os[vlrPrecoMedioInd]).doubleValue());
				}
				if ((idCentroEstoqueInd >= 0) && (os[idCentroEstoqueInd] != null)) {
					s.setCentroEstoque((CentroEstoque) CoreDAOFactory.getInstance().getDAOCentroEstoque().findByPrimaryKey(((Integer) os[idCentroEstoqueInd]).longValue()));
				}
				if ((idProdutoInd >= 0) && (os[idProdutoInd] != null)) {
					s.setProduto((Produto) CoreDAOFactory.getInstance().getDAOProduto().findByPrimaryKey(((Integer) os[idProdutoInd]).longValue()));
				}

				return s;
			} catch (ExceptionDatabase ex) {
				// Lookup failures surface from q.list() as an unchecked exception that carries the
				// original message.
				throw new RuntimeException("Erro ao converter os saldos\n" + ex.getMessage());
			}
		}

		public List transformList(List list) {
			// The list is returned as is. Each element was already built in transformTuple.
			return list;
		}
	}

	/**
	 *	Mapeia as colunas selecionadas, pelo alias, para os campos do saldo básico (só ids e valores).
	 */
	private class SaldoBasicoResultTransformer implements ResultTransformer {

		/**
		 * Same alias and index pairs as SaldoResultTransformer, with the same -1 meaning an absent
		 * column.
		 */
		private String idEmp = "ID_EMPRESA";
		private int idEmpInd = -1;
		private String idLoteFab = "ID_LOTE_FABRICACAO";
		private int idLoteFabInd = -1;
		private String idGradeCor = "ID_GRADE_COR";
		private int idGradeCorInd = -1;
		private String qtdEntDia = "QTD_ENTRADA_DIA";
		private int qtdEntDiaInd = -1;
		private String qtdSaida = "QTD_SAIDA_DIA";
		private int qtdSaidaInd = -1;
		private String saldoQtd = "SALDO_QTD";
		private int saldoQtdInd = -1;
		private String saldoValor = "SALDO_VALOR";
		private int saldoValorInd = -1;
		private String vlrPrecoMedio = "VALOR_PRECO_MEDIO";
		private int vlrPrecoMedioInd = -1;
		private String dtSaldo = "DATA_SALDO";
		private int dtSaldoInd = -1;
		/**
		 * Same one-time caching as the entity transformer, shared by every basic query run through
		 * this instance.
		 */
		private boolean isConfigured = false;
		private String idCentroEstoque = "ID_CENTRO_ESTOQUE";
		private String idCentroEstoque_2 = "ID_C_ESTOQUE";
		private int idCentroEstoqueInd = -1;
		private String idProduto = "ID_PRODUTO";
		private int idProdutoInd = -1;

		/**
		 * Same case-insensitive alias matching as the entity transformer, run once.
		 */
		private void configure(String[] strings) {
			if (!this.isConfigured) {
				for (int i = 0; i < strings.length; i++) {
					String o = strings[i];
					if (o.equalsIgnoreCase(idEmp)) {
						idEmpInd = i;
					} else if (o.equalsIgnoreCase(idLoteFab)) {
						idLoteFabInd = i;
					} else if (o.equalsIgnoreCase(idGradeCor)) {
						idGradeCorInd = i;
					} else if (o.equalsIgnoreCase(qtdEntDia)) {
						qtdEntDiaInd = i;
					} else if (o.equalsIgnoreCase(qtdSaida)) {
						qtdSaidaInd = i;
					} else if (o.equalsIgnoreCase(saldoValor)) {
						saldoValorInd = i;
					} else if (o.equalsIgnoreCase(vlrPrecoMedio)) {
						vlrPrecoMedioInd = i;
					} else if (o.equalsIgnoreCase(dtSaldo)) {
						dtSaldoInd = i;
					} else if (o.equalsIgnoreCase(saldoQtd)) {
						saldoQtdInd = i;
					} else if (o.equalsIgnoreCase(idCentroEstoque)) {
						idCentroEstoqueInd = i;
					} else if (o.equalsIgnoreCase(idCentroEstoque_2)) {
						idCentroEstoqueInd = i;
					} else if (o.equalsIgnoreCase(idProduto)) {
						idProdutoInd = i;
					}
				}
				isConfigured = true;
			}
		}

		public Object transformTuple(Object[] os, String[] strings) {
			// Ids are read through Number and widened to long, so no entity is loaded and no
			// database exception can arise.
			SaldoEstoqueGeralBasico s = new SaldoEstoqueGeralBasico();
			this.configure(strings);

			if (dtSaldoInd >= 0) {
				// The date is copied even when null.
				s.setDataSaldo((Date) os[this.dtSaldoInd]);
			}
			if ((idEmpInd >= 0) && (os[idEmpInd] != null)) {
				s.setIdEmpresa(((Number) os[idEmpInd]).longValue());
			}
			if ((idGradeCorInd >= 0) && (os[idGradeCorInd] != null)) {
				s.setIdGradeCor(((Number) os[idGradeCorInd]).longValue());
			}
			if ((idLoteFabInd >= 0) && (os[idLoteFabInd] != null)) {
				s.setIdLoteFabricacao(((Number) os[idLoteFabInd]).longValue());
			}
			if ((saldoQtdInd >= 0) && (os[saldoQtdInd] != null)) {
				s.setQuantidade(((Number) os[saldoQtdInd]).doubleValue());
			}
			if ((qtdEntDiaInd >= 0) && (os[qtdEntDiaInd] != null)) {
				s.setQuantidadeEntrada(((Number) os[qtdEntDiaInd]).doubleValue());
			}
			if ((qtdSaidaInd >= 0) && (os[qtdSaidaInd] != null)) {
				s.setQuantidadeSaida(((Number) os[qtdSaidaInd]).doubleValue());
			}
			if ((saldoValorInd >= 0) && (os[saldoValorInd] != null)) {
				s.setValor(((Number) os[saldoValorInd]).doubleValue());
			}
			if ((vlrPrecoMedioInd >= 0) && (os[vlrPrecoMedioInd] != null)) {
				s.setValorMedio(((Number) os[vlrPrecoMedioInd]).doubleValue());
			}
			if ((idCentroEstoqueInd >= 0) && (os[idCentroEstoqueInd] != null)) {
				s.setIdCentroEstoque(((Number) os[idCentroEstoqueInd]).longValue());
			}
			if ((idProdutoInd >= 0) && (os[idProdutoInd] != null)) {
				s.setIdProduto(((Number) os[idProdutoInd]).longValue());
			}

			// Holds only ids and amounts, so callers look up any entities they need themselves.
			return s;
		}

		public List transformList(List list) {
			// Rows pass through unchanged.
			return list;
		}
	}
}
