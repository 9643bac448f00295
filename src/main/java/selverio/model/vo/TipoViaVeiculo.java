/*
 * Maps the TIPO_VIA_VEICULO table to a two-column entity: an id and a description of up to 500
 * characters. The mapping annotations sit on the getters, so JPA uses property access and reads
 * and writes state through the getters and setters. The description doubles as the display text,
 * and the id decides equality once it is set.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name="TIPO_VIA_VEICULO")
@QueryClassFinder(name = "Tipo Via")
@DinamycReportClass(name = "Tipo Via")
public class TipoViaVeiculo implements Serializable {
	
	/**
	 * No generator is declared for this id, so the caller must set it before the row is saved.
	 */
	private Long identificador;
	private String descricao;		

	@Id
	@Column(name = "ID_TIPO_VIA_VEICULO")		
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field="identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id Tipo Via Veiculo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO",length = 500)
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field="descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		// Returns null when no description has been set.
		return descricao;
	}
	
	@Override
	public boolean equals(Object obj) {
	  	if (!(obj instanceof TipoViaVeiculo)) 
	  		return false;
		
		// Ids are compared only when both sides have one. Otherwise equality falls back to object
		// identity, so two unsaved instances never match each other.
		if (this.getIdentificador() != null && ((TipoViaVeiculo) obj).getIdentificador() != null){			
		    TipoViaVeiculo castOther = (TipoViaVeiculo) obj;
		    return  new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
		    return super.equals(obj);			
		}
	}
	
	@Override
	public int hashCode() {
		// The hash changes from identity-based to id-based when the id is set. Set the id before
		// the instance goes into a hashed set or becomes a map key.
		if (this.getIdentificador() == null)
			return super.hashCode();
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
