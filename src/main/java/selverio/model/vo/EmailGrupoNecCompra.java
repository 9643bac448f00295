/*
 * Stores an e-mail string of up to 300 characters that ties a GrupoNecCompra and a
 * NecessidadeCompra together in EMAIL_GRUPO_NEC_COMPRA. Both links are lazy, so they are loaded
 * only when read. equals and hashCode use only the identifier, and toString shows the address.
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

@Entity
@Table(name = "EMAIL_GRUPO_NEC_COMPRA")
@DinamycReportClass(name = "Email Grupo Necessidade Compra")
public class EmailGrupoNecCompra implements Serializable {

	private Long identificador;
	private GrupoNecCompra grupoNecCompra;
	private NecessidadeCompra necessidadeCompra;
	private String email;

	/**
	 * The identifier is null until persist, when the provider takes it from the
	 * GEN_EMAIL_GRUPO_NEC_COMPRA sequence.
	 */
	@Id
	@Column(name = "ID_EMAIL_GRUPO_NEC_COMPRA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMAIL_GRUPO_NEC_COMPRA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = GrupoNecCompra.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_NEC_COMPRA")
	@DinamycReportMethods(name = "Grupo Necessidade Compra")
	@org.hibernate.annotations.ForeignKey(name = "FK_EMAIL_GRUPO_NEC_COMPRA_GRUPO")
	public GrupoNecCompra getGrupoNecCompra() {
		return grupoNecCompra;
	}

	public void setGrupoNecCompra(GrupoNecCompra grupoNecCompra) {
		this.grupoNecCompra = grupoNecCompra;
	}

	@ManyToOne(targetEntity = NecessidadeCompra.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NECESSIDADE_COMPRA")
	@DinamycReportMethods(name = "Necessidade Compra")
	@org.hibernate.annotations.ForeignKey(name = "FK_EMAIL_GRUPO_NEC_COMPRA_NEC_C")
	public NecessidadeCompra getNecessidadeCompra() {
		return necessidadeCompra;
	}

	public void setNecessidadeCompra(NecessidadeCompra necessidadeCompra) {
		this.necessidadeCompra = necessidadeCompra;
	}
	
	/**
	 * The column is nullable and limited to 300 characters.
	 */
	@Column(name = "EMAIL", length = 300)
	@DinamycReportMethods(name = "Email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		// Returns the address as stored, or null when none has been set.
		return getEmail();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false here.
		if (!(other instanceof EmailGrupoNecCompra)) {
			return false;
		}
		EmailGrupoNecCompra castOther = (EmailGrupoNecCompra) other;
		if (castOther == null) {
			return false;
		}

		// Only the identifiers are compared, and the links and the address are ignored.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the identifier alone, in line with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
