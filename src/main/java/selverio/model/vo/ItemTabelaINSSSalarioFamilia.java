/*
 * Maps one row of ITEM_TABELA_INSS_SF to a JPA entity holding an index, an upper value limit and a
 * family-allowance amount. Unlike the other item types here, it declares no link to a parent
 * table. The annotations on the getters make the provider use property access, and the
 * GEN_ITEM_TABELA_INSS_SF sequence supplies the identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "ITEM_TABELA_INSS_SF")
@QueryClassFinder(name = "Item Tabela INSS Salário Família")
@DinamycReportClass(name = "Item Tabela INSS Salario Familia")
public class ItemTabelaINSSSalarioFamilia implements Serializable 
{

	private Long identificador;
	private Short indice;
	private Double valorAte;
	private Double valorSalarioFamilia;

	/**
	 * Zero defaults fill the three non-nullable columns; identificador is left null for the
	 * sequence to fill on persist.
	 */
	public ItemTabelaINSSSalarioFamilia() {
	
		indice = 0;
		valorAte = 0.0;
		valorSalarioFamilia = 0.0;
	}

	@Id
	@Column(name = "ID_ITEM_TABELA_INSS_SF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TABELA_INSS_SF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "VALOR_ATE", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ATE")
	public Double getValorAte() {
		return this.valorAte;
	}

	public void setValorAte(Double valorAte) {
		this.valorAte = valorAte;
	}

	/**
	 * The setter accepts any value, including null, so keeping VALOR_SALARIO_FAMILIA non-null is
	 * left to callers and the mapping.
	 */
	@Column(name = "VALOR_SALARIO_FAMILIA", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Salario Familia")
	public Double getValorSalarioFamilia() {
		return this.valorSalarioFamilia;
	}

	public void setValorSalarioFamilia(Double valorSalarioFamilia) {
		this.valorSalarioFamilia = valorSalarioFamilia;
	}

	@Column(name = "indice", nullable = false)
	@DinamycReportMethods(name = "Indice")
	public Short getIndice() {
		return this.indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	/**
	 * Returns the id as text, for example "15" for id 15; the id must already be set.
	 */
	public String toString() {
		return this.identificador.toString();
	}

	/**
	 * Compares only identificador, so two items with id 15 are equal even with different amounts;
	 * null ids on both sides also count as equal under EqualsBuilder.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemTabelaINSSSalarioFamilia))
			return false;
		ItemTabelaINSSSalarioFamilia castOther = (ItemTabelaINSSSalarioFamilia) other;
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same single key as equals so that equal items share a hash; the value shifts once
	 * persisting assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
