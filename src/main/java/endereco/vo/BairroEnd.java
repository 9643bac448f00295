/*
 * JPA entity for table bairro holding a neighbourhood's generated id, its description and a
 * many-to-one link to its city through column ID_CIDADE. The finder annotations give the class and
 * each property a display label. Equality and hashing both use the identifier.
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
@Table(name="bairro")
@QueryClassFinder(name="Bairro")
public class BairroEnd implements Serializable{
	
	
	
	private Integer identificador;
	private String descricao;
	private CidadeEnd cidade;
	
	
	
	@Id
	@Column(name="ID_BAIRRO")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_bairro")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	public Integer getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}
	
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="descricao",name="Descrição")})
	@Column(name="DESCRICAO")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@ManyToOne
	@JoinColumn(name="ID_CIDADE")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="cidade.nomeCidade",name="Cidade")})
	public CidadeEnd getCidade() {
		return cidade;
	}
	public void setCidade(CidadeEnd cidade) {
		this.cidade = cidade;
	}
	
	
	/**
	 * Returns descricao, which is null until it is set.
	 */
	public String toString() {
		return descricao;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof BairroEnd){
			// Two neighbourhoods are equal when their ids are equal; any other argument falls back
			// to identity comparison.
			return getIdentificador().equals(((BairroEnd) obj).getIdentificador());
		}else
			return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// A neighbourhood with no id hashes to 0.
		return getIdentificador() == null ? 0 : getIdentificador().hashCode();
	}

}
