/*
 * Persistent record of three amounts, each tied to one SecfParticipacaoExterior through a lazily
 * loaded many-to-one join on id_secf_part_exterior. The mapping annotations sit on the getters, so
 * JPA reads and writes state through the accessors. The two marker annotations expose the class
 * and its getters to the query finder and report tooling under the display names given. Identity
 * follows the generated id: equals and hashCode compare it, and toString inherits Object's form,
 * which uses that hash.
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
@Table(name = "secf_dem_prej_acumul")
@QueryClassFinder(name = "Secf Demonstrativo Prejuizos Acumulados")
@DinamycReportClass(name = "Secf Demonstrativo Prejuizos Acumulados")
public class SecfDemonstrativoPrejuizoAcumulado implements Serializable {
	
	/**
	 * Null until persisting assigns a value from the gen_secf_dem_prej_acumul sequence. Both
	 * equals and hashCode read it through the getter.
	 */
	private Long identificador;
	private SecfParticipacaoExterior secfParticipacaoExterior;
	/**
	 * The amounts start at 0.0, so a new instance holds numbers before any setter runs. A load
	 * from the database replaces them through the setters.
	 */
	private Double valorResultadoNegativo = 0.0;
	private Double valorResultadoNegativoReal = 0.0;
	private Double valorSaldoResultadoNegativo = 0.0;
	
	@Id
	@Column(name = "id_secf_dem_prej_acumul", nullable = false)
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "gen_secf_dem_prej_acumul")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String toString(){
		return super.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Null and other types are rejected first, so the casts below cannot fail.
		if ( !(obj instanceof SecfDemonstrativoPrejuizoAcumulado))
			return false;
		// When both ids are set they decide the result, so ids 5 and 5 give true. If either id is
		// null, Object identity is used instead, so two unsaved instances are equal only when they
		// are the same object.
		if ( this.getIdentificador() != null && ((SecfDemonstrativoPrejuizoAcumulado)obj).getIdentificador() != null ) {
			SecfDemonstrativoPrejuizoAcumulado castedObj = (SecfDemonstrativoPrejuizoAcumulado)obj;
			return new EqualsBuilder().append( this.getIdentificador(), castedObj.getIdentificador() ).isEquals();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 with multiplier 37. A null id gives 17*37 = 629 for every
		// unsaved instance, and id 5 gives 629 + 5 = 634, so instances that are equal by id share
		// a hash.
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}	
	
	/**
	 * With lazy fetch the parent row is read on first access, which needs an open persistence
	 * context.
	 */
	@ManyToOne(targetEntity = SecfParticipacaoExterior.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_part_exterior")
	@DinamycReportMethods(name = "Secf Participacao Exterior")
	@ForeignKey(name = "FK_SECF_DEM_PREJ_ACUMUL_PART")
	public SecfParticipacaoExterior getSecfParticipacaoExterior() {
		return secfParticipacaoExterior;
	}

	public void setSecfParticipacaoExterior(
			SecfParticipacaoExterior secfParticipacaoExterior) {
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

	/**
	 * This column and vr_saldo_result_neg are mapped as not null, while vr_result_neg is nullable.
	 */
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
	
}
