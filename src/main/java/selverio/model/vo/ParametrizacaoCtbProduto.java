/*
 * Maps one row of parametrizacao_ctb_prod, which links a Produto to the
 * ParametrizacaoCtbRequisicao whose product list holds it. The persistence provider reads and
 * writes state through the annotated getters, so the mapping annotations sit on those methods.
 * Identity rests only on the generated identifier, which stays null until the sequence assigns it
 * on save.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "parametrizacao_ctb_prod")
@QueryClassFinder(name = "Parametrizacao Ctb Produto")
@DinamycReportClass(name = "Parametrizacao Ctb Produto")
public class ParametrizacaoCtbProduto implements Serializable {

	private Long identificador;
	private Produto produto;
	private ParametrizacaoCtbRequisicao parametrizacaoCtbRequisicao;

	@Id
	@Column(name = "ID_parametrizacao_ctb_prod", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_parametrizacao_ctb_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means this getter may return an uninitialized proxy that needs an open session to
	 * load. The column is not nullable, so a produto must be set before flush.
	 */
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Identificador Produto"), 
								  @QueryFieldFinder(field = "produto.nome", name = "Nome Produto") })
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_PARAM_CTB_PROD_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Saved instances compare by identifier alone: ids 7 and 7 are equal even with different
	 * products, while 7 and 8 are not. If either id is null, the check falls back to reference
	 * identity.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoCtbProduto))
			return false;
		ParametrizacaoCtbProduto castOther = (ParametrizacaoCtbProduto) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only the identifier is hashed, so the value changes when a new instance receives its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * This side holds the foreign key id_parametrizacao_ctb_req that the parent's mappedBy list
	 * reads. Setting this reference, not just adding to the list, is what stores the link.
	 */
	@ManyToOne
	@JoinColumn(name = "id_parametrizacao_ctb_req")
	@DinamycReportMethods(name = "Parametrizacao CTB Requisicao")
	@ForeignKey(name = "FK_PARAM_CTB_PROD_PARAM_REQUISI")
	public ParametrizacaoCtbRequisicao getParametrizacaoCtbRequisicao() {
		return parametrizacaoCtbRequisicao;
	}

	public void setParametrizacaoCtbRequisicao(ParametrizacaoCtbRequisicao parametrizacaoCtbRequisicao) {
		this.parametrizacaoCtbRequisicao = parametrizacaoCtbRequisicao;
	}

}
