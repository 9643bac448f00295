/*
 * Maps one LIBERACAO_NEC_COMPRA_ITEM row that links a NecessidadeCompra to the LiberacaoNecCompra
 * it belongs to. The liberacaoNecCompra reference owns the id_lib_necessidade_compra foreign key,
 * and the parent's item list only mirrors it. Equality follows the generated identifier.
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
@Table(name = "LIBERACAO_NEC_COMPRA_ITEM")
@QueryClassFinder(name = "Liberacao Necessidade de Compra Item")
@DinamycReportClass(name = "Liberacao Necessidade de Compra Item")
public class LiberacaoNecCompraItem implements Serializable {

    /**
     * Generated from GEN_LIBERACAO_NEC_COMPRA_ITEM on persist and null before that.
     */
    private Long identificador;
    private NecessidadeCompra necessidadeCompra;
    private LiberacaoNecCompra liberacaoNecCompra;

    @Id
    @Column(name = "ID_LIBERACAO_NEC_COMPRA_ITEM")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_NEC_COMPRA_ITEM")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_necessidade_compra")
    @DinamycReportMethods(name = "Necessidade Compra")
    @ForeignKey(name = "FK_LIBERACAO_NEC_COMPRA_ITEM_NC")
    public NecessidadeCompra getNecessidadeCompra() {
        return necessidadeCompra;
    }

    public void setNecessidadeCompra(NecessidadeCompra necessidadeCompra) {
        this.necessidadeCompra = necessidadeCompra;
    }

    /**
     * This side owns the link: the parent's mappedBy list is built from this column, so this
     * setter is what decides which parent is stored.
     */
    @ManyToOne
    @JoinColumn(name = "id_lib_necessidade_compra")
    @DinamycReportMethods(name = "Necessidade Compra")
    @ForeignKey(name = "FK_LIBERACAO_NEC_COMPRA_ITEM_LB")
    public LiberacaoNecCompra getLiberacaoNecCompra() {
        return liberacaoNecCompra;
    }

    public void setLiberacaoNecCompra(LiberacaoNecCompra liberacaoNecCompra) {
        this.liberacaoNecCompra = liberacaoNecCompra;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For identifier 7 whose parent has a user, the text is "Liberação numero: 7 Usuário: "
        // followed by the person's name. With no parent or no user, only the number part remains.
        sb.append("Liberação numero: ").append(identificador);

        // Parent and user are checked for null, and a user reached here must also have a pessoa,
        // since getNome is called on it directly.
        if (this.getLiberacaoNecCompra() != null) {
            if (this.getLiberacaoNecCompra().getUsuarioLiberacao() != null) {
                sb.append(" Usuário: ").append(this.getLiberacaoNecCompra().getUsuarioLiberacao().getPessoa().getNome());
            }
        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LiberacaoNecCompraItem)) {
            return false;
        }
        LiberacaoNecCompraItem castOther = (LiberacaoNecCompraItem) other;
        // Items with a null identifier on either side compare by object identity; saved items
        // compare by identifier value.
        return ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) ? super.equals(other) : new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Agrees with equals for saved items; an item's hash changes when its identifier is
        // generated.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
