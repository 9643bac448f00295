/*
 * Maps SITUACAO_DOCUMENTO as a JPA entity pairing a two-character code with a description of up to
 * 50 characters, each unique and required, plus a short flag column. The annotations on the
 * getters put the provider on property access. Equality and hashing are written by hand on the id
 * instead of with the commons-lang builders, and the text form joins code and description.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "SITUACAO_DOCUMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_DOCUMENTO", columnNames = {"CODIGO"}),
		@UniqueConstraint(name = "UNQ2_SITUACAO_DOCUMENTO", columnNames = {"DESCRICAO"})})
@DinamycReportClass(name = "Situacao Documento")
public class SituacaoDocumento implements Serializable {

	// Fixed serial version, so serialized forms stay readable while the class shape stays
	// compatible.
	private static final long serialVersionUID = 1L;
	
	private Long identificador;
	private String codigo;
	private String descricao;
	private Short flagNewEdit;

	// Starts flagNewEdit at 0 so new instances never begin with a null flag.
	public SituacaoDocumento() {
		super();
		flagNewEdit = 0;
	}

	@Id
	@Column(name = "id_situacao_documento", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_DOCUMENTO")
	@DinamycReportMethods(name = "Id. Situacao Documento")
	public Long getIdentificador() {
		return identificador;
	}
	
	@Column(name = "codigo", unique = true, nullable = false, length=2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	@Column(name = "descricao", unique = true, nullable = false, length=50)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// The hash is just the id's own hash, or 0 without an id; a Long id of 7 gives 7.
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof SituacaoDocumento)) {
			return false;
		}
		SituacaoDocumento other = (SituacaoDocumento) object;
		// Traced cases: null with null falls through to true; 7 with 7 returns true; 7 with null
		// fails Long.equals and returns false; null with 7 returns false by the first clause.
		if ((this.identificador == null && other.identificador != null) || (this.identificador != null && !this.identificador.equals(other.identificador))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Joins code and description with a hyphen, so code 01 and description Teste give
		// 01-Teste. A missing part prints as the text null.
		return getCodigo() + "-" + getDescricao();
	}

	@Column(name = "flag_new_edit")
	@DinamycReportMethods(name = "Flag New Edit")
	public Short getFlagNewEdit() {
		return flagNewEdit;
	}

	public void setFlagNewEdit(Short flagNewEdit) {
		this.flagNewEdit = flagNewEdit;
	}

}
