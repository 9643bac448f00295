/*
 * Maps table indicador_origem_ipi to a JPA entity with a one-character codigo, a descricao of up
 * to 100 and an id the caller assigns, since no generator is declared. The mapping annotations on
 * the getters give property access. Equality and hashing use identificador only, and toString
 * shows descricao alone.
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
@Table(name = "indicador_origem_ipi")
@DinamycReportClass(name="Indicador Origem IPI")
public class IndicadorOrigemIpi implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	public IndicadorOrigemIpi() {
	}

	@Column(name = "id_indicador_origem_ipi")
	@Id
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name="Codigo")
	@Column(name = "CODIGO", length=1)	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name="Descricao")
	@Column(name = "DESCRICAO", length=100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public String toString(){
		// Yields null for an instance whose descricao is unset.
		return getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorOrigemIpi)) {
			return false;
		}
		IndicadorOrigemIpi castOther = (IndicadorOrigemIpi) other;

		if (castOther == null) {
			return false;
		}

		// Two instances that both lack an id count as equal, since EqualsBuilder treats two nulls
		// as equal. A null other is already rejected by instanceof.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every null id gives the same hash value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
