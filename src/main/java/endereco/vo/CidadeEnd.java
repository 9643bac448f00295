/*
 * JPA entity for table cidade holding a city's generated id, its name (column descricao), IBGE
 * code, postal code and a many-to-one link to its federative unit through id_uf. The finder
 * annotations label each property for display, including the nested path
 * unidadeFederativa.descricao. Equality compares identifiers, and hashCode uses the identifier
 * when one is set.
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

@Entity
@Table(name="cidade")
@QueryClassFinder(name="Cidade")
public class CidadeEnd implements Serializable{
	
	private Integer identificador;
	private String  nomeCidade;
	private String  codIBGE;
	private String  cepCidade;
	private UnidadeFederativaEnd unidadeFederativa;
	
	@Id
	@Column(name="id_cidade")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_Cidade")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	public Integer getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="descricao")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="nomeCidade",name="Descricao")})
	public String getNomeCidade() {
		return nomeCidade;
	}
	public void setNomeCidade(String nomeCidade) {
		this.nomeCidade = nomeCidade;
	}
	
	@Column(name="cod_ibge")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="codIBGE",name="Cod. IBGE")})
	public String getCodIBGE() {
		return codIBGE;
	}
	public void setCodIBGE(String codIBGE) {
		this.codIBGE = codIBGE;
	}
	
	/**
	 * Stores the city's postal code in column cep.
	 */
	@Column(name="cep")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="cepCidade",name="CEP")})
	public String getCepCidade() {
		return cepCidade;
	}
	public void setCepCidade(String cepCidade) {
		this.cepCidade = cepCidade;
	}
	
	/**
	 * Many cities point to one federative unit through the id_uf foreign key.
	 */
	@ManyToOne
	@JoinColumn(name="id_uf")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="unidadeFederativa.descricao",name="Descricao UF")})
	public UnidadeFederativaEnd getUnidadeFederativa() {
		return unidadeFederativa;
	}
	public void setUnidadeFederativa(UnidadeFederativaEnd unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}
	
	@Override
	public String toString() {
		// Joins the name and the unit's text, e.g. "Campinas - SP"; a missing unit gives "Campinas
		// - null".
		return nomeCidade+" - "+unidadeFederativa;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CidadeEnd){
			// Equal only to another city with an equal id; any other type falls back to identity
			// comparison.
			return getIdentificador().equals(((CidadeEnd) obj).getIdentificador());
		}else
			return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		// Uses the id's hash when it is set and the identity hash before then, so a city's hash
		// changes once it receives an id.
		return identificador != null ? identificador.hashCode() : super.hashCode();
	}
	

}
