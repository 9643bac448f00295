/*
 * Maps each row of secf_csll_mens_est_luc_real to a JPA entity holding a dated amount. Each row is
 * linked to one SpedEcf record and one SecfTabelaDinamica row. The mapping annotations sit on the
 * getters, so the provider reads and writes state through the getter and setter pairs. Once the
 * sequence has assigned the id, equals and hashCode are keyed on it.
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
@Table(name = "secf_csll_mens_est_luc_real")
@QueryClassFinder(name = "Secf Calculo da CSLL Mensal por Estimativa sobre Lucro Real")
@DinamycReportClass(name = "Secf Calculo da CSLL Mensal por Estimativa sobre Lucro Real")
public class SecfCalculoMensalCsllEstimativaLucroReal implements Serializable {

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo;
	/**
	 * Starts at 0.0, so a new instance already satisfies the not-null valor column unless
	 * setValor(null) is called.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;

	@Id
	@Column(name = "id_secf_csll_mens_est_luc_real", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_csll_mens_est_luc_real")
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
	 * Lazy: this stays an uninitialised proxy until first touched, and touching it needs an open
	 * session.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_CSLL_MENS_EST_LU_RE_SPE")
	public SpedEcf getSpedEcf() {
		return this.spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Override
	public String toString() {
		// Object.toString yields the class name, '@' and the hex of hashCode(), which here comes
		// from the id.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test also returns false for a null argument.
		if (!(other instanceof SecfCalculoMensalCsllEstimativaLucroReal))
			return false;
		// Ids are compared only when both sides have one; otherwise it falls back to reference
		// identity, so two unsaved instances are equal only if they are the same object.
		if ((this.getIdentificador() != null) && (((SecfCalculoMensalCsllEstimativaLucroReal) other).getIdentificador() != null)) {
			SecfCalculoMensalCsllEstimativaLucroReal castOther = (SecfCalculoMensalCsllEstimativaLucroReal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// A null id appends as a constant, so every unsaved instance shares one hash code, and the
		// value changes once the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_CSLL_MENS_EST_LU_RE_TAB")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * Stored as a SQL DATE, so only the day is kept and any time of day is dropped.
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
