/*
 * Maps the link between a Feriado and an Empresa to a row of FERIADO_EMPRESA through JPA, with the
 * key taken from the GEN_FERIADO_EMPRESA sequence. Both associations load lazily, and only the
 * Feriado join column is declared non-null. Two links compare by generated identifier when both
 * have one and by Empresa otherwise, and toString shows the Empresa.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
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
@Table(name = "FERIADO_EMPRESA")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Feriado Empresa")
public class FeriadoEmpresa implements Serializable {

	private Long identificador;
	private Feriado feriado;
	/**
	 * Read by toString and by the fallback branch of equals, so it needs a value before either is
	 * called on an unsaved link.
	 */
	private Empresa empresa;

	@Id
	@Column(name = "ID_FERIADO_EMPRESA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FERIADO_EMPRESA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Feriado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FERIADO", nullable = false)
	@DinamycReportMethods(name = "Feriado")
	@ForeignKey(name = "FK_FERIADO_EMPRESA_1")
	public Feriado getFeriado() {
		return feriado;
	}

	public void setFeriado(Feriado feriado) {
		this.feriado = feriado;
	}

	/**
	 * No nullable attribute is given, so ID_EMPRESA takes the JPA default and allows null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FERIADO_EMPRESA_2")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		return empresa.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FeriadoEmpresa))
			return false;
		// With ids 3 and 3 the links are equal whatever their Empresa, and with ids 3 and 4 they
		// are unequal even for the same Empresa.
		if ((this.getIdentificador() != null) && (((FeriadoEmpresa) other).getIdentificador() != null)) {
			FeriadoEmpresa castOther = (FeriadoEmpresa) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// Used when either side lacks an identifier, so an unsaved link matches a saved one for
		// the same Empresa, with the result resting on Empresa.equals.
		return (this.getEmpresa().equals(((FeriadoEmpresa) other).getEmpresa()));
	}

	@Override
	public int hashCode() {
		// equals may match on identifier or on Empresa, so the hash is the same for every instance.
		return new HashCodeBuilder().append(FeriadoEmpresa.class.getName()).toHashCode();
	}

}
