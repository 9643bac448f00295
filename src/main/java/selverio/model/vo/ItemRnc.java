/*
 * Maps one row of ITEM_RNC to an object that ties an RNC to three EvidenciaObjetiva rows and holds
 * two free-text fields of up to 150 characters each. The persistence mapping sits on the getters,
 * so the provider reads and writes state through each getter and setter pair rather than through
 * the fields. The key is drawn from the GEN_ITEM_RNC sequence when the row is first saved.
 * Equality, hashing and the string form all depend on that key.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_RNC")
@QueryClassFinder(name = "Item Rnc")
@DinamycReportClass(name = "Item Rnc")
public class ItemRnc implements Serializable {

    private Long identificador;
    private RNC rnc;
    /**
     * grupo, elemento and evidenciaObjetiva all point at the same entity type, but each is stored
     * in its own join column (ID_GRUPO, ID_ELEMENTO, ID_EVIDENCIA_OBJETIVA), so they can reference
     * three different rows or the same one.
     */
    private EvidenciaObjetiva grupo;
    private EvidenciaObjetiva elemento;
    private EvidenciaObjetiva evidenciaObjetiva;
    private String complemento;
    private String disposicao;

    @Id
    @Column(name = "ID_ITEM_RNC")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_RNC")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "ID_EVIDENCIA_OBJETIVA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "evidenciaObjetiva", name = "Evidencia Objetiva")})
    @DinamycReportMethods(name = "Evidencia Objetiva")
    @ForeignKey(name = "FK_ITEM_RNC_EVID_OBJ")
    public EvidenciaObjetiva getEvidenciaObjetiva() {
        return evidenciaObjetiva;
    }

    public void setEvidenciaObjetiva(EvidenciaObjetiva evidenciaObjetiva) {
        this.evidenciaObjetiva = evidenciaObjetiva;
    }

    @ManyToOne
    @JoinColumn(name = "ID_RNC")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "rnc", name = "RNC")})
    @DinamycReportMethods(name = "RNC")
    @ForeignKey(name = "FK_ITEM_RNC_RNC")
    public RNC getRnc() {
        return rnc;
    }

    public void setRnc(RNC rnc) {
        this.rnc = rnc;
    }

    @DinamycReportMethods(name = "Complemento")
    @Column(name = "COMPLEMENTO", length = 150)
    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    @DinamycReportMethods(name = "Disposicao")
    @Column(name = "DISPOSICAO", length = 150)
    public String getDisposicao() {
        return disposicao;
    }

    public void setDisposicao(String disposicao) {
        this.disposicao = disposicao;
    }

    @ManyToOne
    @JoinColumn(name = "ID_GRUPO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "grupo", name = "grupo")})
    @DinamycReportMethods(name = "Grupo")
    @ForeignKey(name = "FK_ITEM_RNC_GRUPO")
    public EvidenciaObjetiva getGrupo() {
        return grupo;
    }

    public void setGrupo(EvidenciaObjetiva grupo) {
        this.grupo = grupo;
    }

    @ManyToOne
    @JoinColumn(name = "ID_ELEMENTO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "elemento", name = "elemento")})
    @DinamycReportMethods(name = "Elemento")
    @ForeignKey(name = "FK_ITEM_RNC_ELEMENTO")
    public EvidenciaObjetiva getElemento() {
        return elemento;
    }

    public void setElemento(EvidenciaObjetiva elemento) {
        this.elemento = elemento;
    }

    /**
     * Before the first save the identificador is null, so this falls back to Object's
     * class-name-and-hash form; after saving it prints just the key, for example "42".
     */
    public String toString() {
        return getIdentificador() == null ? super.toString() : getIdentificador().toString();
    }

    /**
     * Two keyed items compare by key, so separately loaded copies of row 5 are equal; if either
     * key is null it drops to Object identity, so two distinct unsaved items are unequal even with
     * identical contents.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemRnc)) {
            return false;
        }
        ItemRnc castOther = (ItemRnc) obj;
        if ((getIdentificador() == null) || (castOther.getIdentificador() == null)) {
            return super.equals(obj);
        }
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the key, matching equals for keyed items; every item with a null key gets the
     * same HashCodeBuilder value, which still fits the identity fallback because equal objects
     * share a hash.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
