/*
 * Maps FORMA_PAGAMENTO, a lookup of payment forms keyed by a sequence-generated identifier. Each
 * form has a required two-character code and a required description of up to 100 characters.
 * Equality and hashing use only the identifier. getChavePrimaria returns the same value under
 * another name without mapping a column.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "FORMA_PAGAMENTO")
@DinamycReportClass(name = "Forma Pagamento")
public class FormaPagamento implements Serializable {
	
	private Long identificador;
	private String descricao;
	private String codigo;
	
	@Id
	@Column(name = "ID_FORMA_PAGAMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	@Column(name = "DESCRICAO", nullable = false, length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		// Concatenates without null checks. Code "01" with description "Dinheiro" prints "01 -
		// Dinheiro", and a missing part prints as the text null.
		return getCodigo() + " - " + getDescricao();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FormaPagamento)) {
			return false;
		}
		FormaPagamento castOther = (FormaPagamento) other;
		// There is no fallback to identity here. Two instances whose identifiers are both null
		// count as equal, because EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Transient keeps this getter out of the column mapping, and it returns the identifier field
	 * directly.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	
	@Column(name = "CODIGO", nullable = false, length = 2)
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
}
