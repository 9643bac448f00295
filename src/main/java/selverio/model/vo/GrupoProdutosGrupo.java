/*
 * Entity for a named subgroup of characteristics inside a GrupoProdutos, sitting between the group
 * and its GrupoProdutosGrupoCarac links. It owns the id_grupo_produtos foreign key that
 * GrupoProdutos.getGrupoCaracteristicasGrupo is mapped by. It cascades all operations, with orphan
 * deletion, to its own list of characteristic links. No equals or hashCode is defined, so
 * instances compare by identity.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Grupo Produtos Grupo entity.
 */
@Entity
@Table(name = "grupo_produtos_grupo")
@QueryClassFinder(name = "Grupo Produtos Grupo")
@DinamycReportClass(name = "Grupo Produtos Grupo")
public class GrupoProdutosGrupo implements Serializable {

	// Fields

	private Long identificador;
	private GrupoProdutos grupoProdutos;
	private String nome;
	/**
	 * Starts empty so links can be added to a new subgroup before it is saved.
	 */
	private List<GrupoProdutosGrupoCarac> grupoProdutosCarac = new ArrayList<>();

	// Property accessors
	@Id
	@Column(name = "ID_grupo_produtos_grupo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_produtos_grupo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This side writes the link column. A subgroup added to a GrupoProdutos list must also have
	 * this reference set, or it is not stored against that group. The parent is loaded eagerly by
	 * the JPA many-to-one default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_produtos")
	@DinamycReportMethods(name = "Grupo Produtos")
	@ForeignKey(name = "FK_GRUPO_PRODUTOS_GRUPO_GR_PR")
	public GrupoProdutos getGrupoProdutos() {
		return this.grupoProdutos;
	}

	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}

	/**
	 * Removing an entry from this list deletes that characteristic link on flush. Deleting the
	 * subgroup deletes all of its links.
	 */
	@OneToMany(mappedBy = "grupoProdutosGrupo")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Grupo Produtos Carateristica")
	public List<GrupoProdutosGrupoCarac> getGrupoProdutosCarac() {
		return grupoProdutosCarac;
	}

	public void setGrupoProdutosCarac(List<GrupoProdutosGrupoCarac> grupoProdutosCarac) {
		this.grupoProdutosCarac = grupoProdutosCarac;
	}

	@Column(name = "nome", length = 500)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
