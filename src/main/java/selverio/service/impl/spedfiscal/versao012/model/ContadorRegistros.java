/*
 * Counts lines per record code in a TreeMap from String code to Long count, so codes are visited
 * in string order; soma1 and somaVarios add to a code, and the getters read one code, a
 * first-letter group or the total.
 */
package selverio.service.impl.spedfiscal.versao012.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros
{
	private TreeMap contador = new TreeMap();

	public void soma1(String cod)
	{
		Long c = (Long) getContador().get(cod);
		if (c == null)
			c = 0L;
		c++;
		getContador().put(cod, c);
	}

	/**
	 * Returns null, not 0, for a code that was never counted.
	 */
	public Long getNrLinhas(String cod)
	{
		return (Long) getContador().get(cod);
	}

	/**
	 * Adds up every code that starts with ch: with C100 counted twice and C190 once, 'C' gives 3;
	 * a character with no codes gives 0.
	 */
	public Long getNrLinhas(char ch)
	{
		Long contTotal = 0L;
		Set s = getContador().keySet();
		for (Object o : s)
		{
			String tk = (String) o;
			if (tk.startsWith(String.valueOf(ch)))
			{
				contTotal = contTotal + (Long) getContador().get(tk);
			}
		}

		return contTotal;
	}

	public TreeMap getContador()
	{
		return contador;
	}

	/**
	 * The replacement map must hold String keys and Long values, or the casts in the other methods
	 * throw.
	 */
	public void setContador(TreeMap contador)
	{
		this.contador = contador;
	}

	public Long getNrLinhasTotal()
	{
		Long contTotal = 0L;
		Set s = getContador().keySet();

		for (Object o : s)
		{
			String tk = (String) o;
			contTotal = contTotal + (Long) getContador().get(tk);
		}

		return contTotal;
	}

	/**
	 * Like soma1 but adds valor, so soma1(cod) equals somaVarios(cod, 1); a missing code starts
	 * from 0.
	 */
	public void somaVarios(String cod, int valor)
	{
		Long c = (Long) getContador().get(cod);
		if (c == null)
			c = 0L;
		c += valor;
		getContador().put(cod, c);
	}
}
