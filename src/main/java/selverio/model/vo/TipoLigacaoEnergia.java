/*
 * Maps one row of tipo_ligacao_energia with a one-character code and a description, exposed to
 * dynamic reports through getter annotations. Unlike its neighbours, equality and hashing combine
 * identifier and description, so two instances with the same identifier but different descriptions
 * are unequal.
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

@Table(name="tipo_ligacao_energia")
@Entity
@DinamycReportClass(name = "Tipo Ligacao Energia")
public class TipoLigacaoEnergia implements Serializable{
	
	private Long identificador;
	private String codigo;
	private String descricao;
	
	/**
	 * Neither a generator nor a nullable flag is declared, so the caller assigns the identifier
	 * before persisting.
	 */
	@Id
	@Column(name="id_tipo_ligacao_energia")
	@DinamycReportMethods(name="Id. Tipo Ligacao Energia")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name="Codigo")
	@Column(name="CODIGO", length = 1)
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
	 * Returns only the description, which is null until set.
	 */
	public String toString(){
		return this.descricao;
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(this.identificador).append(this.descricao).hashCode();
	}
	
	/**
	 * Compares the fields directly; two unsaved instances with null identifiers and the same
	 * description compare equal.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof TipoLigacaoEnergia))
			return false;
		
		TipoLigacaoEnergia compareTo = (TipoLigacaoEnergia)obj;
		
		return new EqualsBuilder()
				.append(this.identificador, compareTo.identificador)
				.append(this.descricao, compareTo.descricao)
				.isEquals();
	}
	
	
}
