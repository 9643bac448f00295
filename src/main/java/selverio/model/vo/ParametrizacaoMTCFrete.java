/*
 * Maps parametrizacao_mtc_frete as a child row of ParametrizacaoMTC that pairs a Cidade with a
 * percentualFrete. This side holds the ID_PARAMETRIZACAO_MTC foreign key, so setting
 * parametrizacaoMTC is what links a row to its parent. Equality follows the same identifier rule
 * as the parent.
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
@Table(name = "parametrizacao_mtc_frete")
@DinamycReportClass(name = "Parametrizacao MTC Frete")
public class ParametrizacaoMTCFrete implements Serializable {

	private Long identificador;
	private ParametrizacaoMTC parametrizacaoMTC;
	private Cidade cidade;
	/**
	 * Defaults to 0.0 so a new row meets the non-null perc_frete column even when no percentage is
	 * set; passing null to the setter removes that guarantee.
	 */
	private Double percentualFrete = 0.0;

	@Id
	@Column(name = "id_parametrizacao_mtc_frete")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_parametrizacao_mtc_frete")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Must reference the owning parent before flush, because the parent's list is the inverse side
	 * and does not write this column.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PARAMETRIZACAO_MTC")
	@DinamycReportMethods(name = "Parametrizacao MTC")
	@ForeignKey(name = "FK_PARAM_MTC_FRETE_PARAM_MTC")
	public ParametrizacaoMTC getParametrizacaoMTC() {
		return parametrizacaoMTC;
	}

	public void setParametrizacaoMTC(ParametrizacaoMTC parametrizacaoMTC) {
		this.parametrizacaoMTC = parametrizacaoMTC;
	}

	@Column(name = "perc_frete", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Frete")
	public Double getPercentualFrete() {
		return percentualFrete;
	}

	public void setPercentualFrete(Double percentualFrete) {
		this.percentualFrete = percentualFrete;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Compares identifiers when both are set; if either is null it falls back to identity, so an
	 * unsaved row equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParametrizacaoMTCFrete))
			return false;
		if (getIdentificador() == null || ((ParametrizacaoMTCFrete) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ParametrizacaoMTCFrete castOther = (ParametrizacaoMTCFrete) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Null identifier hashes to 629, matching the identity fallback for unsaved rows.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "ID_CIDADE")
	@DinamycReportMethods(name = "Cidade")
	@ForeignKey(name = "FK_PARAM_MTC_FRETE_CIDADE")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
