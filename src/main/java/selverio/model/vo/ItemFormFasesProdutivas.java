/*
 * Maps one row of ITEM_FORM_FASES_PRODUTIVAS as a JPA entity, with its mapping annotations on the
 * getters, so the persistence provider reads and writes state through these accessors. Each row
 * links a GradeCor and a quantity to a parent ItemFormulacaoFases, with an optional
 * NaturezaRequisicao, an own-production flag and a note. Identity rests on the generated
 * identificador, which equals, hashCode and toString all use. The DinamycReport annotations give
 * report labels to the class and its getters.
 */
package selverio.model.vo;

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
@Table(name = "ITEM_FORM_FASES_PRODUTIVAS")
@DinamycReportClass(name = "Item Form Fases Produtivas")
public class ItemFormFasesProdutivas implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private Double quantidade;
	private ItemFormulacaoFases itemFormulacaoFase;
	private NaturezaRequisicao naturezaRequisicao;
	private Short producaoPropria;
	private String observacao;
	
	/**
	 * Starts the quantity at 0, which suits the not-null QUANTIDADE column, and sets the
	 * own-production flag to 0.
	 */
	public ItemFormFasesProdutivas() {
		quantidade = Double.valueOf(0);
		producaoPropria = Short.valueOf((short) 0);
	}
	
	/**
	 * Unlike the no-argument constructor, this one leaves producaoPropria null and takes
	 * quantidade as given, so a null quantity passed here would break the column's not-null rule
	 * when flushed.
	 */
	public ItemFormFasesProdutivas(GradeCor gradeCor,Double quantidade) {
		this.gradeCor = gradeCor;
		this.quantidade = quantidade;
	}
	/**
	 * The key comes from the database sequence GEN_ITEM_FORM_FASES_PRODUTIVA when the entity is
	 * persisted, so a new instance has a null identifier until then.
	 */
	@Id
	@Column(name = "ID_ITEM_FORM_FASES_PRODUTIVAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FORM_FASES_PRODUTIVA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded eagerly together with this row, unlike the lazy parent link below.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_FORM_FASES_PRODUT_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "QUANTIDADE", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Owning side of the parent's itensFormFasesProdutivas list: this field, not that list, sets
	 * the ID_ITEM_FORM_FASES value that is written, so it must be set whenever an item is added to
	 * a parent.
	 */
	@ManyToOne(targetEntity = ItemFormulacaoFases.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_FORM_FASES")
	@DinamycReportMethods(name = "Item Form. Fases")
	@ForeignKey(name = "FK_ITEM_FORM_FASES_PRODUT_FASES")
	public ItemFormulacaoFases getItemFormulacaoFase() {
		return itemFormulacaoFase;
	}

	public void setItemFormulacaoFase(ItemFormulacaoFases itemFormulacaoFase) {
		this.itemFormulacaoFase = itemFormulacaoFase;
	}

	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
    }

    /**
     * Two instances that both have identifiers are equal when the identifiers match; if either one
     * lacks an identifier, only the same object counts as equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ItemFormFasesProdutivas))
            return false;
        if ((getIdentificador() == null) || (((ItemFormFasesProdutivas) other).getIdentificador() == null))
            return super.equals(other);
        ItemFormFasesProdutivas castOther = (ItemFormFasesProdutivas) other;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the identifier, so every instance without one gets the same hash, and the value
     * changes once the key is assigned.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * No fetch type is given, so JPA's default for many-to-one loads this reference eagerly.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    @DinamycReportMethods(name = "Natureza Requisicao")
    @ForeignKey(name = "FK_ITEM_FORM_FASES_PROD_NAT_REQ")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	/**
	 * Kept as a small number rather than a boolean, and the default constructor sets it to 0.
	 */
	@Column(name = "producao_propria")
	@DinamycReportMethods(name = "Producao Propria")
	public Short getProducaoPropria() {
		return producaoPropria;
	}

	public void setProducaoPropria(Short producaoPropria) {
		this.producaoPropria = producaoPropria;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
