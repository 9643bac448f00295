/*
 * JPA entity for table pais holding a country's generated id, its name (column descricao) and an
 * IBGE code (column cod_pais). The finder annotations label each property for display. toString
 * returns the name.
 */
package endereco.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="pais")
@QueryClassFinder(name="Pais")
public class PaisEnd implements Serializable{
	
	private Integer identificador;
	private String nomePais;
	private String codIBGE;
	
	@Id
	@Column(name="id_pais")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_pais")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	public Integer getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="descricao")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="nomePais",name="Descricao")})
	public String getNomePais() {
		return nomePais;
	}
	
	public void setNomePais(String nomePais) {
		this.nomePais = nomePais;
	}
	
	@Column(name="cod_pais")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="codIBGE",name="Cod. IBGE")})
	public String getCodIBGE() {
		return codIBGE;
	}
	
	public void setCodIBGE(String codIBGE) {
		this.codIBGE = codIBGE;
	}
	
	/**
	 * Returns nomePais, which is null until set.
	 */
	public String toString() {
		return nomePais;
	}
	
	/**
	 * Equality compares identifiers only; a country without an identifier equals only itself.
	 * hashCode hashes the same identifier, so equal countries hash alike.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof PaisEnd ) ) return false;
		// The cast is reached only after the instanceof check has passed.
		PaisEnd castOther = (PaisEnd) other;
		if ( getIdentificador() == null ) return this == other;
		return getIdentificador().equals( castOther.getIdentificador() );
	}
	
	public int hashCode() {
		// HashCodeBuilder hashes only the id, so every unsaved country shares the same fixed hash.
		return new HashCodeBuilder()
				.append(getIdentificador())
				.toHashCode();
	}
	
}
