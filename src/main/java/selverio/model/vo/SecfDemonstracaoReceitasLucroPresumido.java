/*
 * Maps a persisted row holding an amount for one period, linked to a SecfTabelaDinamica entry and
 * to a SpedEcf. The mapping lives on the getters, so JPA uses property access. The identifier
 * comes from the GEN_SECF_DEM_RECEITA_LUC_PRESUM sequence. equals and hashCode rest on the
 * identifier alone, with reference equality for unsaved instances. The getters are published under
 * display names for the query finder and dynamic reports.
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
@Table(name = "SECF_DEM_RECEITA_LUC_PRESUM")
@QueryClassFinder(name = "Secf Demonstracao Receitas Lucro Presumido")
@DinamycReportClass(name = "Secf Demonstracao Receitas Lucro Presumido")
public class SecfDemonstracaoReceitasLucroPresumido implements Serializable {
	
	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo;
	/**
	 * Defaults to 0.0, so the non-nullable valor column has a value before any setter runs.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;


	public SecfDemonstracaoReceitasLucroPresumido() {
		super();
	}
	@Id
	@Column(name = "ID_SECF_DEM_RECEITA_LUC_PRESUM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_DEM_RECEITA_LUC_PRESUM")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	
	
	/**
	 * Lazily fetched: reading it may return a proxy that needs an open session to initialize.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_DEM_REC_LUC_PRES_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}
	@Override
	public String toString() {
		// Object.toString, whose hex part comes from the identifier-based hashCode below.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfDemonstracaoReceitasLucroPresumido))
			return false;

		// If either side is unsaved, only the same reference compares equal.
		if (getIdentificador() == null
				|| ((SecfDemonstracaoReceitasLucroPresumido) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfDemonstracaoReceitasLucroPresumido castOther = (SecfDemonstracaoReceitasLucroPresumido) other;
		// With both ids set, equality is decided by id alone, so ids 3 and 3 match even if periodo
		// or valor differ.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Mirrors equals by hashing only the identifier, so all unsaved instances share one hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	/**
	 * Loaded eagerly by JPA default, since no fetch type is given.
	 */
	@ManyToOne
	@JoinColumn(name="id_secf_tabela_dinamica")
	@DinamycReportMethods(name="Tabela Dinamica")
	@ForeignKey(name="FK_SECF_DEM_REC_LUC_PRES_TAB_DI")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}
	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day held in the Date is
	 * dropped when the row is written.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="periodo")
	@DinamycReportMethods(name="Periodo")
	public Date getPeriodo() {
		return periodo;
	}
	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
}
