/*
 * Persistent record of four amounts, each tied to one SecfParticipacaoExterior through a lazily
 * loaded many-to-one join on id_secf_part_exterior. The annotations on the getters give JPA
 * property access, so every column is read and written through its accessor pair. The marker
 * annotations make the class and its getters visible to the query finder and report tooling by the
 * names given. A sequence-generated id drives equals and hashCode, and the inherited toString uses
 * that hash.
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
@Table(name = "SECF_DEM_RESULT_EXT_REG_CAIX")
@QueryClassFinder(name = "Secf Demonstrativo Resultado Exterior Regime Caixa")
@DinamycReportClass(name = "Secf Demonstrativo Resultado Exterior Regime Caixa")
public class SecfDemonstrativoResultadoExteriorRegimeCaixa implements Serializable {
	
	/**
	 * Null on a new instance and filled from GEN_SECF_DEM_RES_EXT_REG_CAIXA at persist time. It
	 * drives equality and hashing only from then on.
	 */
	private Long identificador;
	private SecfParticipacaoExterior secfParticipacaoExterior;
	/**
	 * The amounts default to 0.0, so a record persisted without setters still stores zeros rather
	 * than null in the not-null columns.
	 */
	private Double valorResultadoPeriodo = 0.0;
	private Double valorResultadoPeriodoReal = 0.0;
	private Double valorLucro = 0.0;
	private Double valorLucroReal = 0.0;
	
	@Id
	@Column(name = "ID_SECF_DEM_RESULT_EXT_REG_CAIX", nullable = false)
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_SECF_DEM_RES_EXT_REG_CAIXA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Object's toString combines the class name with the hex of the overridden hashCode. An
	 * unsaved instance shows 275, the hex of 629.
	 */
	public String toString(){
		return super.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Null and foreign types return false here, before any cast is attempted.
		if ( !(obj instanceof SecfDemonstrativoResultadoExteriorRegimeCaixa))
			return false;
		// Both ids must be present for an id comparison: 3 against 3 is true, 3 against 4 is
		// false. If either is null, only the same object is equal.
		if ( this.getIdentificador() != null && ((SecfDemonstrativoResultadoExteriorRegimeCaixa)obj).getIdentificador() != null ) {
			SecfDemonstrativoResultadoExteriorRegimeCaixa castedObj = (SecfDemonstrativoResultadoExteriorRegimeCaixa)obj;
			return new EqualsBuilder().append( this.getIdentificador(), castedObj.getIdentificador() ).isEquals();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// A null id yields 17*37 = 629 and id 3 yields 629 + 3 = 632. This keeps the hash
		// consistent with equals in both branches.
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}	
	
	/**
	 * The parent is fetched lazily on first use, so reading it needs an open persistence context.
	 */
	@ManyToOne(targetEntity = SecfParticipacaoExterior.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_part_exterior")
	@DinamycReportMethods(name = "Secf Participacao Exterior")
	@ForeignKey(name = "FK_SECF_DEM_RES_EXT_REG_CAIX_PA")
	public SecfParticipacaoExterior getSecfParticipacaoExterior() {
		return secfParticipacaoExterior;
	}

	public void setSecfParticipacaoExterior(
			SecfParticipacaoExterior secfParticipacaoExterior) {
		this.secfParticipacaoExterior = secfParticipacaoExterior;
	}
	
	@Column(name = "vr_resultado_periodo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Resultado Periodo")
	public Double getValorResultadoPeriodo() {
		return valorResultadoPeriodo;
	}

	public void setValorResultadoPeriodo(Double valorResultadoPeriodo) {
		this.valorResultadoPeriodo = valorResultadoPeriodo;
	}

	
	/**
	 * vr_resultado_periodo_real and vr_lucro_real are mapped not null, while vr_resultado_periodo
	 * and vr_lucro may hold null.
	 */
	@Column(name = "vr_resultado_periodo_real", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Resultado Periodo Real")
	public Double getValorResultadoPeriodoReal() {
		return valorResultadoPeriodoReal;
	}

	public void setValorResultadoPeriodoReal(Double valorResultadoPeriodoReal) {
		this.valorResultadoPeriodoReal = valorResultadoPeriodoReal;
	}
	
	@Column(name = "vr_lucro", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Lucro")
	public Double getValorLucro() {
		return valorLucro;
	}

	public void setValorLucro(Double valorLucro) {
		this.valorLucro = valorLucro;
	}

	
	@Column(name = "vr_lucro_real", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Lucro Real")
	public Double getValorLucroReal() {
		return valorLucroReal;
	}

	public void setValorLucroReal(Double valorLucroReal) {
		this.valorLucroReal = valorLucroReal;
	}
}
