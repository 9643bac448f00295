/*
 * Persists one apuration record with a date-only apuration date and a sequence-generated id. It
 * has no version column, so concurrent edits go undetected. Two instances are equal by id when
 * both have one, and otherwise only when they are the same object.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Apuration of the titles of debit and credit card payments; the titles it generates point at it.
 */
@Entity
@Table(name = "APURACAO_TIT_CARTAO_DEB_CRED")
@DinamycReportClass(name = "Apuracao Titulos Cartao Debito/Credito")
public class ApuracaoTitulosCartaoDebCred implements Serializable {

	private Long identificador;
	private Date dataApuracao;

	@Id
	@Column(name = "ID_APURACAO_TIT_CARTAO_DEB_CRED", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_TIT_CARTAO_DEB_CRE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * DATE mapping keeps only the day; a time set here is lost after save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_APURACAO")
	@DinamycReportMethods(name = "Data Apuracao")
	public Date getDataApuracao() {
		return dataApuracao;
	}

	public void setDataApuracao(Date dataApuracao) {
		this.dataApuracao = dataApuracao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoTitulosCartaoDebCred)) {
			return false;
		}
		ApuracaoTitulosCartaoDebCred castOther = (ApuracaoTitulosCartaoDebCred) other;
		// Both ids set: ids decide, so two loaded copies of the same row are equal. If either id
		// is null, Object identity decides, so a new instance equals only itself.
		if ((getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes the id alone: id 7 gives 17*37+7 = 636, and a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
