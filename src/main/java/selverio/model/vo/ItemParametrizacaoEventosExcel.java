/*
 * Maps one row of item_parametrizacao_excel, tying a ParametrizacaoEventosExcel to one
 * TipoCalculoEvento. As in the other entities here, the mappings sit on the getters, so property
 * access applies. Both links are lazy many-to-one joins. Equality uses identificador once both
 * sides have one and falls back to identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "item_parametrizacao_excel")
@QueryClassFinder(name = "Item Parametrizacao Excel")
@DinamycReportClass(name = "Item Parametrizacao Excel")
public class ItemParametrizacaoEventosExcel implements Serializable {

	private Long identificador;
	private ParametrizacaoEventosExcel parametrizacao;
	private TipoCalculoEvento tpCalculo;

	public ItemParametrizacaoEventosExcel() {
	}
	
	/**
	 * This convenience constructor fills only the calculation type; parametrizacao and
	 * identificador stay null until they are set or the item is saved.
	 */
	public ItemParametrizacaoEventosExcel(TipoCalculoEvento tpCalculo) {
		this.tpCalculo = tpCalculo;
	}

	@Id
	@Column(name = "ID_ITEM_PARAMETRIZACAO_EXCEL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PARAMETRIZACAO_EXCEL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParametrizacaoEventosExcel.class)
	@JoinColumn(name = "id_parametrizacao_excel")
	@DinamycReportMethods(name = "Parametrizacao Excel")
	@ForeignKey(name = "FK_ITEM_PARAMETRIZACAO_EVENT")
	public ParametrizacaoEventosExcel getParametrizacao() {
		return parametrizacao;
	}

	public void setParametrizacao(ParametrizacaoEventosExcel parametrizacao) {
		this.parametrizacao = parametrizacao;
	}

	/**
	 * This is a lazy join on id_tipo_calculo. Queries must use the property name tpCalculo, not
	 * the column name.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tipo_calculo")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	@ForeignKey(name = "FK_ITEM_PARAMET_EXCEL_TIP")	
	public TipoCalculoEvento getTpCalculo() {
		return tpCalculo;
	}

	public void setTpCalculo(TipoCalculoEvento tpCalculo) {
		this.tpCalculo = tpCalculo;
	}
	
	
	@Override
	public boolean equals(final Object other) {
		// Items without an identifier are equal only to themselves, so new items put in a set
		// stay distinct until they are saved.
		if (!(other instanceof ItemParametrizacaoEventosExcel))
			return false;
		ItemParametrizacaoEventosExcel castOther = (ItemParametrizacaoEventosExcel) other;
		// If either side lacks an id, only the very same instance counts as equal. For example,
		// comparing a saved item with an unsaved copy of it gives false.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return this == other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * All items with a null id share one hash, which is allowed because equals then falls back to
	 * identity. The hash changes after save, so an item hashed before saving must be re-added to
	 * hash-based collections.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
