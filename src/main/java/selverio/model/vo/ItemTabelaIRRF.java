/*
 * Maps one row of ITEM_TABELA_IRRF to a JPA entity: a band in a TabelaIRRF holding an index, an
 * upper value limit, a rate and a deduction amount. The getter annotations give property access.
 * They also expose identificador, vrDeducao and valorAte to the query-finder search, and every
 * mapped property to dynamic reports. The GEN_ITEM_TABELA_IRRF sequence supplies the id, on which
 * equality and hashing rely.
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
@Table(name = "ITEM_TABELA_IRRF")
@QueryClassFinder(name = "Item Tabela IRRF")
@DinamycReportClass(name = "Item Tabela IRRF")
public class ItemTabelaIRRF	implements Serializable
{
	private Long identificador;
	private Short indice;
	private Double valorAte;
	private Double aliquota;
	private Double vrDeducao;
	private TabelaIRRF tabelaIRRF;

	/**
	 * Zeroes the four numeric fields that back non-nullable columns; the parent table reference
	 * stays null until set.
	 */
	public ItemTabelaIRRF() {
	
		indice = 0;
		valorAte = 0.0;
		aliquota = 0.0;
		vrDeducao = 0.0;
	}

	@Id
	@Column(name = "ID_ITEM_TABELA_IRRF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TABELA_IRRF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Only getters carrying QueryFieldsFinder are offered as search fields; here those are the id,
	 * the deduction and the upper limit, not the rate or the index.
	 */
	@Column(name="VR_DEDUCAO", nullable=false, scale=15, precision=2)    
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrDeducao", name = "Valor Dedução") })
	@DinamycReportMethods(name = "Vr.Deducao")
	public Double getVrDeducao() {
		return vrDeducao;
	}

	public void setVrDeducao(Double vrDeducao) {
		this.vrDeducao = vrDeducao;
	}

	@Column(name = "VALOR_ATE", nullable = false, scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorAte", name = "Valor Até") })
	@DinamycReportMethods(name = "Valor ATE")
	public Double getValorAte() {
		return this.valorAte;
	}

	public void setValorAte(Double valorAte) {
		this.valorAte = valorAte;
	}

	@Column(name = "ALIQUOTA", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq.")
	public Double getAliquota() {
		return this.aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	@Column(name = "INDICE", nullable = false)
	@DinamycReportMethods(name = "Indice")
	public Short getIndice() {
		return this.indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	/**
	 * Prints the id only and needs it to be set.
	 */
	public String toString() {
		return this.identificador.toString();
	}

	/**
	 * Equality rests on identificador alone; for example, two items with id 3 are equal even in
	 * different tables, and two items without ids also compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemTabelaIRRF))
			return false;
		ItemTabelaIRRF castOther = (ItemTabelaIRRF) other;
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Mirrors equals by hashing only the id, so an item's hash changes when persisting assigns
	 * one.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Joins to TabelaIRRF through id_tabela_irrf, with the constraint named
	 * FK_ITEM_TABELA_IRRF_TAB when the schema is generated; the default eager fetch loads the
	 * table along with the item.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tabela_irrf")
	@DinamycReportMethods(name = "Tabela IRRF")
	@ForeignKey(name = "FK_ITEM_TABELA_IRRF_TAB")
	public TabelaIRRF getTabelaIRRF() {
		return this.tabelaIRRF;
	}

	public void setTabelaIRRF(TabelaIRRF tabelaIRRF) {
		this.tabelaIRRF = tabelaIRRF;
	}
}
