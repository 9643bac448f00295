/*
 * Maps one ItemEmbalagemProducao row that ties a GradeCor and a quantity to an EmbalagemProducao,
 * together with a dataLancamento, an ItemComunicadoProducao and a LoteFabricacao. Mapping sits on
 * the getters, so Hibernate uses property access. Equality and hashing follow the identifier in
 * the same way as ItemEmbalagemExpedicao.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_EMBALAGEM_producao")
@DinamycReportClass(name = "Item Embalagem Producao")
public class ItemEmbalagemProducao implements Serializable {
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Starts at 0 so the non-null QUANTIDADE column has a value on a new item.
	 */
	private Double quantidade = 0d;
	private EmbalagemProducao embalagemProducao;
	private Date dataLancamento;
	private ItemComunicadoProducao itemComProducao;
	private LoteFabricacao loteFabricacao;

	@Id
	@Column(name = "ID_ITEM_EMBALAGEM_producao", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_EMBALAGEM_producao")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_EMBALAGEM_PROD_GRADE_CO")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "QUANTIDADE", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double Quantidade) {
		this.quantidade = Quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM_producao")
	@DinamycReportMethods(name = "Embalagem Producao")
	@ForeignKey(name = "FK_ITEM_EMBALAGEM_PROD_EMB_PROD")
	public EmbalagemProducao getEmbalagemProducao() {
		return embalagemProducao;
	}

	public void setEmbalagemProducao(EmbalagemProducao embalagemProducao) {
		this.embalagemProducao = embalagemProducao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemEmbalagemProducao)) {
			return false;
		}
		ItemEmbalagemProducao castOther = (ItemEmbalagemProducao) other;
		if (castOther == null)
			return false;
		// Unsaved items compare by reference. Once both have ids, the ids alone decide, so a
		// separately loaded copy with the same id is equal.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		else
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null id this returns 629, from HashCodeBuilder's defaults of 17 and 37, so the
		// value changes when the item is saved and gets an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Without a GradeCor this falls back to Object.toString, which uses hashCode. An unsaved item
	 * therefore prints as selverio.model.vo.ItemEmbalagemProducao@275, where 275 is 629 in hex.
	 */
	public String toString() {
		if (getGradeCor() != null)
			return getGradeCor().getCor().getNome();
		else
			return super.toString();
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	/**
	 * Stores only the calendar day; any time part of the Date is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_lancamento")
	@DinamycReportMethods(name = "Data Lancamento")
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	/**
	 * No fetch type is given, so under the JPA default this many-to-one is loaded eagerly with the
	 * item, unlike the lazy GradeCor and EmbalagemProducao links; loteFabricacao below is eager
	 * too.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_com_producao")
	@DinamycReportMethods(name = "Item Com. Producao")
	@ForeignKey(name = "FK_ITEM_EMBALAGEM_PROD_ITEM")
	public ItemComunicadoProducao getItemComProducao() {
		return itemComProducao;
	}

	public void setItemComProducao(ItemComunicadoProducao itemComProducao) {
		this.itemComProducao = itemComProducao;
	}

	/**
	 * The cascade covers merge, persist, refresh and save-update but not delete. Saving an item
	 * therefore also saves a new or changed LoteFabricacao, while deleting the item leaves the lot
	 * row in place.
	 */
	@ManyToOne
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name = "FK_ITEM_EMBALAGEM_PROD_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

}
