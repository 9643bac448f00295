/*
 * Maps a row of ITEM_AIDF as a JPA entity: a numbered range from nrInicial to nrFinal under an
 * authorization number and series, tied to one Aidf and one ItemNotaFiscalPropria. The annotations
 * on the getters make Hibernate use property access, and both links are lazy many-to-one joins.
 * Equality uses the generated identifier once both sides have one, and falls back to object
 * identity otherwise.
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
@Table(name = "ITEM_AIDF")
@DinamycReportClass(name = "Item Aidf")
public class ItemAidf implements Serializable{

    private Long identificador;
    private Aidf aidf;
    private ItemNotaFiscalPropria itemNotaPropria;
    private String nrAutorizacao;
    private String serie;
    /**
     * Both range bounds start at zero rather than null, so a new item carries a 0-to-0 range until
     * the setters replace it.
     */
    private Long nrInicial = 0l;
    private Long nrFinal = 0l;




    /**
     * The key comes from the GEN_ITEM_AIDF sequence and stays null until the entity is persisted.
     */
    @Id
    @Column(name = "ID_ITEM_AIDF")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_AIDF")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long id) {
        this.identificador = id;
    }

    /**
     * The Aidf is loaded lazily on first access, which needs an open session. The join uses column
     * id_aidf.
     */
    @ManyToOne(targetEntity = Aidf.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_aidf")
    @DinamycReportMethods(name = "Aidf")
    @ForeignKey(name = "FK_ITEM_AIDF_AIDF")
    public Aidf getAidf() {
        return aidf;
    }

    public void setAidf(Aidf aidf) {
        this.aidf = aidf;
    }

    /**
     * This is a lazy join on ID_ITEM_NOTA_PROPRIA. Note that the setter's parameter name differs
     * from the property name, but Hibernate maps the property through the getter/setter pair.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaFiscalPropria.class)
    @JoinColumn(name = "ID_ITEM_NOTA_PROPRIA")
    @DinamycReportMethods(name = "Item Nota Propria")
    @ForeignKey(name = "FK_ITEM_AIDF_ITEM_NOTA_PROPRIA")
    public ItemNotaFiscalPropria getItemNotaPropria() {
        return itemNotaPropria;
    }

    public void setItemNotaPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
        this.itemNotaPropria = itemNotaFiscalPropria;
    }

    /**
     * The column mapping limits the authorization number to 15 characters, and the series below to
     * 3.
     */
    @Column(name = "nr_autorizacao", length = 15)
    @DinamycReportMethods(name = "Nr. Autorizacao")
    public String getNrAutorizacao() {
        return nrAutorizacao;
    }

    public void setNrAutorizacao(String nrAutorizacao) {
        this.nrAutorizacao = nrAutorizacao;
    }

    @Column(name = "serie", length = 3)
    @DinamycReportMethods(name = "Série")
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    @Column(name = "nr_inicial")
    @DinamycReportMethods(name = "Nr. Inicial")
    public Long getNrInicial() {
        return nrInicial;
    }

    public void setNrInicial(Long nrInicial) {
        this.nrInicial = nrInicial;
    }

    @Column(name = "nr_final")
    @DinamycReportMethods(name = "Nr. Final")
    public Long getNrFinal() {
        return nrFinal;
    }

    public void setNrFinal(Long nrFinal) {
        this.nrFinal = nrFinal;
    }

    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash text, not the identifier.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemAidf)) return false;
        // If either side is unsaved, equality falls back to reference comparison. For example, two
        // distinct new items with identical range and series are not equal, while an item is still
        // equal to itself.
        if (this.getIdentificador() == null || ((ItemAidf) other).getIdentificador() == null)
            return super.equals(other);
        ItemAidf castOther = (ItemAidf) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Every null identifier hashes to the same value, so unsaved items share a bucket but stay
        // unequal through the reference check in equals.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
