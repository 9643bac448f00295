/*
 * Searches products of a company and builds result rows for a commerce order screen. Each row is
 * an Object[7]: identifier, name, unit symbol, sale price, manufacturer name, classification
 * description and a short flag. getProdutosKitsByTexto joins a name search with a code, barcode
 * and identifier search and sorts the rows by name. findTabelaPrecoByProdutoAndConverter builds
 * rows of the same shape for a single product. Both query paths fill the flag column with 0.
 */
package selverio.service.impl.pedidocomercio2;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Produto;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;

public class UtilPedidoComercio {

	/**
	 * The two result lists are appended without merging. A product that matches by name and by
	 * code appears twice, because distinct applies to each query separately.
	 */
	Object getProdutosKitsByTexto(String texto, OpcoesFaturamento opcoesFaturamento, Empresa empresa) throws ExceptionService {

		List ret = new LinkedList();
		ret.addAll(findProdutoDescricao(texto, empresa));
		ret.addAll(findProdutoIdCodigoBarras(texto, empresa));

		orderLista(ret);

		return ret;
	}

	private List findProdutoDescricao(String text, Empresa empresa) throws ExceptionService {

		// Text longer than 115 or shorter than 3 characters returns an empty list without a query.
		// The name test is upper-cased and wrapped in wildcards.
		if (text.length() > 115) {
			return new LinkedList();
		}
		if (text.length() < 3) {
			return new LinkedList();
		}
		Query q = CoreBdUtil.getInstance().getSession().createQuery(
				"select distinct p.identificador, p.nome, u.sigla, t.valorVenda, f.nome, cp.descricao  "
						+ "from TabelaPrecoBaseProduto t "
						+ "inner join t.produto p "
						+ "inner join p.unidadeMedida u "
						+ "left  join p.fabricante f "
						+ "left  join p.classificacaoProdutos cp "
						+ " "
						+ "where upper(p.nome) like :nome "
						+ "and t.tabelaPrecoBase.empresa = :empresa and p.ativo = :ativo");
		q.setString("nome", "%" + text.toUpperCase() + "%");
		q.setEntity("empresa", empresa);
		q.setShort("ativo", (short) 1);
		List l = q.list();
		l = setFlag(l, (short) 0);
		return l;

	}

	public List findProdutoIdCodigoBarras(String text, Empresa empresa) {
		// Only trimmed text of up to 13 characters is searched, and there is no minimum length.
		if (text.trim().length() > 13) {
			return new LinkedList();
		}
		// Text that does not parse as a Long, including text with spaces, leaves idPRod at 0, and
		// then the identifier test is left out. For example, "789" also matches id 789, while
		// "ABC" or "-5" do not add the identifier test.
		Long idPRod = 0l;
		try {
			idPRod = new Long(text);
		} catch (Throwable e) {
		}

		String query = "select distinct p.identificador, p.nome, u.sigla, t.valorVenda, f.nome, cp.descricao  "
				+ "from TabelaPrecoBaseProduto t "
				+ "inner join t.produto p "
				+ "inner join p.unidadeMedida u "
				+ "left join p.fabricante f "
				+ "left join p.codigoBarras c "
				+ "left  join p.classificacaoProdutos cp "
				+ " "
				+ "where (upper(p.codigoAuxiliar) like :nome  "
				+ "or c.codigoBarras = :codigo ";
		if (idPRod > 0) {
			query += " or cast(p.identificador as long )=:identificador ";
		}
		// The code, barcode and identifier tests are grouped in parentheses, so the company and
		// active filters apply to every branch.
		query += ") and t.tabelaPrecoBase.empresa = :empresa and p.ativo = :ativo";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		q.setString("nome", "%" + text.toUpperCase() + "%");
		q.setString("codigo", text);
		q.setEntity("empresa", empresa);
		q.setShort("ativo", (short) 1);
		if (idPRod > 0) {
			q.setLong("identificador", idPRod);
		}
		List l = q.list();
		l = setFlag(l, (short) 0);
		return l;
	}

	/**
	 * The query returns distinct prices only, so each returned row stands for one price.
	 */
	public List findTabelaPrecoByProdutoAndConverter(Produto prod, Empresa empresa) {
		String query = "select distinct t.valorVenda "
				+ " from TabelaPrecoBaseProduto t "
				+ "where t.produto = :produto  "
				+ "and t.tabelaPrecoBase.empresa = :empresa and t.produto.ativo = :ativo";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		q.setEntity("empresa", empresa);
		q.setEntity("produto", prod);
		q.setShort("ativo", (short) 1);
		List l = q.list();
		l = setFlagByProd(l, (short) 0, prod);
		return l;
	}

	/**
	 * Copies the six query columns into a new array and adds the flag as the seventh column. The
	 * left-joined manufacturer and classification stay null when absent.
	 */
	private List setFlag(List l, short flag) {
		List toRet = new LinkedList();
		for (Object o : l) {
			Object[] ar = (Object[]) o;
			Object[] ar1 = new Object[7];
			ar1[0] = ar[0];
			ar1[1] = ar[1];
			ar1[2] = ar[2];
			ar1[3] = ar[3];
			ar1[4] = ar[4];
			ar1[5] = ar[5];
			ar1[6] = flag;
			toRet.add(ar1);
		}
		return toRet;
	}

	private void orderLista(List ret) {
		Collections.sort(ret, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] o1, Object[] o2) {
				String s1 = (String) o1[1];
				String s2 = (String) o2[1];
				return s1.compareToIgnoreCase(s2);
			}
		});
	}

	/**
	 * Builds one row for each price. The product columns come from prod, and a missing
	 * manufacturer or classification becomes an empty string instead of null.
	 */
	private List setFlagByProd(List l, short flag, Produto prod) {
		List toRet = new LinkedList();
		for (Object o : l) {
			Object[] ar1 = new Object[7];
			ar1[0] = prod.getIdentificador();
			ar1[1] = prod.getNome();
			ar1[2] = prod.getUnidadeMedida().getSigla();
			ar1[3] = (Double) o;
			ar1[4] = (prod.getFabricante() != null) ? prod.getFabricante().getNome() : "";
			ar1[5] = prod.getClassificacaoProdutos() != null ? prod.getClassificacaoProdutos().getDescricao() : "";
			ar1[6] = flag;
			toRet.add(ar1);
		}
		return toRet;
	}
}
