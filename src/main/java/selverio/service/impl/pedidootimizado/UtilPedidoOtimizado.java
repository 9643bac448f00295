/*
 * Searches products by typed text for an order and returns rows as maps keyed by the HQL select
 * aliases, through the current Hibernate session. With price-table type 0 it uses the client's
 * person table, or the representative's if the client's gives nothing. It then fills VALOR_VENDA
 * from the linked base table and applies the person's adjustment percentage. With type 3 it reads
 * prices straight from the main base table. Each search merges a name match with a code, barcode
 * or identifier match and sorts the merged rows by product name, ignoring case.
 */
package selverio.service.impl.pedidootimizado;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilPedidoOtimizado {
	
	Object getProdutosKitsByTexto(String texto, OpcoesFaturamento opcoesFaturamento, Empresa empresa, Pessoa pessoaCliente,
			Pessoa pessoaRepresentante, UnidadeFederativa uf, Date dataEmissao, Moeda moeda) throws ExceptionService {
		// Only types 0 and 3 are handled; any other type gives null.
		if (opcoesFaturamento.getTipoTabelaPreco().shortValue() == 0)
			return findPrecoProdutoTabelaPessoa(texto, opcoesFaturamento, empresa, pessoaCliente, pessoaRepresentante, uf, dataEmissao, moeda);
		if (opcoesFaturamento.getTipoTabelaPreco().shortValue() == 3)
			return findPrecoProdutoTabelaBase(texto, empresa, uf, dataEmissao, moeda);
		return null;
	}

	private List findPrecoProdutoTabelaPessoa(String texto, OpcoesFaturamento opcoesFaturamento, Empresa empresa, Pessoa pessoaCliente,
			Pessoa pessoaRepresentante, UnidadeFederativa uf, Date dataEmissao, Moeda moeda) throws ExceptionService {

		List<HashMap> dadosPrecoPessoa = null;
		// pegar preco pela tabela de precos da pessoa
		if (pessoaCliente != null) {
			dadosPrecoPessoa = getPrecosPessoa(pessoaCliente, texto, dataEmissao, moeda, empresa);
		}
		// The representative's table is tried only when the client's search gave no rows.
		if ((dadosPrecoPessoa == null || dadosPrecoPessoa.isEmpty()) && pessoaRepresentante != null) {
			dadosPrecoPessoa = getPrecosPessoa(pessoaRepresentante, texto, dataEmissao, moeda, empresa);
		}
		// This is null only when both persons are null; an empty list goes on and is returned
		// empty.
		if (dadosPrecoPessoa == null)
			return null;
		// Fills VALOR_VENDA into each row in place, so it must run before the adjustment loop
		// reads it.
		getPrecosBase(dadosPrecoPessoa, moeda, dataEmissao);

		for (HashMap h : dadosPrecoPessoa) {
			Double valorVenda = (Double) h.get("VALOR_VENDA");
			Double percReajuste = (Double) h.get("PERC_REAJUSTE");
			// Applies the person's adjustment, for example 100 with 10 percent gives 110. A row
			// with no base price has a null VALOR_VENDA and is left unadjusted.
			if (valorVenda == null)
				continue;
			Double valorVendaFinal = valorVenda + (valorVenda * (percReajuste / 100d));

			h.put("VALOR_VENDA", valorVendaFinal);

		}
		return dadosPrecoPessoa;
	}

	/**
	 * Rows from both queries are appended without removing duplicates, so a product matched by
	 * name and by code appears twice.
	 */
	private List<HashMap> getPrecosPessoa(Pessoa pessoa, String texto, Date dataEmissao, Moeda moeda, Empresa empresa) throws ExceptionService {
		List<HashMap> ret = new LinkedList<>();
		ret.addAll(findProdutoDescricaoTabelaPessoa(texto, empresa, pessoa, dataEmissao, moeda));
		ret.addAll(findProdutoIdCodigoBarrasTabelaPessoa(texto, empresa, pessoa, dataEmissao, moeda));
		orderLista(ret);
		return ret;
	}

	private List findProdutoDescricaoTabelaPessoa(String text, Empresa empresa, Pessoa pessoa, Date dataEmissao, Moeda moeda) throws ExceptionService {
		// Text over 115 characters or under 3 returns an empty list without querying. The match is
		// a case-insensitive substring search: "abc" becomes the pattern "%ABC%" against the
		// upper-cased name.
		if (text.length() > 115)
			return new LinkedList<>();
		if (text.length() < 3)
			return new LinkedList<>();

		String hql = "select t.percReajuste as PERC_REAJUSTE, tb.identificador as ID_TABELA_BASE, t.produto as PRODUTO  from TabelaPrecoPessoaProduto t  inner join t.tabPrecoPessoa tp inner join tp.tabelaBase tb where upper(t.produto.nome) like :nome  and t.tabPrecoPessoa.pessoa = :pessoa and :data between tb.dataInicial and tb.dataFinal and t.ativo = :sim and tb.moeda = :moeda and t.produto.ativo = :sim";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setString("nome", "%" + text.toUpperCase() + "%");
		q.setShort("sim", (short) 1);
		q.setEntity("pessoa", pessoa);
		q.setEntity("moeda", moeda);
		q.setDate("data", dataEmissao);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List l = q.list();
		return l;
	}

	private List findProdutoIdCodigoBarrasTabelaPessoa(String text, Empresa empresa, Pessoa pessoa, Date dataEmissao, Moeda moeda)
			throws ExceptionService {
		if (text.length() > 115)
			return new LinkedList<>();
		// Non-numeric text leaves idPRod at 0, so the identifier clause is left out. For example
		// "123" also matches product 123, while "abc" or "-5" does not.
		Long idPRod = 0l;
		try {
			idPRod = new Long(text);
		} catch (Throwable e) {
		}

		String hql = "select t.percReajuste as PERC_REAJUSTE, tb.identificador as ID_TABELA_BASE, t.produto as PRODUTO  from TabelaPrecoPessoaProduto t inner join t.produto p  inner join t.tabPrecoPessoa tp inner join tp.tabelaBase tb left join p.codigoBarras c where t.tabPrecoPessoa.pessoa = :pessoa and :data between tb.dataInicial and tb.dataFinal and t.ativo = :sim and tb.moeda = :moeda and t.produto.ativo = :sim";
		// The left join keeps products without barcodes matchable by auxiliary code. A product
		// with several barcodes can give one row per barcode when it matches through the auxiliary
		// code or identifier.
		hql += (" and (upper(p.codigoAuxiliar) like :nome  or c.codigoBarras = :codigo ");
		if (idPRod > 0l)
			hql += (" or p.identificador=:identificador ");
		hql += ")";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setString("nome", "%" + text.toUpperCase() + "%");
		q.setString("codigo", text);
		q.setShort("sim", (short) 1);
		q.setEntity("pessoa", pessoa);
		q.setEntity("moeda", moeda);
		q.setDate("data", dataEmissao);
		if (idPRod > 0l)
			q.setLong("identificador", idPRod);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List l = q.list();
		return l;
	}

	/**
	 * Sorts the list in place by the PRODUTO entity's name, ignoring case, so matches from both
	 * queries interleave alphabetically.
	 */
	private void orderLista(List ret) {
		Collections.sort(ret, new Comparator<HashMap>() {

			@Override
			public int compare(HashMap o1, HashMap o2) {
				HashMap h1 = o1;
				HashMap h2 = o2;
				Produto p1 = (Produto) h1.get("PRODUTO");
				Produto p2 = (Produto) h2.get("PRODUTO");
				return p1.getNome().compareToIgnoreCase(p2.getNome());
			}
		});
	}

	/**
	 * Runs one query per row, using the base-table id and product the row already carries.
	 * setMaxResults(1) makes uniqueResult return at most the first match. A row with no matching
	 * base entry gets no VALOR_VENDA key, and the adjustment loop then skips it.
	 */
	private void getPrecosBase(List<HashMap> produtos, Moeda moeda, Date dataEmissao) {
		if (produtos != null) {
			for (HashMap h : produtos) {
				Long idTabelaBase = (Long) h.get("ID_TABELA_BASE");
				Produto produto = (Produto) h.get("PRODUTO");
				String hql = "select t.valorVenda as VALOR_VENDA from TabelaPrecoBaseProduto t  where t.produto=:produto "
						+ " and :data between t.tabelaPrecoBase.dataInicial and t.tabelaPrecoBase.dataFinal and t.tabelaPrecoBase.identificador = :idTabelaBase and t.ativo=:sim and t.tabelaPrecoBase.moeda = :moeda and t.produto.ativo = :sim";
				Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
				q.setEntity("produto", produto);
				q.setShort("sim", (short) 1);
				q.setEntity("moeda", moeda);
				q.setLong("idTabelaBase", idTabelaBase);
				q.setDate("data", dataEmissao);
				q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
				q.setMaxResults(1);
				HashMap hh = (HashMap) q.uniqueResult();
				if (hh != null) {
					h.put("VALOR_VENDA", (Double) hh.get("VALOR_VENDA"));
				}
			}
		}
	}

	/**
	 * The rows carry the base table's VALOR_VENDA directly, and no adjustment is applied on this
	 * path.
	 */
	private List findPrecoProdutoTabelaBase(String texto, Empresa empresa, UnidadeFederativa uf, Date dataEmissao, Moeda moeda)
			throws ExceptionService {
		List<HashMap> ret = new LinkedList<>();
		ret.addAll(findProdutoDescricaoTabelaBase(texto, empresa, dataEmissao, moeda));
		ret.addAll(findProdutoIdCodigoBarrasTabelaBase(texto, empresa, dataEmissao, moeda));
		orderLista(ret);

		return ret;

	}

	private Collection<? extends HashMap> findProdutoDescricaoTabelaBase(String text, Empresa empresa, Date dataEmissao, Moeda moeda) {
		if (text.length() > 115)
			return new LinkedList<>();
		if (text.length() < 3)
			return new LinkedList<>();

		// Only base tables flagged as main (tabelaPrincipal = 1), in the given currency and valid
		// on the issue date, are searched.
		String hql = "select t.valorVenda as VALOR_VENDA, t.produto as PRODUTO  from TabelaPrecoBaseProduto t  inner join t.tabelaPrecoBase tp where upper(t.produto.nome) like :nome  and :data between tp.dataInicial and tp.dataFinal and tp.tabelaPrincipal = :sim and tp.moeda = :moeda and t.ativo = :sim and t.produto.ativo = :sim";
		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setString("nome", "%" + text.toUpperCase() + "%");
		q.setShort("sim", (short) 1);
		q.setEntity("moeda", moeda);
		q.setDate("data", dataEmissao);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List l = q.list();
		return l;
	}

	/**
	 * Unlike the person-table variant, there is no length cap, and one-character text is allowed.
	 * The clause depends on the text: "7" searches the identifier only; "ab" searches auxiliary
	 * code and barcode; "12345" searches all three. A numeric text of 10 or more trimmed
	 * characters skips the identifier. A one-character non-numeric text returns empty without a
	 * query.
	 */
	private Collection<? extends HashMap> findProdutoIdCodigoBarrasTabelaBase(String text, Empresa empresa, Date dataEmissao, Moeda moeda) {
		Long idPRod = 0l;
		try {
			idPRod = new Long(text);
		} catch (Throwable e) {
		}

		String hql = "select t.valorVenda as VALOR_VENDA, t.produto as PRODUTO  from TabelaPrecoBaseProduto t "
				+ " inner join t.tabelaPrecoBase tp inner join t.produto p "
				+ " left join p.codigoBarras c  where :data between tp.dataInicial and tp.dataFinal and tp.tabelaPrincipal = :sim and tp.moeda = :moeda and t.ativo = :sim and t.produto.ativo = :sim";
		if (text.length() > 1) {
			hql += (" and (upper(p.codigoAuxiliar) like :nome  or c.codigoBarras = :codigo ");
			if (idPRod > 0l && text.trim().length() < 10)
				hql += (" or p.identificador=:identificador ");
		} else if (idPRod > 0l && text.trim().length() < 10) {
			hql += (" and (p.identificador=:identificador ");
		} else {
			return new LinkedList<>();
		}
		// Every path reaching here opened a parenthesis above, which this one closes.
		hql += ")";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		// Parameters are bound under the same conditions that added their clauses, keeping the HQL
		// and its named parameters in step.
		if (text.length() > 1) {
			q.setString("nome", "%" + text.toUpperCase() + "%");
			q.setString("codigo", text);
		}
		q.setShort("sim", (short) 1);
		q.setEntity("moeda", moeda);
		q.setDate("data", dataEmissao);
		if (idPRod > 0l && text.trim().length() < 10)
			q.setLong("identificador", idPRod);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List l = q.list();
		return l;
	}

}
