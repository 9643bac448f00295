/*
 * Maps phone-subscriber types to tipo_assinante_telefone, with a one-character code and an id that
 * the application assigns because no generator is declared. Equality and the hash combine the id
 * with the description, and both read the fields directly.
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

@Entity
@Table(name = "tipo_assinante_telefone")
@DinamycReportClass(name = "Tipo Assinante Telefone")
public class TipoAssinanteTelefone implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "id_tp_assinante_telefone")
	@DinamycReportMethods(name = "Id. Tipo Assinante Telefone")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 1)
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
		return this.descricao;
	}
	
	@Override
	public int hashCode() {
		// Mixes identificador and descricao in the same order that equals compares them. Editing
		// descricao therefore changes the hash of an instance already stored in a hashed
		// collection.
		return new HashCodeBuilder().append( identificador ).append( descricao ).hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof TipoAssinanteTelefone) ) {		
			return false;
		} else {
			TipoAssinanteTelefone compareTo = (TipoAssinanteTelefone) obj;
			// Both fields must match. With null ids, instances that share a descricao are equal,
			// e.g. null/"Residencial" equals null/"Residencial".
			return new EqualsBuilder().append( identificador, compareTo.identificador ).append( descricao, compareTo.descricao ).isEquals();
		}
	}

}
