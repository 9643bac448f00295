/*
 * Maps one row of TIPO_LANCAMENTO_FCONT with a code and a description, exposed to dynamic reports
 * through getter annotations. With no generator declared, the identifier must be set before
 * persisting, and JPA property access goes through the getters.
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
@Table(name="TIPO_LANCAMENTO_FCONT")
@DinamycReportClass(name = "Tipo Lancamento Fcont")
public class TipoLancamentoFcont implements Serializable{
	
	private Long identificador;
	private String descricao;
	private String codigo;
	
	/**
	 * Unique and at most 2 characters; no nullable flag is set, so the code may be left empty.
	 */
	@Column(name="CODIGO", unique = true, length = 2)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name="DESCRICAO", nullable = false, length = 100)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Id
	@Column(name="ID_TIPO_LANCAMENTO_FCONT", nullable = false, unique = true)
	@DinamycReportMethods(name="Id. Tipo Lancamento Fcont")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Compares identifiers when both are set; otherwise it falls back to identity, while hashCode
	 * still hashes the possibly null identifier.
	 */
	public boolean equals(Object other){
		if (!(other instanceof TipoLancamentoFcont))
			return false;
		if (this.getIdentificador() != null && ((TipoLancamentoFcont)other).getIdentificador() != null)
		{
			TipoLancamentoFcont castOther = (TipoLancamentoFcont) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		else
			return super.equals(other);
	}
	
	 public int hashCode(){
		 return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	 }
	 
	 /**
	  * Reads the fields directly, so an unset code prints as "null - " followed by the
	  * description.
	  */
	 public String toString(){
		 return codigo+" - "+descricao;
	 }
}
