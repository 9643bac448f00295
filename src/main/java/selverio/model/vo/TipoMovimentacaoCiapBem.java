/*
 * Maps one row of tipo_moviment_ciap_bem with a two-character code and a description, exposed to
 * dynamic reports through getter annotations. The identifier has no generator, so it is assigned
 * before persisting. Equality and hashing use the identifier, while toString uses code and
 * description.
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
@Table(name="tipo_moviment_ciap_bem")
@DinamycReportClass(name = "Tipo Movimentacao CIAP Bem")
public class TipoMovimentacaoCiapBem implements Serializable{
	
	private Long identificador;
	private String codigo;
	private String descricao;
	
	@Id
	@Column(name="id_tipo_moviment_ciap_bem")
	@DinamycReportMethods(name="Id. Tipo Movimentacao CIAP Bem")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Neither code nor description has a nullable flag, so both columns accept nulls.
	 */
	@DinamycReportMethods(name="Codigo")
	@Column(name="CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name="Descricao")
	@Column(name="DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Compares only identifiers; two instances whose identifiers are both null compare equal, and
	 * hashCode matches that.
	 */
	@Override
	public boolean equals(Object other){
		if (!(other instanceof TipoMovimentacaoCiapBem))
			return false;
		TipoMovimentacaoCiapBem castOther = (TipoMovimentacaoCiapBem) other;
		if (castOther == null)
			return false;
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	 
	@Override
	public String toString(){
		return getCodigo()+" - "+getDescricao();
	}
	
}
