/*
 * Maps FUSO_HORARIO as a plain reference entity holding a code and a description. Nothing
 * generates the identifier, so code must assign it before persist.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Table(name = "FUSO_HORARIO")
@Entity 
@DinamycReportClass(name = "Fuso Horario")
public class FusoHorario implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id 
	@Column(name = "id_fuso_horario")
	@DinamycReportMethods (name = "Id. Fuso Horario")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 6)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Gives the description followed by the code in brackets: descricao X with codigo Y gives
		// "X-(Y)", and a null field prints as "null".
		return descricao + "-(" + codigo + ")";
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal zones always hash alike.
		return new HashCodeBuilder().append(identificador).append(descricao).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FusoHorario))
			return false;

		FusoHorario compareTo = (FusoHorario) obj;

		// Two zones are equal only when both identifier and description match. codigo is ignored,
		// so zones that differ only in their code compare equal.
		return new EqualsBuilder().append(identificador, compareTo.identificador).append(descricao, compareTo.descricao)
		                .isEquals();
	}
}
