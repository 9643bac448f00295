/*
 * Records which MotoCalcPremioProdTransp a given Cte is assigned to for the production premium
 * calculation. The Cte is unique across rows, while one calculation entry can be referenced by
 * many rows. Identity follows the generated id.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The unique constraint on ID_CTE, together with the one-to-one mapping, allows at most one
 * premium row per Cte.
 */
@Entity
@Table(name = "cte_CALC_PREMIO_PROD_TRANS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CTE_CALC_PREMIO_PROD_TRANS", columnNames = "ID_CTE") })
@DinamycReportClass(name = "Modelo de Calculo Premio Producao Transportes")
public class CteCalcPremioProdTransp implements Serializable {

	private Long identificador;
	private MotoCalcPremioProdTransp motoCalcPremio;
	private Cte cte;

	// The id comes from GEN_cte_CALC_PREMIO_PROD_TRANS on persist and is null before that.
	@Id
	@Column(name = "ID_cte_CALC_PREMIO_PROD_TRANS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cte_CALC_PREMIO_PROD_TRANS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Without targetEntity, the target type is taken from the getter's return type. The column is
	// nullable here, so a row may exist without a calculation entry.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_moto_calc_premio")
	@DinamycReportMethods(name = "Motorista")
	@org.hibernate.annotations.ForeignKey(name = "FK_cte_calc_premio_pr_t_calc_pr")
	public MotoCalcPremioProdTransp getMotoCalcPremio() {
		return motoCalcPremio;
	}

	public void setMotoCalcPremio(MotoCalcPremioProdTransp motoCalcPremio) {
		this.motoCalcPremio = motoCalcPremio;
	}

	// No fetch type is given, so the JPA default for one-to-one applies and the Cte is loaded
	// eagerly along with this row.
	@OneToOne
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")
	@org.hibernate.annotations.ForeignKey(name = "FK_cte_calc_premio_pr_t_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	public boolean equals(Object other) {
		if (!(other instanceof CteCalcPremioProdTransp))
			return false;
		// If either side has no id yet, equality falls back to object identity, so two unsaved
		// rows are never equal to each other.
		if (this.getIdentificador() == null || ((CteCalcPremioProdTransp) other).getIdentificador() == null)
			return super.equals(other);
		CteCalcPremioProdTransp castOther = (CteCalcPremioProdTransp) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// The hash is built from the id alone, so it changes when an unsaved row receives its id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
