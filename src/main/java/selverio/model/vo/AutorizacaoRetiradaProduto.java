/*
 * Maps AR_PRODUTOS as a JPA entity: one product line of an AutorizacaoRetirada, holding a Produto
 * and its quantity. This side owns the ID_AUTORIZACAO_RETIRADA foreign key that the parent's
 * produtos list is mapped by, so the link is written from here. Equality and hashing rely only on
 * the generated identificador.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "AR_PRODUTOS")
@DinamycReportClass(name = "Autorização Retirada Produtos")
public class AutorizacaoRetiradaProduto implements Serializable{

    private Long identificador;
    /**
     * Must point at the owning AutorizacaoRetirada for the row to be linked; adding this line to
     * the parent's produtos list alone does not fill the column, because that list is the inverse
     * side.
     */
    private AutorizacaoRetirada autorizacaoRetirada;
    private Produto produto;
    /**
     * Starts at 0 because the QUANTIDADE column is declared nullable = false; passing null to the
     * setter removes that default.
     */
    private Double quantidade = 0d;

    @Id
    @Column(name = "ID_AR_PRODUTOS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_AR_PRODUTOS")
    @QueryFieldsFinder(
    fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")        
    }
    )
    @DinamycReportMethods(name = "Autorizacao Retirada ProdutosF")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }            

    /**
     * Loaded lazily with no cascade, so saving a line does not save its parent; the parent is
     * normally saved first and cascades down to its lines.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = AutorizacaoRetirada.class)
    @JoinColumn(name = "ID_AUTORIZACAO_RETIRADA")
    @DinamycReportMethods(name = "Autorizacao Retirada")
    @org.hibernate.annotations.ForeignKey(name="FK_aut_retirada_pr_aut_ret")
    public AutorizacaoRetirada getAutorizacaoRetirada() {
        return autorizacaoRetirada;
    }

    public void setAutorizacaoRetirada(AutorizacaoRetirada autorizacaoRetirada) {
        this.autorizacaoRetirada = autorizacaoRetirada;
    }
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
    @JoinColumn(name = "ID_PRODUTO")
    @DinamycReportMethods(name = "Produto")
    @org.hibernate.annotations.ForeignKey(name="FK_aut_retirada_pr_produto")
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }     

    @Column(name = "QUANTIDADE", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }        

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AutorizacaoRetiradaProduto)) {
            return false;
        }
        final AutorizacaoRetiradaProduto castOther = (AutorizacaoRetiradaProduto) other;
        // Compares ids only, so two unsaved lines with null ids count as equal. Lines added to a
        // List before saving are unaffected, but a Set would keep only one of them.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    
    
}
