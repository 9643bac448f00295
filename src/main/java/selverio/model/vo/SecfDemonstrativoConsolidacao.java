/*
 * Maps a persisted row of result amounts linked to one SecfParticipacaoExterior: a negative
 * result, its balance and an own result, each paired with a Real counterpart. The annotated
 * getters give JPA property access. The identifier is taken from the gen_secf_dem_consolidacao
 * sequence on insert. All six amounts start at 0.0, which fills the columns declared
 * nullable=false for a new instance. Identity depends only on the identifier, with reference
 * equality before one exists, and each getter is published under a display name for dynamic
 * reports.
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
@Table(name = "secf_dem_consolidacao")
@QueryClassFinder(name = "Secf Demonstrativo Consolidacao")
@DinamycReportClass(name = "Secf Demonstrativo Consolidacao")
public class SecfDemonstrativoConsolidacao implements Serializable {
	
	private Long identificador;
	private SecfParticipacaoExterior secfParticipacaoExterior;
	/**
	 * Unlike the other three negative-result columns, vr_result_neg is not marked nullable=false,
	 * but it still starts at 0.0.
	 */
	private Double valorResultadoNegativo = 0.0;
	private Double valorResultadoNegativoReal = 0.0;
	private Double valorSaldoResultadoNegativo = 0.0;
	private Double valorSaldoResultadoNegativoReal = 0.0;
	
	public SecfDemonstrativoConsolidacao() {
		super();
	}
	
	@Id
	@Column(name = "id_secf_dem_consolidacao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_dem_consolidacao")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		// Object.toString, whose hex suffix comes from the overridden hashCode and so reflects the
		// identifier.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfDemonstrativoConsolidacao))
			return false;

		// If either identifier is null, this falls back to Object.equals, so an unsaved instance
		// equals only itself.
		if (getIdentificador() == null
				|| ((SecfDemonstrativoConsolidacao) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfDemonstrativoConsolidacao castOther = (SecfDemonstrativoConsolidacao) other;
		// Compares identifiers only, so ids 12 and 12 are equal even if every amount differs.
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Only the identifier is hashed, consistent with equals, so unsaved instances all get the
		// hash computed for null.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Lazy: returns a proxy until accessed, and initializing that proxy needs an open session.
	 */
	@ManyToOne(targetEntity = SecfParticipacaoExterior.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_part_exterior")
	@DinamycReportMethods(name = "Secf Participacao Exterior")
	@ForeignKey(name = "FK_SECF_DEM_CONSOL_PART_EXT")
	public SecfParticipacaoExterior getSecfParticipacaoExterior() {
		return secfParticipacaoExterior;
	}




	public void setSecfParticipacaoExterior(SecfParticipacaoExterior secfParticipacaoExterior) {
		this.secfParticipacaoExterior = secfParticipacaoExterior;
	}

	@Column(name = "vr_result_neg", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Resultado Negativo")
	public Double getValorResultadoNegativo() {
		return valorResultadoNegativo;
	}

	public void setValorResultadoNegativo(Double valorResultadoNegativo) {
		this.valorResultadoNegativo = valorResultadoNegativo;
	}
	
	@Column(name = "vr_result_neg_real", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Resultado Negativo Real")
	public Double getValorResultadoNegativoReal() {
		return valorResultadoNegativoReal;
	}




	public void setValorResultadoNegativoReal(Double valorResultadoNegativoReal) {
		this.valorResultadoNegativoReal = valorResultadoNegativoReal;
	}
	
	@Column(name = "vr_saldo_result_neg", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Saldo Resultado Negativo")
	public Double getValorSaldoResultadoNegativo() {
		return valorSaldoResultadoNegativo;
	}




	public void setValorSaldoResultadoNegativo(Double valorSaldoResultadoNegativo) {
		this.valorSaldoResultadoNegativo = valorSaldoResultadoNegativo;
	}
	
	@Column(name = "vr_Saldo_result_neg_real", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Saldo Resultado Negativo Real")
	public Double getValorSaldoResultadoNegativoReal() {
		return valorSaldoResultadoNegativoReal;
	}




	public void setValorSaldoResultadoNegativoReal(
			Double valorSaldoResultadoNegativoReal) {
		this.valorSaldoResultadoNegativoReal = valorSaldoResultadoNegativoReal;
	}

	/**
	 * Declared below the methods but initialized like the fields above. Placement has no effect on
	 * the mapping, which is read from the getters.
	 */
	private Double valorResultadoProprio = 0.0;
	private Double valorResultadoProprioReal = 0.0;

	/**
	 * This column and VALOR_RESULTADO_PROPRIO_REAL carry no nullable=false, so the mapping permits
	 * NULL for them.
	 */
	@Column(name = "VALOR_RESULTADO_PROPRIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Resultado Proprio")
	public Double getValorResultadoProprio() {
		return valorResultadoProprio;
	}

	public void setValorResultadoProprio(Double valorResultadoProprio) {
		this.valorResultadoProprio = valorResultadoProprio;
	}

	@Column(name = "VALOR_RESULTADO_PROPRIO_REAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Resultado Proprio Real")
	public Double getValorResultadoProprioReal() {
		return valorResultadoProprioReal;
	}

	public void setValorResultadoProprioReal(Double valorResultadoProprioReal) {
		this.valorResultadoProprioReal = valorResultadoProprioReal;
	}
}
