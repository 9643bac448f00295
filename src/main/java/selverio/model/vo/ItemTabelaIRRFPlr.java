/*
 * Maps one row of ITEM_TABELA_IRRF_PLR to a JPA entity: a band in a TabelaIRRFPlr with an index,
 * an upper value limit, a rate and a deduction. It mirrors ItemTabelaIRRF but leaves INDICE and
 * ALIQUOTA nullable in the mapping. Property access follows from the getter annotations, the
 * GEN_ITEM_TABELA_IRRF_PLR sequence supplies ids, and equality and hashing key on the id.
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
@Table(name="ITEM_TABELA_IRRF_PLR")
@QueryClassFinder(name = "Item Tabela IRRF PLR")
@DinamycReportClass(name = "Item Tabela IRRF PLR")
public class ItemTabelaIRRFPlr implements Serializable {

	private Long identificador;
	private Short indice;
	private Double valorAte;
	private Double aliquota;
	private Double vrDeducao;
	private TabelaIRRFPlr tabelaIRRFPlr;
	
	/**
	 * Sets zero defaults, including for INDICE and ALIQUOTA even though those columns accept null,
	 * so a new item does not store nulls there unless a caller sets them explicitly.
	 */
	public ItemTabelaIRRFPlr(){
		indice = 0;
		valorAte = 0.0;
		aliquota = 0.0;
		vrDeducao = 0.0;
	}

	@Id
	@Column(name="ID_ITEM_TABELA_IRRF_PLR")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_ITEM_TABELA_IRRF_PLR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Carries no nullable=false, unlike the index on the INSS and IRRF items, so a null index can
	 * be stored.
	 */
	@Column(name="INDICE")
	@DinamycReportMethods(name="Indice")
	public Short getIndice() {
		return indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	@Column(name="VALOR_ATE", scale=15, precision=2, nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorAte", name = "Valor Até") })
	@DinamycReportMethods(name="Valor ATE")
	public Double getValorAte() {
		return valorAte;
	}

	public void setValorAte(Double valorAte) {
		this.valorAte = valorAte;
	}

	@Column(name="ALIQUOTA", scale=15, precision=2)
	@DinamycReportMethods(name="Aliq.")
	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * The deduction is non-nullable and searchable; together with valorAte and identificador it
	 * forms the set of query-finder fields on this entity.
	 */
	@Column(name="VR_DEDUCAO", scale=15, precision=2, nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrDeducao", name = "Valor Dedução") })
	@DinamycReportMethods(name="Vr.Deducao")
	public Double getVrDeducao() {
		return vrDeducao;
	}

	public void setVrDeducao(Double vrDeducao) {
		this.vrDeducao = vrDeducao;
	}
	
	/**
	 * Links to the parent table through ID_TABELA_IRRF_PLR; as a to-one association with no fetch
	 * type, it loads eagerly by default.
	 */
	@ManyToOne
	@JoinColumn(name="ID_TABELA_IRRF_PLR")
	@DinamycReportMethods(name="Tabela IRRF PLR")
	@ForeignKey(name="FK_ITEM_TAB_IRRF_PLR_TAB")
	public TabelaIRRFPlr getTabelaIRRFPlr() {
		return tabelaIRRFPlr;
	}

	public void setTabelaIRRFPlr(TabelaIRRFPlr tabelaIRRFPlr) {
		this.tabelaIRRFPlr = tabelaIRRFPlr;
	}

	/**
	 * Prints the id as text and requires it to be set.
	 */
	public String toString() {
		return identificador.toString();
	}
	
	/**
	 * Equality uses only identificador; unsaved instances with null ids are equal only to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemTabelaIRRFPlr))return false;
		ItemTabelaIRRFPlr castOther = (ItemTabelaIRRFPlr) other;
		// Checks only this side's id: an unsaved item must be the same reference. If this item has
		// id 9 and the other has none, EqualsBuilder sees 9 against null and returns false.
		if (this.getIdentificador() == null) return this == castOther;
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Keeps the hash on the id alone; an unsaved item's hash is the builder's value for null
		// and changes once an id is assigned, which matters for items held in hash sets across
		// persistence.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
