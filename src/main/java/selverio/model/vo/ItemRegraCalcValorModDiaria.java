/*
 * JPA entity for one calculation rule line of a ModeloDiariasCte, holding a base value and an
 * hourly value. Each line references its model through a many-to-one join column. Equality uses
 * the identifier when both sides have one and object identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@Table(name = "item_regra_calc_vr_modiaria")
@QueryClassFinder(name = "Modelo Diarias CTe")
@DinamycReportClass(name = "Modelo Diarias CTe")
public class ItemRegraCalcValorModDiaria implements Serializable {

	private Long identificador;
	/**
	 * Both values start at 0, so a new line persists numbers rather than nulls unless a setter
	 * passes null.
	 */
	private Double valorBase = 0D;
	private Double valorHora = 0D;
	private ModeloDiariasCte modeloDiariasCte;

	/**
	 * The identifier is null until persist, when it is generated from the
	 * gen_item_regra_calc_vr_modiaria sequence.
	 */
	@DinamycReportMethods(name = "Id. Item regra calc. valor diaria")
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_regra_calc_vr_modiaria")
	@Column(name = "id_item_regra_calc_vr_modiaria")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The valor_base column allows null.
	 */
	@DinamycReportMethods(name = "Valor base")
	@Column(name = "valor_base", precision = 2, scale = 15)
	public Double getValorBase() {
		return valorBase;
	}

	public void setValorBase(Double valorBase) {
		this.valorBase = valorBase;
	}

	/**
	 * Unlike valor_base, the valor_hora column is declared non-null.
	 */
	@DinamycReportMethods(name = "Valor hora")
	@Column(name = "valor_hora", precision = 2, scale = 15, nullable = false)
	public Double getValorHora() {
		return valorHora;
	}

	public void setValorHora(Double valorHora) {
		this.valorHora = valorHora;
	}

	@DinamycReportMethods(name = "Modelo Diarias Cte")
	@ForeignKey(name = "FK_ITEM_REGRA_CALC_VR_MOD_DIARI")
	@ManyToOne
	@JoinColumn(name = "id_modelo_diarias_cte")
	public ModeloDiariasCte getModeloDiariasCte() {
		return modeloDiariasCte;
	}

	public void setModeloDiariasCte(ModeloDiariasCte modeloDiariasCte) {
		this.modeloDiariasCte = modeloDiariasCte;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof fails for null and other types, so both return false here.
		if (!(other instanceof ItemRegraCalcValorModDiaria))
			return false;

		ItemRegraCalcValorModDiaria castOther = (ItemRegraCalcValorModDiaria) other;

		if (castOther == null) {
			return false;
		}

		// Two saved lines match when their identifiers are equal. If either is unsaved, only the
		// same object matches.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash comes only from the identifier, which agrees with equals once both sides have
		// identifiers.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
