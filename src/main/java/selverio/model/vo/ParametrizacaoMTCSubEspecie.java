/*
 * Maps param_mtc_subespecie as a child row of ParametrizacaoMTC that pairs a SubEspecie with a
 * percentualOperacional. The ID_PARAMETRIZACAO_MTC foreign key lives here, and the parent's
 * cascade saves and orphan-deletes these rows. Identity and hashing follow the same identifier
 * rule as the parent and the frete rows.
 */
package selverio.model.vo;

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
@Table(name = "param_mtc_subespecie")
@DinamycReportClass(name = "Parametrizacao MTC SubEspecie")
public class ParametrizacaoMTCSubEspecie implements Serializable {

	private Long identificador;
	private ParametrizacaoMTC parametrizacaoMTC;
	private SubEspecie subEspecie;
	/**
	 * Starts at 0.0 so inserts satisfy the non-null perc_operacional column unless the setter is
	 * given null.
	 */
	private Double percentualOperacional = 0.0;

	@Id
	@Column(name = "id_param_mtc_subespecie")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_param_mtc_subespecie")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the parent link: the parent's list is mapped by this property, so this
	 * reference must be set for the row to be stored under that parent.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PARAMETRIZACAO_MTC")
	@DinamycReportMethods(name = "Parametrizacao MTC")
	@ForeignKey(name = "FK_PARAM_MTC_SUBESPECIE_PARAM")
	public ParametrizacaoMTC getParametrizacaoMTC() {
		return parametrizacaoMTC;
	}

	public void setParametrizacaoMTC(ParametrizacaoMTC parametrizacaoMTC) {
		this.parametrizacaoMTC = parametrizacaoMTC;
	}

	@Column(name = "perc_operacional", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Operacional")
	public Double getPercentualOperacional() {
		return percentualOperacional;
	}

	public void setPercentualOperacional(Double percentualOperacional) {
		this.percentualOperacional = percentualOperacional;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParametrizacaoMTCSubEspecie))
			return false;

		// Either identifier being null means at least one side is unsaved, so identity decides;
		// two new rows with the same SubEspecie and percentage are still distinct.
		if (getIdentificador() == null || ((ParametrizacaoMTCSubEspecie) other).getIdentificador() == null) {
			return super.equals(other);
		}

		ParametrizacaoMTCSubEspecie castOther = (ParametrizacaoMTCSubEspecie) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals: every unsaved row hashes to 629, and identifier 12 gives 629+12 = 641.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Eager by the JPA many-to-one default, so the SubEspecie row is read together with this one.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_SUBESPECIE")
	@DinamycReportMethods(name = "SubEspecie")
	@ForeignKey(name = "FK_PARAM_MTC_SUBESPECIE_SUBESPE")
	public SubEspecie getSubEspecie() {
		return subEspecie;
	}

	public void setSubEspecie(SubEspecie subEspecie) {
		this.subEspecie = subEspecie;
	}
}
