/*
 * JPA entity that stores one chave/valor pair of a FichaTecnicaLoteFabricacao, with a
 * valorObrigatorio flag and a link to an ItemModeloFichaTecnica, in table valores_ficha_lote_fab.
 * Both links are lazy, so each loads on first access inside an open session. Equality and hashing
 * compare only the identificador.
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
@Table(name = "valores_ficha_lote_fab")
@DinamycReportClass(name = "Valores Ficha Lote Fabricação")
public class ValoresFichaLoteFab implements Serializable {

    private Long identificador;
    private FichaTecnicaLoteFabricacao fichaTecnica;
    private String chave;
    private String valor;
    /**
     * This flag is kept as a Short and starts at 0, so new rows persist zero instead of null.
     */
    private Short valorObrigatorio = 0;

    public ValoresFichaLoteFab() {
    }

    /**
     * The id is unique and non-null, and is generated at persist from sequence
     * GEN_VALORES_FICHA_LOTE.
     */
    @Id
    @Column(name = "ID_VALORES_FICHA_LOTE", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VALORES_FICHA_LOTE")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This is a lazy join on id_ficha_tecnica. Reading it after the session closes can fail with a
     * lazy initialisation error instead of returning data.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = FichaTecnicaLoteFabricacao.class)
    @JoinColumn(name = "id_ficha_tecnica")
    @DinamycReportMethods(name = "Ficha Tecnica ")
    @ForeignKey(name = "FK_VR_FICHA_LOTE_FAB_FIC_TEC")
    public FichaTecnicaLoteFabricacao getFichaTecnica() {
        return fichaTecnica;
    }

    public void setFichaTecnica(FichaTecnicaLoteFabricacao fichaTecnica) {
        this.fichaTecnica = fichaTecnica;
    }

    /**
     * Both chave and valor are limited to 50 characters.
     */
    @Column(name = "chave", length = 50)
    @DinamycReportMethods(name = "Chave")
    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    @Column(name = "valor", length = 50)
    @DinamycReportMethods(name = "Valor")
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Column(name = "valor_obrigatorio")
    @DinamycReportMethods(name = "Valor Obrigatorio")
    public Short getValorObrigatorio() {
        return valorObrigatorio;
    }

    public void setValorObrigatorio(Short valorObrigatorio) {
        this.valorObrigatorio = valorObrigatorio;
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof ValoresFichaLoteFab))
            return false;
        ValoresFichaLoteFab castOther = (ValoresFichaLoteFab) other;
        // There is no null guard here. Two instances without an id compare equal, since the
        // builder treats two nulls as equal. Example: id 8 against 8 is equal, but 8 against null
        // is not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash is consistent with equals, because it uses the same id; it changes once an id
        // is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

	/**
	 * This field is declared after the methods but is mapped the same way, through the annotated
	 * getter below, because annotations on getters select property access.
	 */
	private ItemModeloFichaTecnica itemModeloFichaTecnica;

	/**
	 * This is a lazy join on ID_ITEM_MODELO_FICHA_TECNICA. The item is fetched only when first
	 * read, and the target type comes from the getter's return type.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_MODELO_FICHA_TECNICA")
	@ForeignKey(name = "FK_VAL_FIC_LOT_FAB_ITE_MOD_FIC_")
	@DinamycReportMethods(name = "Item Modelo Ficha Tecnica")
	public ItemModeloFichaTecnica getItemModeloFichaTecnica() {
		return itemModeloFichaTecnica;
	}

	public void setItemModeloFichaTecnica(ItemModeloFichaTecnica itemModeloFichaTecnica) {
		this.itemModeloFichaTecnica = itemModeloFichaTecnica;
	}
}
