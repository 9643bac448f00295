/*
 * Entity linking one GrupoProdutosGrupo to one CaracteristicaProduto, stored as a row with a
 * foreign key to each. It is the leaf of the product-group chain: it has no collections and is
 * saved and deleted through its subgroup's cascade. No equals or hashCode is defined, so instances
 * compare by identity.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * Grupo Produtos Grupo Carac entity.
 */
@Entity
@Table(name = "grupo_produtos_gr_caract")
@QueryClassFinder(name = "Grupo Produtos Caracteristicas")
@DinamycReportClass(name = "Grupo Produtos Caracteristicas")
public class GrupoProdutosGrupoCarac implements Serializable {

	// Fields

	private Long identificador;
	private GrupoProdutosGrupo grupoProdutosGrupo;
	private CaracteristicaProduto caracteristicaProdutos;

	// Property accessors
	@Id
	@Column(name = "ID_grupo_produtos_gr_caract")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_produtos_gr_caract")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owns id_grupo_produtos_grupo, the column the subgroup's list is mappedBy. It must point at
	 * the subgroup whose list holds it, or the link is not stored under that subgroup.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_produtos_grupo")
	@DinamycReportMethods(name = "Grupo Produtos Grupo")
	@ForeignKey(name = "FK_GRUPO_PROD_GR_CARACT_GR_PR")
	public GrupoProdutosGrupo getGrupoProdutosGrupo() {
		return grupoProdutosGrupo;
	}

	public void setGrupoProdutosGrupo(GrupoProdutosGrupo grupoProdutosGrupo) {
		this.grupoProdutosGrupo = grupoProdutosGrupo;
	}

	/**
	 * No cascade is declared, so the CaracteristicaProduto must already be persistent when this
	 * row is flushed; otherwise Hibernate reports a transient-object error. It is loaded eagerly
	 * by the JPA many-to-one default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_caracteristica_produto")
	@DinamycReportMethods(name = "Caracteristica Produto")
	@ForeignKey(name = "FK_GRUPO_PROD_GR_CARACT_CAR_PR")
	public CaracteristicaProduto getCaracteristicaProdutos() {
		return caracteristicaProdutos;
	}

	public void setCaracteristicaProdutos(CaracteristicaProduto caracteristicaProdutos) {
		this.caracteristicaProdutos = caracteristicaProdutos;
	}

}
