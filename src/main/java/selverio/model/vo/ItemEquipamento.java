/*
 * Maps a row of ITEM_EQUIPAMENTO that pairs a Produto with a vidaUtil value and a
 * ParametrizacaoEquipamentoSeguranca, using getter-level JPA annotations and a sequence-generated
 * identificador. equals compares ids when both are set and otherwise compares products, while
 * hashCode uses only the id.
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
@Table(name = "ITEM_EQUIPAMENTO")
@QueryClassFinder(name = "Item Equipamento")
@DinamycReportClass(name = "Item Equipamento")
public class ItemEquipamento implements Serializable {

	private Long identificador;
	private Produto produto;
	/**
	 * Defaults to 0, so an item saved without setting it stores 0 rather than null in VIDA_UTIL.
	 */
	private Long vidaUtil = 0L;
	private ParametrizacaoEquipamentoSeguranca parametrizacaoEquipamentoSeguranca;

	@Id
	@Column(name = "ID_ITEM_EQUIPAMENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_EQUIPAMENTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the produto
	 */
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.nome", name = "Produto") })
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	/**
	 * @param produto
	 *            the produto to set
	 */
	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * @return the vidaUtil
	 */
	@Column(name = "VIDA_UTIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vidaUtil", name = "Tempo de vida util") })
	@DinamycReportMethods(name = "Vida Util")
	public Long getVidaUtil() {
		return vidaUtil;
	}

	/**
	 * @param vidaUtil
	 *            the vidaUtil to set
	 */
	public void setVidaUtil(Long vidaUtil) {
		this.vidaUtil = vidaUtil;
	}

	/**
	 * Lazy link on ID_PARAM_EQUIP_SEG; unlike produto and vidaUtil, it declares no finder field.
	 */
	@ManyToOne(targetEntity = ParametrizacaoEquipamentoSeguranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PARAM_EQUIP_SEG")
	@DinamycReportMethods(name = "Parametrização equipamento segurança")
	@ForeignKey(name = "FK_ITEM_PARAM_EQUIP_SEG")
	public ParametrizacaoEquipamentoSeguranca getParametrizacaoEquipamentoSeguranca() {
		return parametrizacaoEquipamentoSeguranca;
	}

	public void setParametrizacaoEquipamentoSeguranca(ParametrizacaoEquipamentoSeguranca parametrizacaoEquipamentoSeguranca) {
		this.parametrizacaoEquipamentoSeguranca = parametrizacaoEquipamentoSeguranca;
	}


	/**
	 * Two items that both have ids compare by id alone. When either id is null, Produto.equals
	 * decides, so two unsaved items with the same Produto are equal, and so are two items whose
	 * products are both null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemEquipamento))
			return false;
		ItemEquipamento castOther = (ItemEquipamento) other;
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// Without both identifiers, items are compared by product
		return new EqualsBuilder().append(this.getProduto(), castOther.getProduto()).isEquals();
	}

	/**
	 * Uses identificador only, so every unsaved item gets the same hash, which keeps unsaved items
	 * with equal products in one bucket.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Joins the product name and vidaUtil with " - ", e.g. product "Capacete" with vidaUtil 12
	 * gives "Capacete - 12"; produto must be set, and because it is lazy it must be loadable when
	 * this runs.
	 */
	public String toString() {
		return this.getProduto().getNome() + " - " + this.getVidaUtil();
	}
}
