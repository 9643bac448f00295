/*
 * JPA entity for table logradouro holding a street's generated id, its description, postal code
 * and a many-to-one link to its neighbourhood through id_bairro. The finder annotations label each
 * property for display. Equality compares ids when both sides have one and falls back to identity
 * otherwise.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.EqualsBuilder;

@Entity
@Table(name="logradouro")
@QueryClassFinder(name="Logradouro")
public class LogradouroEnd implements Serializable{
	
	
	/**
	 * The property name is idenficador, and the getter, setter and finder label all use that exact
	 * spelling.
	 */
	private Integer idenficador;
	private String descricao;
	private String cep;
	private BairroEnd bairro;
	
	@Id
	@Column(name="id_logradouro")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_LOGRADOURO")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="idenficador",name="Identificador")})
	public Integer getIdenficador() {
		return idenficador;
	}
	public void setIdenficador(Integer idenficador) {
		this.idenficador = idenficador;
	}

	@QueryFieldsFinder(fields={@QueryFieldFinder(field="descricao",name="Logradouro")})
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="cep",name="CEP")})
	public String getCep() {
		return cep;
	}
	public void setCep(String cep) {
		this.cep = cep;
	}
	
	@ManyToOne
	@JoinColumn(name="id_bairro")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="bairro.descricao",name="Bairro")})
	public BairroEnd getBairro() {
		return bairro;
	}
	public void setBairro(BairroEnd bairro) {
		this.bairro = bairro;
	}
	
	
	public String toString() {
		return descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		// Anything that is not a street, including null, is unequal.
		if ( !(other instanceof LogradouroEnd ) ) return false;
		// If either side has no id yet, only the same object counts as equal.
		if( getIdenficador() == null || ((LogradouroEnd)other).getIdenficador() == null)
			return super.equals(other);
		LogradouroEnd castOther = (LogradouroEnd) other;
		// With both ids present, equality reduces to the ids' equals.
		return new EqualsBuilder().append(getIdenficador(), castOther.getIdenficador()).isEquals();
	}

}
