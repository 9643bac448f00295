/*
 * Entity for a named grouping of products used by reports, holding a description and a list of
 * GrupoProdutosRelProd rows that point back to it. The list cascades all operations with orphan
 * deletion, so the group saves and deletes its member rows. Equality and hashing use the
 * identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "GRUPO_PRODUTOS_REL", uniqueConstraints = { @UniqueConstraint(columnNames = { "descricao" }, name = "UNQ1_GRUPO_EMPRESA_REL") })
@QueryClassFinder(name = "Grupo Produtos Relatorios")
@DinamycReportClass(name = "Grupo Produtos Relatorios")
public class GrupoProdutosRel implements Serializable {

	private Long identificador;
	private String descricao;
	private List<GrupoProdutosRelProd> produtos = new ArrayList<GrupoProdutosRelProd>();

	public GrupoProdutosRel() {
		super();
	}

	@Id
	@Column(name = "id_GRUPO_PRODUTOS_REL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_PRODUTOS_REL", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 255)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// EqualsBuilder treats two null identifiers as equal, so any two unsaved instances compare
	// equal. Null or other types give false.
	public boolean equals(Object other) {
		if ((other instanceof GrupoProdutosRel) == false) {
			return false;
		}
		GrupoProdutosRel castOther = (GrupoProdutosRel) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Every unsaved instance gets the hash of a null identifier, which matches equals.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the field directly, so it is null until a description is set.
		return this.descricao;
	}

	// The child's grupoProdutosRel field holds the foreign key. Because orphans are deleted,
	// removing a GrupoProdutosRelProd from this list deletes that row on flush.
	@OneToMany(mappedBy = "grupoProdutosRel")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Produtos")
	public List<GrupoProdutosRelProd> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<GrupoProdutosRelProd> produtos) {
		this.produtos = produtos;
	}
}
