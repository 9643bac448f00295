/*
 * Links a representative to a company with an active flag. These rows are the owned side of
 * Representante's representanteEmpresa list, which cascades saves and orphan deletes to them. The
 * Representante link is required and writes ID_REPRESENTANTE, while the Empresa link is optional.
 * JOINED inheritance means any subclass entity keeps its extra columns in its own table, keyed by
 * this id.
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
@Table(name="REPRESENTANTE_EMPRESA")
@Inheritance(strategy=InheritanceType.JOINED)
@DinamycReportClass(name = "Representante Empresa")
public class RepresentanteEmpresa implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Representante representante;
	private Short ativo;
	
	{
		// Runs for every constructor, so a new link starts active at 1 unless a caller sets
		// another value.
		this.ativo = 1;
	}

	@Id
	@Column(name = "ID_REPRESENTANTE_EMPRESA")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REPRESENTANTE_EMPRESA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@DinamycReportMethods(name = "Id. Representante Empresa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REPRESENTANTE_EMPRESA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = Representante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE", nullable = false)
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_REPRESENT_EMPRESA_REP")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Returns "null" when no Empresa is set.
	 */
	public String toString() {
		return String.valueOf(getEmpresa());
	}

	public boolean equals(Object other) {
		if (!(other instanceof RepresentanteEmpresa))
			return false;
		RepresentanteEmpresa castOther = (RepresentanteEmpresa) other;
		// Uses the ids when both objects have one. Otherwise it falls back to Object identity, so
		// an unsaved link equals only itself.
		if(this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		
		return super.equals(other);
	}

	public int hashCode() {
		// Hashes the id alone. All unsaved links share one hash, and the value changes once the id
		// is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * The column is nullable, so the initializer is the only source of the default.
	 */
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
