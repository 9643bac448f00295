/*
 * Maps one row of table ITEM_INF_ADICIONAL_PROD_INF as a JPA entity that ties a text value to an
 * ItemModeloFichaTecnica and an InfAdicionalProdInf. The mapping annotations sit on the getters,
 * so the persistence provider reads and writes state through these getter and setter pairs rather
 * than the fields. The same getters carry the report and query-finder annotations that expose each
 * property under a display name. Equality and hashing rest on the generated identificador.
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
@Table(name = "ITEM_INF_ADICIONAL_PROD_INF")
@QueryClassFinder(name = "Item Informações Adicionais Prod. Inf")
@DinamycReportClass(name = "Item Informações Adicionais Prod. Inf")
public class ItemInfAdicionalProdInf implements Serializable {

    /**
     * Null until the entity is persisted, when the provider fills it from sequence
     * GEN_ITEM_INF_AD_PROD_INF.
     */
    private Long identificador;
    private ItemModeloFichaTecnica itensModeloFichaTecnica;
    private String valor;
    private InfAdicionalProdInf infAdicionalProdInf;

    @Id
    @Column(name = "ID_ITEM_INF_AD_PROD_INF")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_INF_AD_PROD_INF")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy fetch means the related row is only read when first accessed, so the getter may hand
     * back an uninitialized proxy.
     */
    @ManyToOne(targetEntity = ItemModeloFichaTecnica.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_MODELO_FICHA_TEC")
    @DinamycReportMethods(name = "Item Modelo Fischa Técnica")
    @ForeignKey(name = "FK_ITEM_INF_ADI_PROD_ITEM")
    public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
        return itensModeloFichaTecnica;
    }

    public void setItensModeloFichaTecnica(ItemModeloFichaTecnica itensModeloFichaTecnica) {
        this.itensModeloFichaTecnica = itensModeloFichaTecnica;
    }

    /**
     * Stored in VALOR, whose column holds at most 1000 characters.
     */
    @Column(name = "VALOR", length = 1000)
    @DinamycReportMethods(name = "Valor")
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @ManyToOne(targetEntity = InfAdicionalProdInf.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_ADICIONAL_PROD_INF")
    @DinamycReportMethods(name = "Informações Adicionais Prod. Inf.")
    @ForeignKey(name = "FK_ITEM_INF_ADI_PROD_INF")
    public InfAdicionalProdInf getInfAdicionalProdInf() {
        return infAdicionalProdInf;
    }

    public void setInfAdicionalProdInf(InfAdicionalProdInf infAdicionalProdInf) {
        this.infAdicionalProdInf = infAdicionalProdInf;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemInfAdicionalProdInf)) {
            return false;
        }
        ItemInfAdicionalProdInf castOther = (ItemInfAdicionalProdInf) other;
        // Ids decide equality only when both are set: ids 7 and 7 give true, 7 and 8 give false.
        // If either id is null, the check falls back to Object identity, so two distinct unsaved
        // instances are never equal.
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes identificador alone, so instances equal by id share a hash, and every instance
        // with a null id gets the same hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
