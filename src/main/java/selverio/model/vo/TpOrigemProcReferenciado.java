/*
 * Maps a reference table of origin types for referenced proceedings, each with a code and a
 * description of up to 60 characters. Its id has no generator, so callers must supply it. Equality
 * and hashing use that id.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@Table(name = "TP_ORIGEM_PROC_REF")
@Entity
@DinamycReportClass(name="Tp. Origem Proc. Ref.")
public class TpOrigemProcReferenciado implements Serializable {

	public TpOrigemProcReferenciado(){
	}
	
	private Long identificador;
	private Short codigo = 0;
	private String descricao;

	@Id
	@Column(name="ID_TP_ORIGEM_PROC_REF")
	@DinamycReportMethods(name="Id. Tp. Origem Proc. Ref.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name="Codigo")
	@Column(name = "CODIGO")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name="Descricao")
	@Column(name="DESCRICAO",length=60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof TpOrigemProcReferenciado) ) return false;
		TpOrigemProcReferenciado castOther = (TpOrigemProcReferenciado) other;
		if (castOther == null)
			return false;
		// Calls equals on this instance's id, so it throws NullPointerException when that id is
		// null; a null id on the other object simply yields false.
		return getIdentificador().equals(castOther.getIdentificador());
	}
	
	@Override
	public int hashCode() {
		// Hashes only the id, in line with equals.
		return new HashCodeBuilder()
			.append(this.getIdentificador())
	   		.toHashCode();
	}

}
