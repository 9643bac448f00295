/*
 * Maps one link row that ties a report product group to a single product, so a GrupoProdutosRel
 * can cover many Produto rows through these entities. The mapping annotations sit on the getters,
 * so the persistence provider reads and writes state through the getter and setter pairs rather
 * than the fields. Identity for equals and hashCode comes only from the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_PRODUTOS_REL_PROD")
@DinamycReportClass(name = "Grupo Produtos Relatorio - Produtos")
public class GrupoProdutosRelProd implements Serializable {

	private Long identificador;	
	private GrupoProdutosRel grupoProdutosRel;
	private Produto produto;

	/**
	 * The id is filled from the GEN_GRUPO_PRODUTOS_REL_PROD sequence when the row is first
	 * persisted, and stays null before that.
	 */
	@Id
	@Column(name = "id_GRUPO_PRODUTOS_REL_PR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_PRODUTOS_REL_PROD", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@Override
	public boolean equals(final Object other) {
		// instanceof also rejects null, so equals(null) returns false without a separate check.
		if (!(other instanceof GrupoProdutosRelProd)) {
			return false;
		}
		final GrupoProdutosRelProd castOther = (GrupoProdutosRelProd) other;
		// Two instances whose identificador is still null compare equal here, because
		// EqualsBuilder treats two nulls as a match.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the builder's default seed 17 and multiplier 37, a null id gives 17*37 = 629 and id
		// 5 gives 629 + 5 = 634.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Lazy fetch means the group is loaded only on first access, and that access needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_produtos_rel")
	@DinamycReportMethods(name = "Grupo Produtos Relatorio")
	@ForeignKey(name = "FK_GRUPO_PRODUTOS_GR_PROD_REL")
	public GrupoProdutosRel getGrupoProdutosRel() {
		return grupoProdutosRel;
	}

	public void setGrupoProdutosRel(GrupoProdutosRel grupoProdutosRel) {
		this.grupoProdutosRel = grupoProdutosRel;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_GRUPO_PRODUTOS_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	

}
