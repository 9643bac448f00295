/*
 * Maps rows of variavel_formula_calc_frete through JPA/Hibernate, with annotations on the getters
 * so state flows through the accessors. Each row has an optional descricao of up to 500
 * characters, owns a list of ValorVariavelFormulaCalcFrete rows and refers lazily to one
 * FormulaCalculoFrete. Equality uses the generated identifier when both sides have one and falls
 * back to object identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "variavel_formula_calc_frete")
@DinamycReportClass(name = "Variavel Formula Calc. Frete")
public class VariavelFormulaCalcFrete implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts empty so values can be added to a new instance before its first save.
	 */
	private List<ValorVariavelFormulaCalcFrete> valoresVariavel = new ArrayList<ValorVariavelFormulaCalcFrete>();
	private FormulaCalculoFrete formulaCalculoFrete;

	@Id
	@Column(name = "ID_VAR_FORMULA_CALC_FRETE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_variavel_formula_calc_frete")
	@DinamycReportMethods(name = "Id. Variavel Formula Calc. Frete")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The ValorVariavelFormulaCalcFrete side owns the link through its variavelFormCalcFrete
	 * property, which must point here for a value to be tied to this instance; the Hibernate
	 * cascade saves and deletes values with this entity and deletes any value removed from the
	 * list.
	 */
	@OneToMany(mappedBy = "variavelFormCalcFrete", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Valores Variavel")
	public List<ValorVariavelFormulaCalcFrete> getValoresVariavel() {
		return valoresVariavel;
	}

	public void setValoresVariavel(List<ValorVariavelFormulaCalcFrete> valoresVariavel) {
		this.valoresVariavel = valoresVariavel;
	}

	/**
	 * ID_FORMULA_CALCULO_FRETE holds the foreign key; lazy loading means first access needs an
	 * open session.
	 */
	@ManyToOne(targetEntity = FormulaCalculoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORMULA_CALCULO_FRETE")
	@DinamycReportMethods(name = "Formula Calculo Frete")
	@ForeignKey(name = "FK_FORMULA_CALC_FRETE")
	public FormulaCalculoFrete getFormulaCalculoFrete() {
		return formulaCalculoFrete;
	}

	public void setFormulaCalculoFrete(FormulaCalculoFrete formulaCalculoFrete) {
		this.formulaCalculoFrete = formulaCalculoFrete;
	}

	@Override
	public String toString() {
		// Returns descricao unchanged, which may be null since the column allows it.
		return this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof VariavelFormulaCalcFrete))
			return false;
		VariavelFormulaCalcFrete castOther = (VariavelFormulaCalcFrete) other;
		// When either side lacks an id, Object.equals decides, so an unsaved instance equals only
		// itself; for example two new instances with the same descricao are not equal.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier and changes once it is assigned on save, so add
		// instances to hash-based collections only after they have an id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
