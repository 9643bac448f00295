/*
 * Maps one row of APURACAO_COFINS_M605 to a JPA entity that belongs to an ApuracaoCofinsM600
 * parent and a CodigoDCTF code, and carries a debit amount and a type flag. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than through the fields. The generated identificador decides equals and
 * hashCode. Each getter is also exposed to the dynamic report machinery under the label in its
 * annotation.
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
@Table(name = "APURACAO_COFINS_M605")
@DinamycReportClass(name = "Apuracao Cofins M605")
public class ApuracaoCofinsM605 implements Serializable{
	private Long identificador;
	private ApuracaoCofinsM600 apuracaoCofinsM600;
	private CodigoDCTF codigoDCTF;
	/**
	 * Starts at 0.0, so a new instance reports a zero debit rather than null, though the setter
	 * still accepts null.
	 */
	private Double valorDebito = 0.0;	
	private Short tipo;
	
	public ApuracaoCofinsM605(){		
	}
	
	@Id
	@Column(name = "ID_APURACAO_COFINS_M605", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M605")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_cofins_m600")
	@DinamycReportMethods(name = "Apuracao Cofins M600")
	@ForeignKey(name = "FK_APUR_COFINS_M605_AP_M600")
	public ApuracaoCofinsM600 getApuracaoCofinsM600() {
		return apuracaoCofinsM600;
	}
	
	public void setApuracaoCofinsM600(ApuracaoCofinsM600 apuracaoCofinsM600) {
		this.apuracaoCofinsM600 = apuracaoCofinsM600;
	}
			
	@Override
	public String toString() {			
		// Object.toString calls the overridden hashCode, so the text is the class name plus the
		// hex of the identificador-based hash.
		return super.toString();			
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM605)) return false;
		// Ids are compared only when both sides have one. If either is null, the check falls back
		// to reference identity, so two distinct unsaved instances are unequal even with identical
		// fields.
		if((this.getIdentificador() != null) && (((ApuracaoCofinsM605)other).getIdentificador() != null)){
			ApuracaoCofinsM605 castOther = (ApuracaoCofinsM605) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
		
	@Override
	public int hashCode() {
		// A null identificador gives the builder's fixed value, 17 * 37 = 629 with the default
		// constants, so every unsaved instance shares that hash. The hash changes once the
		// sequence assigns an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_CODIGO_DCTF")
	@DinamycReportMethods(name = "Codigo DCTF")
	@ForeignKey(name = "FK_APUR_COFINS_M605_COD_DCTF")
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

	/**
	 * The report label documents 0 and 1, but nothing here restricts the value; any Short or null
	 * is stored.
	 */
	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo (0-Nao Cumulativa 1-Cumulativa)")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
	
}
