/*
 * Maps one row of item_cliente_tom_diar_cte, linking a ClienteTomDiariasCte and a DiariasCte and,
 * when set, the Cte generated for that pair. Hibernate reads and writes the state through the
 * annotated getters, which is why the mapping annotations sit on the getters rather than on the
 * fields. Equality and hash rest only on the database identifier, which Hibernate fills from the
 * GEN_item_cliente_tom_diar_cte sequence when the item is first saved.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_cliente_tom_diar_cte")
@DinamycReportClass(name = "Item Cliente Tomador diarias")
public class ItemClienteTomDiariasCte implements Serializable {

    private Long identificador;
    private ClienteTomDiariasCte clienteTomDiariasCte;
    private DiariasCte diariasCte;
    private Cte cteGerado;

    @Id
    @Column(name = "ID_item_cliente_tom_diar_cte")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_cliente_tom_diar_cte")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Loaded lazily, so this getter may return a Hibernate proxy whose own fields are read only on
     * first use, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cliente_tom_diarias_cte")
    @DinamycReportMethods(name = "Cliente Tomador Diarias Cte")
    @ForeignKey(name = "FK_ITEM_CLIENTE_TOM_DIAR_CTE_CL")
    public ClienteTomDiariasCte getClienteTomDiariasCte() {
        return clienteTomDiariasCte;
    }

    public void setClienteTomDiariasCte(ClienteTomDiariasCte clienteTomDiariasCte) {
        this.clienteTomDiariasCte = clienteTomDiariasCte;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_diarias_cte")
    @DinamycReportMethods(name = "Diarias Cte")
    @ForeignKey(name = "FK_ITEM_CLIENTE_TOM_DIAR_CTE_DI")
    public DiariasCte getDiariasCte() {
        return diariasCte;
    }

    public void setDiariasCte(DiariasCte diariasCte) {
        this.diariasCte = diariasCte;
    }

    /**
     * Saving, merging or refreshing the item carries over to the generated Cte, so a new Cte set
     * here is inserted together with the item. There is no delete cascade, so removing the item
     * leaves its Cte row in place.
     */
    @OneToOne
    @JoinColumn(name = "id_cte_gerado")
    @Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
    @DinamycReportMethods(name = "Cte gerado")
    @ForeignKey(name = "FK_ITEM_CLIENTE_TOM_DIAR_CTE_CT")
    public Cte getCteGerado() {
        return cteGerado;
    }

    public void setCteGerado(Cte cteGerado) {
        this.cteGerado = cteGerado;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemClienteTomDiariasCte)) {
            return false;
        }
        ItemClienteTomDiariasCte castOther = (ItemClienteTomDiariasCte) other;
        // Two items with null identifiers compare equal here, because EqualsBuilder treats two
        // nulls as matching. The instanceof test also accepts Hibernate proxy subclasses, and the
        // getter calls let a proxy supply its identifier.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
