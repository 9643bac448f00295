/*
 * Maps one row of secf_apur_bc_csll_luc_presum: a monetary value for a period, linked to a
 * SecfTabelaDinamica row and to the SpedEcf it belongs to. The mapping annotations sit on the
 * getters, so JPA uses property access and reads and writes state through these getter and setter
 * pairs, not the fields. Once the sequence-generated identificador is set, equals and hashCode
 * rely on it alone.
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
@Table(name="secf_apur_bc_csll_luc_presum")
@QueryClassFinder(name="Secf Apuracao Base Calculo CSLL Lucro Presumido")
@DinamycReportClass(name="Secf Apuracao Base Calculo CSLL Lucro Presumido" )
public class SecfApuracaoBaseCalculoCsllLucroPresumido implements Serializable{

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo; 
	/**
	 * Starts at zero so that a new row meets the not-null valor column even if setValor is never
	 * called; passing null to the setter drops that protection.
	 */
	private Double valor = 0d;
	private SpedEcf spedEcf;

	@Id
	@Column(name="id_secf_apur_bc_csll_luc_presum", nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="gen_secf_apur_bc_csll_luc_presu")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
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
	@ForeignKey(name = "FK_SECF_APUR_BC_CSLL_LUC_PR_SPE")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Falls through to Object.toString, so the text is the class name plus an identity hash, not
	 * the identifier or the value.
	 */
	public String toString() {
		return super.toString();
		
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof SecfApuracaoBaseCalculoCsllLucroPresumido))
			return false;

		// Identifiers are compared only when both sides have one; otherwise Object.equals applies,
		// so two unsaved instances are equal only when they are the same reference.
		if (this.getIdentificador() != null && ((SecfApuracaoBaseCalculoCsllLucroPresumido)other).getIdentificador() != null) {
			SecfApuracaoBaseCalculoCsllLucroPresumido castOther = (SecfApuracaoBaseCalculoCsllLucroPresumido) other;

			return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Hashes the identifier alone; with the lang3 builder defaults a null id gives 17 * 37 = 629.
	 * The hash therefore changes once the id is assigned, so a hash-based collection that held the
	 * instance before persisting has to be rebuilt.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_APUR_BC_CSLL_LUC_PR_TAB")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * Mapped as a SQL DATE, so any time of day carried by the Date is dropped when the row is
	 * saved.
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
	
}
