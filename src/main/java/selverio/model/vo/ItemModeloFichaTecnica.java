/*
 * Maps one row of ITEM_MODELO_FICHA_TECNICA as a JPA entity through annotated getters: a
 * description, Short and Integer columns, a Double minimum and maximum, a suggested-value string,
 * and links to a ModeloFichaTecnica and a TipoItemModeloFichaTecnica. Each stored item must
 * reference a ModeloFichaTecnica, because that join column is not nullable. Identity rests on the
 * identificador drawn from GEN_ITEM_FICHA_TECNICA and is used by equals, hashCode and toString.
 * While that id is null they fall back to reference identity and Object's text.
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
@Table(name = "ITEM_MODELO_FICHA_TECNICA")
@DinamycReportClass(name = "Item Modelo Ficha Técnica")
public class ItemModeloFichaTecnica implements Serializable {

    private Long identificador;
    private String descricao;
    private ModeloFichaTecnica modeloFichaTecnica;
    private Short campoObrigatorio;
    private TipoItemModeloFichaTecnica tipoItemFichaTecnica;
    private Double valorMinimo;
    private Double valorMaximo;
    private Integer nrSequencial;
	private String valorSugerido;

    /**
     * These defaults fill valor_maximo, which is not nullable, and put 0 rather than NULL in the
     * other three columns. descricao, valorSugerido and both links start null.
     */
    public ItemModeloFichaTecnica() {
	campoObrigatorio = 0;
	valorMinimo = 0.0;
	valorMaximo = 0.0;
	nrSequencial = 0;
    }

    @Id
    @Column(name = "ID_ITEM_MODELO_FICHA_TECNICA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FICHA_TECNICA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * DESCRICAO holds at most 80 characters; a longer description does not fit the column on
     * flush.
     */
    @Column(name = "DESCRICAO", length = 80)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    /**
     * nullable = false makes the insert fail unless modeloFichaTecnica is set first. With LAZY
     * fetch it stays a proxy until it is read in an open session.
     */
    @ManyToOne(targetEntity = ModeloFichaTecnica.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FICHA_TECNICA", nullable = false)
    @DinamycReportMethods(name = "Modelo Ficha Tecnica")
    @ForeignKey(name = "FK_ITEM_MOD_FICHA_TEC_MOD")
    public ModeloFichaTecnica getModeloFichaTecnica() {
	return modeloFichaTecnica;
    }

    public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
	this.modeloFichaTecnica = modeloFichaTecnica;
    }

    @Column(name = "CAMPO_OBRIGATORIO")
    @DinamycReportMethods(name = "Campo Obrigatorio")
    public Short getCampoObrigatorio() {
	return campoObrigatorio;
    }

    public void setCampoObrigatorio(Short campoObrigatorio) {
	this.campoObrigatorio = campoObrigatorio;
    }

    @Override
    public String toString() {
	// An item with id 12 prints "12". An unsaved one prints the class name, '@' and the hex of its
	// hash, which is 275 because a null id hashes to 629.
	return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ItemModeloFichaTecnica))
	    return false;
	// A null id on either side falls back to reference equality, so two unsaved items with the
	// same description and range are still unequal.
	if (this.getIdentificador() == null || ((ItemModeloFichaTecnica) other).getIdentificador() == null)
	    return super.equals(other);
	ItemModeloFichaTecnica castOther = (ItemModeloFichaTecnica) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Id 12 gives 17*37+12 = 641 and a null id gives 629. The value changes when the id is
	// assigned, so a hash set holding an unsaved item will not find it after saving.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "valor_minimo", scale = 15, precision = 4)
    @DinamycReportMethods(name = "valor_minimo")
    public Double getValorMinimo() {
	return valorMinimo;
    }

    public void setValorMinimo(Double valorMinimo) {
	this.valorMinimo = valorMinimo;
    }

    /**
     * valor_minimo above may be null in the table, but valor_maximo may not; both are only
     * defaulted, and no check here keeps the minimum below the maximum.
     */
    @Column(name = "valor_maximo", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "valor_maximo")
    public Double getValorMaximo() {
	return valorMaximo;
    }

    public void setValorMaximo(Double valorMaximo) {
	this.valorMaximo = valorMaximo;
    }

    /**
     * EAGER fetch loads the type together with every item, unlike the lazy model link above; this
     * join column may be null.
     */
    @ManyToOne(targetEntity = TipoItemModeloFichaTecnica.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_TIPO_ITEM_MOD_FICHA_TECNICA")
    @DinamycReportMethods(name = "Tipo")
    @ForeignKey(name = "FK_ITEM_MOD_FICHA_TEC_TIP_ITEM")
    public TipoItemModeloFichaTecnica getTipoItemFichaTecnica() {
	return tipoItemFichaTecnica;
    }

    public void setTipoItemFichaTecnica(TipoItemModeloFichaTecnica tipoItemFichaTecnica) {
	this.tipoItemFichaTecnica = tipoItemFichaTecnica;
    }

    @Column(name = "nr_sequencial")
    @DinamycReportMethods(name = "Nr Sequencial")
    public Integer getNrSequencial() {
	return nrSequencial;
    }

    public void setNrSequencial(Integer nrSequencial) {
	this.nrSequencial = nrSequencial;
    }

	/**
	 * Text of at most 100 characters, stored apart from the Double minimum and maximum and not
	 * compared with them here.
	 */
	@Column(name = "VALOR_SUGERIDO", length = 100)
	@DinamycReportMethods(name = "Valor Sugerido")
	public String getValorSugerido() {
		return valorSugerido;
	}

	public void setValorSugerido(String valorSugerido) {
		this.valorSugerido = valorSugerido;
	}

}
