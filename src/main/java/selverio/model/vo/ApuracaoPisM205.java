/*
 * Persists one debit line in APURACAO_PIS_M205 that belongs to an ApuracaoPisM200 and carries a
 * CodigoDCTF, a debit amount and a type flag. Both references are owning many-to-one links fetched
 * lazily, and this entity's apuracaoPisM200 property writes the column through which the parent's
 * list is read back. Equality and hashing rest on the generated identifier.
 */
package selverio.model.vo;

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
@Table(name = "APURACAO_PIS_M205")
@DinamycReportClass(name = "Apuracao Pis M205")
public class ApuracaoPisM205 implements Serializable {

	private Long identificador;
	private ApuracaoPisM200 apuracaoPisM200;
	private CodigoDCTF codigoDCTF;
	/**
	 * Starts at 0d, so a debit that is never set is saved as zero, not null.
	 */
	private Double valorDebito = 0d;
	/**
	 * Starts as null, and neither the field nor its setter limits it to the two listed values; any
	 * Short is stored as given.
	 */
	private Short tipo; // 0-Nao Cumulativa 1-Cumulativa

	@Id
	@Column(name = "ID_APURACAO_PIS_M205", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M205")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Ids decide only when both are set; otherwise only the same object is equal, so unsaved lines
	 * in the parent's list stay distinct.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ApuracaoPisM205)) {
			return false;
		}
		if ((this.getIdentificador() == null) || (((ApuracaoPisM205) other).getIdentificador() == null))
			return super.equals(other);
		final ApuracaoPisM205 castOther = (ApuracaoPisM205) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Because the hash changes when the id is assigned at save, add an unsaved line to a
	 * hash-based collection only after it has been saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_CODIGO_DCTF")
	@DinamycReportMethods(name = "Codigo DCTF")
	@ForeignKey(name = "FK_APUR_PIS_M205_COD_DCTF")
	public CodigoDCTF getCodigoDCTF() {
		return codigoDCTF;
	}

	public void setCodigoDCTF(CodigoDCTF codigoDCTF) {
		this.codigoDCTF = codigoDCTF;
	}

	@Column(name = "vr_debito", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Debito")
	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}

	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo (0-Nao Cumulativa 1-Cumulativa)")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	/**
	 * Only this property links the row to its parent: adding the row to the parent's list without
	 * setting it leaves id_apuracao_pis_m200 null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis_m200")
	@DinamycReportMethods(name = "Apuracao Pis M200")
	@ForeignKey(name = "FK_APUR_PIS_M205_AP_M200")
	public ApuracaoPisM200 getApuracaoPisM200() {
		return apuracaoPisM200;
	}

	public void setApuracaoPisM200(ApuracaoPisM200 apuracaoPisM200) {
		this.apuracaoPisM200 = apuracaoPisM200;
	}

}
