/*
 * Maps one row of SECF_INF_OPTANTE_REFIS: an amount for a date, tied to a SpedEcf record and to a
 * SecfTabelaDinamica entry. All mapping is on the getters, so JPA reads and writes through them,
 * and the class holds data without computing anything. Equality and hashing use the
 * sequence-generated id once it exists and fall back to reference identity before that.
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
@Table(name = "SECF_INF_OPTANTE_REFIS")
@QueryClassFinder(name = "Secf Informacoes Optante Refis")
@DinamycReportClass(name = "Secf Informacoes Optante Refis")
public class SecfInfOptanteRefis implements Serializable {

	private Long identificador;
	private SecfTabelaDinamica tabelaDinamica;
	private Date periodo;
	/**
	 * The amount starts at 0.0 to satisfy its nullable = false column on a first save.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;

	/**
	 * The id comes from GEN_SECF_INF_OPTANTE_REFIS and is null until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_SECF_INF_OPTANTE_REFIS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_INF_OPTANTE_REFIS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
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
	 * This relation is lazy, so reading the SpedEcf outside an open session can't load it.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_INF_OPT_REFIS_SPED_ECF")
	public SpedEcf getSpedEcf() {
		return spedEcf;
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
		if (!(other instanceof SecfInfOptanteRefis)) {
			return false;
		}

		// If either id is missing, only the same instance counts as equal.
		if (this.getIdentificador() == null || ((SecfInfOptanteRefis) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfInfOptanteRefis castOther = (SecfInfOptanteRefis) other;
		// From here on the result depends on the ids alone, not on period, valor or the relations.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The result is 629 for a null id and 629 + id for small positive ids, so it changes when the
	 * entity is first saved.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * With no fetch setting, this relation is loaded eagerly along with the row, unlike spedEcf.
	 */
	@ManyToOne
	@JoinColumn(name = "id_secf_tabela_dinamica")
	@DinamycReportMethods(name = "Tabela Dinamica")
	@ForeignKey(name = "FK_SECF_INF_OPT_REFIS_TAB_DINAM")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * Stored as a date without time, so two Dates on the same day read back identical.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	/**
	 * This keeps the given Date reference rather than a copy.
	 */
	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
}
