/*
 * Maps one row of secf_bc_csll_luc_real: a value for a period, tagged with a numeric tipo and
 * linked to a SecfTabelaDinamica row and a SpedEcf. The mapping on the getters makes JPA use these
 * accessors. Equality and hashing rest only on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="secf_bc_csll_luc_real")
@QueryClassFinder(name="Secf Base Calculo da CSLL  sobre Lucro Real")
@DinamycReportClass(name="Secf Base Calculo da CSLL sobre Lucro Real")
public class SecfBaseCalculoCsllLucroReal implements Serializable{

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo; 
	private Double valor = 0d;
	private SpedEcf spedEcf;
	/**
	 * Short.valueOf("0") yields a boxed 0, so new rows store tipo 0 unless the setter is called.
	 * The column is nullable by default, so setTipo(null) is saved as NULL.
	 */
	private Short tipo = Short.valueOf("0");

	@Id
	@Column(name="id_secf_bc_csll_luc_real", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="gen_secf_bc_csll_luc_real")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Declared not null and defaulted to 0d, so only an explicit setValor(null) leaves it empty
	 * before a flush.
	 */
	@Column(name="valor", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@ManyToOne(targetEntity = SpedEcf.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_BC_CSLL_LUC_REAL_SPED_E")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	public String toString() {
		return super.toString();
		
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof SecfBaseCalculoCsllLucroReal))
			return false;

		// Casts only after the instanceof test, so it cannot throw. With a missing id on either
		// side, the result comes from reference identity.
		if (this.getIdentificador() != null && ((SecfBaseCalculoCsllLucroReal)other).getIdentificador() != null) {
			SecfBaseCalculoCsllLucroReal castOther = (SecfBaseCalculoCsllLucroReal) other;

			return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Hashes only the identifier, so the value changes when persisting assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_BC_CSLL_LUC_REAL_TAB_DI")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * Stored as a DATE column, so only the calendar date of periodo survives a save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * No range is enforced here, and any Short value, including null, is written as given.
	 */
	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
	
	
}
