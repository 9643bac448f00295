/*
 * Maps one row of item_integracao_autonomo_folha, which links a MovimentoFolha to a
 * GeracaoReciboRpa. Both links are lazy many-to-one, so this entity holds the two join columns,
 * and no cascade is declared, so neither related entity is saved through this one. The mapping
 * sits on the getters, so the provider reaches state through these accessors. Equality and hashing
 * rest on the generated identificador.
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
@Table(name = "item_integracao_autonomo_folha")
@QueryClassFinder(name = "Integração Autonomo Folha")
@DinamycReportClass(name = "Integração Autonomo Folha")
public class ItemIntegracaoAutonomoFolha implements Serializable {

    /**
     * Null on a new instance; filled from sequence GEN_INTEG_AUTONOMO when the row is persisted.
     */
    private Long identificador;
    private MovimentoFolha movimentoFolha;
    /**
     * Like movimentoFolha, starts null, since the class has only the implicit no-argument
     * constructor.
     */
    private GeracaoReciboRpa reciboRpa;

    @Id
    @Column(name = "ID_INTEG_AUTONOMO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEG_AUTONOMO")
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

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
    @JoinColumn(name = "id_mov_folha")
    @DinamycReportMethods(name = "Movimento Folha ")
    @ForeignKey(name = "FK_ITEM_INTEGRACAO_AUTONOMO_FOL")
    public MovimentoFolha getMovimentoFolha() {
        return movimentoFolha;
    }

    public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
        this.movimentoFolha = movimentoFolha;
    }

    @JoinColumn(name = "id_recibo_rpa")
    @DinamycReportMethods(name = "Geracao REcibo RPA")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoReciboRpa.class)
    @ForeignKey(name = "FK_ITEM_INTEGRACAO")
    public GeracaoReciboRpa getReciboRpa() {
        return reciboRpa;
    }

    public void setReciboRpa(GeracaoReciboRpa reciboRpa) {
        this.reciboRpa = reciboRpa;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemIntegracaoAutonomoFolha)) {
            return false;
        }
        ItemIntegracaoAutonomoFolha castOther = (ItemIntegracaoAutonomoFolha) other;
        // Compares ids alone: 9 and 9 are equal, 9 and null are not, and two unsaved instances
        // with null ids compare equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the id only, so equal instances share a hash, including all those with a null id.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
