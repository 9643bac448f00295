/*
 * Maps one row of SECF_INF_OPTANTE_PAES: an amount for a date that belongs to one SpedEcf record,
 * with no link to a dynamic table. JPA accesses state through the annotated getters, and nothing
 * here derives or validates values. Identity rests on a sequence-generated id, which drives
 * equals, hashCode and the inherited toString.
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
@Table(name = "SECF_INF_OPTANTE_PAES")
@QueryClassFinder(name = "Secf Informacoes Optante Paes")
@DinamycReportClass(name = "Secf Informacoes Optante Paes")
public class SecfInfOptantePaes implements Serializable {

	private Long identificador;
	private Date periodo;
	/**
	 * The 0.0 default lets a fresh instance satisfy the non-null valor column.
	 */
	private Double valor = 0.0;
	private SpedEcf spedEcf;

	/**
	 * The id is drawn from GEN_SECF_INF_OPTANTE_PAES at persist time.
	 */
	@Id
	@Column(name = "ID_SECF_INF_OPTANTE_PAES", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_INF_OPTANTE_PAES")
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

	/**
	 * The valor column rejects null, so a null set here fails when the row is written.
	 */
	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * The SpedEcf is fetched lazily on first access, and id_sped_ecf holds its key.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_INF_OPT_PAES_SPED_ECF")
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
		// Subclass instances pass this test, and null fails it.
		if (!(other instanceof SecfInfOptantePaes)) {
			return false;
		}

		// Without an id on both sides, equality is reference identity.
		if (this.getIdentificador() == null || ((SecfInfOptantePaes) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfInfOptantePaes castOther = (SecfInfOptantePaes) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * An unsaved instance hashes to 629; with id 12 the hash is 629 + 12 = 641. Keep unsaved
	 * instances out of hash-based collections across a save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Only the date part is stored, so the time of day is lost on save.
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
