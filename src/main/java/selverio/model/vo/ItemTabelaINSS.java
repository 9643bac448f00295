/*
 * Maps one row of ITEM_TABELA_INSS to a JPA entity: a band within a TabelaINSS that pairs an index
 * and an upper value limit with two rates. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these accessors rather than the fields. The
 * query-finder and report annotations label the same properties for search and reporting. The
 * GEN_ITEM_TABELA_INSS sequence supplies the identifier, and equality and hashing rest on it
 * alone.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_TABELA_INSS")
@QueryClassFinder(name = "Item Tabela INSS")
@DinamycReportClass(name = "Item Tabela INSS")
public class ItemTabelaINSS implements Serializable 
{
	private Long identificador;
	private Short indice;
	private Double valorAte;
	private Double aliquotaInss;
	private Double aliquotaInssIrrf;
	private TabelaINSS tabelaINSS;

	/**
	 * Starts the numeric fields at zero so the columns declared non-nullable hold a value even if
	 * the caller never sets them; identificador and tabelaINSS stay null until assigned.
	 */
	public ItemTabelaINSS() 
	{
		indice = 0;
		valorAte = 0.0;
		aliquotaInss = 0.0;
		aliquotaInssIrrf = 0.0;
	}

	@Id
	@Column(name = "ID_ITEM_TABELA_INSS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TABELA_INSS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "ALIQUOTA_INSS_IRRF", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. INSS IRRF")
	public Double getAliquotaInssIrrf() {
		return aliquotaInssIrrf;
	}

	public void setAliquotaInssIrrf(Double aliquotaInssIrrf) {
		this.aliquotaInssIrrf = aliquotaInssIrrf;
	}

	@Column(name = "VALOR_ATE", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor ATE")
	public Double getValorAte() {
		return this.valorAte;
	}

	public void setValorAte(Double valorAte) {
		this.valorAte = valorAte;
	}

	@Column(name = "ALIQUOTA_INSS", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. INSS")
	public Double getAliquotaInss() {
		return this.aliquotaInss;
	}

	public void setAliquotaInss(Double aliquota) {
		this.aliquotaInss = aliquota;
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
	 * Many bands point at one TabelaINSS through the id_tabela_inss column; no fetch type is
	 * given, so the JPA default for a to-one association, eager, applies.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tabela_inss")
	@DinamycReportMethods(name = "Tabela INSS")
	@ForeignKey(name = "FK_ITEM_TABELA_INSS_TAB")
	public TabelaINSS getTabelaINSS() {
		return this.tabelaINSS;
	}

	public void setTabelaINSS(TabelaINSS tabelaINSS) {
		this.tabelaINSS = tabelaINSS;
	}

	/**
	 * Yields only the id, so a row with id 42 prints as "42"; it dereferences identificador
	 * directly and needs the id to be set.
	 */
	public String toString() {
		return this.identificador.toString();
	}

	/**
	 * Two items with the same identificador are equal whatever their rates or table; EqualsBuilder
	 * treats two null ids as equal, so two unsaved items also compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemTabelaINSS))
			return false;
		ItemTabelaINSS castOther = (ItemTabelaINSS) other;
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the id alone to stay consistent with equals; because the id is assigned on persist, a
	 * new item's hash changes at that point, so it should not sit in a hash-based collection
	 * across the save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
