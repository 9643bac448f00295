/*
 * Maps each row of secf_calc_mens_est_luc_real to a JPA entity holding a dated amount. Each row is
 * linked to one SpedEcf record and one SecfTabelaDinamica row. Its shape and behaviour match the
 * CSLL counterpart field for field; only the table, sequence and constraint names differ. Identity
 * is the sequence-assigned identificador, and equals and hashCode read it through the getter.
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
@Table(name = "secf_calc_mens_est_luc_real")
@QueryClassFinder(name = "Secf Calculo do IRPJ Mensal por Estimativa sobre Lucro Real")
@DinamycReportClass(name = "Secf Calculo do IRPJ Mensal por Estimativa sobre Lucro Real")
public class SecfCalculoMensalIprjEstimativaLucroReal implements Serializable {

	/**
	 * Null until persist fills it from gen_secf_calc_mens_est_luc_real; equals and hashCode behave
	 * differently before and after.
	 */
	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo;
	/**
	 * Defaults to 0.0 to match the not-null valor column.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;

	@Id
	@Column(name = "id_secf_calc_mens_est_luc_real", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_calc_mens_est_luc_real")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return this.valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Loaded lazily, so reading it after the session has closed cannot initialise the proxy.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_CALC_MEN_ES_LU_REAL_SPE")
	public SpedEcf getSpedEcf() {
		return this.spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfCalculoMensalIprjEstimativaLucroReal))
			return false;
		// Example: two persisted instances with id 7 are equal even if they are distinct objects;
		// if either id is null, only the same reference is equal.
		if ((this.getIdentificador() != null) && (((SecfCalculoMensalIprjEstimativaLucroReal) other).getIdentificador() != null)) {
			SecfCalculoMensalIprjEstimativaLucroReal castOther = (SecfCalculoMensalIprjEstimativaLucroReal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses only the id, so an instance's hash changes when it is first saved; two unsaved
		// instances get the same hash while being unequal.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the
	 * SecfTabelaDinamica is loaded eagerly with the row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_CALC_MEN_ES_LU_REAL_TAB")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * TemporalType.DATE keeps just the calendar day of periodo.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
}
