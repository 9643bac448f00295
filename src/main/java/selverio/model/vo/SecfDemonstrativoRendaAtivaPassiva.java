/*
 * Persistent record of seven numeric columns, six amounts plus a percentual, each tied to one
 * SecfParticipacaoExterior through a lazily loaded many-to-one join on id_secf_part_exterior. The
 * mapping sits on the getters, so JPA property access reads and writes every column through the
 * matching getter and setter pair. The marker annotations list the class and its getters for the
 * query finder and dynamic reports under the given names. Equality and hashing follow the
 * sequence-generated id once it exists.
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
@Table(name = "secf_dem_renda_ativa_passiva")
@QueryClassFinder(name = "Secf Demonstrativo Renda Ativa e Passiva")
@DinamycReportClass(name = "Secf Demonstrativo Renda Ativa e Passiva")
public class SecfDemonstrativoRendaAtivaPassiva implements Serializable {
	
	/**
	 * Stays null until the entity is persisted and gen_secf_dem_renda_ativa_passiv supplies a
	 * value. Until then, equals falls back to identity and hashCode gives the same value for every
	 * unsaved instance.
	 */
	private Long identificador;
	private SecfParticipacaoExterior secfParticipacaoExterior;
	/**
	 * Every numeric field starts at 0.0, so a new record has values even for columns that no
	 * caller sets.
	 */
	private Double valorRendaPassiva = 0.0;
	private Double valorRendaPassivaReal = 0.0;
	private Double valorRendaTotal = 0.0;
	private Double valorRendaTotalReal = 0.0;
	private Double valorRendaAtiva = 0.0;
	private Double valorRendaAtivReal = 0.0;
	private Double percentual = 0.0;
	
	@Id
	@Column( name = "id_secf_dem_renda_ativa_passiva", nullable = false)
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "gen_secf_dem_renda_ativa_passiv")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Object's toString prints the class name, '@' and the hex of hashCode(), which here follows
	 * the id. Id 5 hashes to 634, which prints as 27a.
	 */
	public String toString(){
		return super.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// The type check also rejects null, so the casts that follow are safe from
		// ClassCastException and NullPointerException.
		if ( !(obj instanceof SecfDemonstrativoRendaAtivaPassiva))
			return false;
		// Ids are compared only when both are present. For example, 7 and 7 give true, and 7 and 8
		// give false. Otherwise the result is plain reference equality.
		if ( this.getIdentificador() != null && ((SecfDemonstrativoRendaAtivaPassiva)obj).getIdentificador() != null ) {
			SecfDemonstrativoRendaAtivaPassiva castedObj = (SecfDemonstrativoRendaAtivaPassiva)obj;
			return new EqualsBuilder().append( this.getIdentificador(), castedObj.getIdentificador() ).isEquals();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// With HashCodeBuilder's 17 and 37, a null id yields 629 and id 7 yields 629 + 7 = 636.
		// Instances that are equal by id therefore always hash alike.
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}	
	
	/**
	 * Lazy fetch defers loading the parent until the getter's result is used, which requires an
	 * open persistence context.
	 */
	@ManyToOne(targetEntity = SecfParticipacaoExterior.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_part_exterior")
	@DinamycReportMethods(name = "Secf Participacao Exterior")
	@ForeignKey(name = "FK_SECF_DEM_RENDA_ATIV_PAS_PAR")
	public SecfParticipacaoExterior getSecfParticipacaoExterior() {
		return secfParticipacaoExterior;
	}

	public void setSecfParticipacaoExterior(
			SecfParticipacaoExterior secfParticipacaoExterior) {
		this.secfParticipacaoExterior = secfParticipacaoExterior;
	}
	
	@Column(name = "vr_renda_passiva", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Renda Passiva")
	public Double getValorRendaPassiva() {
		return valorRendaPassiva;
	}

	public void setValorRendaPassiva(Double valorRendaPassiva) {
		this.valorRendaPassiva = valorRendaPassiva;
	}

	/**
	 * Of the seven numeric columns, only vr_renda_passiva and vr_renda_total_real are mapped as
	 * nullable.
	 */
	@Column(name = "vr_renda_passiva_real", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Renda Passiva Real")
	public Double getValorRendaPassivaReal() {
		return valorRendaPassivaReal;
	}

	public void setValorRendaPassivaReal(Double valorRendaPassivaReal) {
		this.valorRendaPassivaReal = valorRendaPassivaReal;
	}

	@Column(name = "vr_renda_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Renda Passiva Real")
	public Double getValorRendaTotal() {
		return valorRendaTotal;
	}

	public void setValorRendaTotal(Double valorRendaTotal) {
		this.valorRendaTotal = valorRendaTotal;
	}


	@Column(name = "vr_renda_total_real", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Renda Total Real")
	public Double getValorRendaTotalReal() {
		return valorRendaTotalReal;
	}

	public void setValorRendaTotalReal(Double valorRendaTotalReal) {
		this.valorRendaTotalReal = valorRendaTotalReal;
	}
	
	@Column(name = "vr_renda_ativa", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Renda Ativa")
	public Double getValorRendaAtiva() {
		return valorRendaAtiva;
	}

	public void setValorRendaAtiva(Double valorRendaAtiva) {
		this.valorRendaAtiva = valorRendaAtiva;
	}

	@Column(name = "vr_renda_ativa_real", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Renda Ativa Real")
	public Double getValorRendaAtivReal() {
		return valorRendaAtivReal;
	}

	public void setValorRendaAtivReal(Double valorRendaAtivReal) {
		this.valorRendaAtivReal = valorRendaAtivReal;
	}
	
	/**
	 * The percentual column is mapped with the same scale and precision values as the amount
	 * columns.
	 */
	@Column(name = "percentual", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual")
	public Double getPercentual() {
		return percentual;
	}

	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}
}
