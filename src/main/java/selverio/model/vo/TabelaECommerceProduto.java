/*
 * Maps one row of TABELA_E_COMMERCE_PRODUTO, which links a Produto to its owning TabelaECommerce
 * and carries a promotional value and two Short flags. Its tabelaECommerce property is the owning
 * side of TabelaECommerce's item list, so this property is what writes ID_TABELA_E_COMMERCE. Both
 * constructors set valorPromocional, ativo and special to zero, which keeps VALOR_PROMOCIONAL
 * non-null on a first save. As in the parent, mapping uses property access, DATA_ATUALIZACAO is
 * the version, and equality rests on the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows a given ID_PRODUCT_E_COMMERCE value in only one row of the whole
 * table, across all TabelaECommerce parents, so the database rejects a second item with the same
 * value.
 */
@Entity
@Table(name = "TABELA_E_COMMERCE_PRODUTO",uniqueConstraints=@UniqueConstraint(name="UNQ_TABELA_E_COMMERCE_PRODUTO", columnNames={"ID_PRODUCT_E_COMMERCE"}))
@QueryClassFinder(name = "Tabela E-Commerce Produto")
@DinamycReportClass(name = "Tabela E-Commerce Produto")
public class TabelaECommerceProduto implements Serializable {
    
    private Long identificador;
    // Stored in ID_PRODUCT_E_COMMERCE, the column covered by the table-level unique constraint.
    private Long identificadorProductECommerce;
    private Timestamp dataAtualizacao;
    private Produto produto;
    private TabelaECommerce tabelaECommerce;
    private Double valorPromocional;
    private Short ativo;
    private Short special;

    // The zero default matters most for valorPromocional, because its column is declared nullable
    // = false.
    public TabelaECommerceProduto() {
        this.valorPromocional = 0d;
        this.ativo = 0;
        this.special = 0;
    }

    // Same defaults as the no-argument constructor, with the product preset; the parent link and
    // identificadorProductECommerce are still unset.
    public TabelaECommerceProduto(Produto produto) {
        this.produto = produto;
        this.valorPromocional = 0d;
        this.ativo = 0;
        this.special = 0;
    }

    @Id
    @Column(name = "ID_TABELA_E_COMMERCE_PRODUTO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_E_COMMERCE_PRODUTO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(name = "Identificador", field = "identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "ID_PRODUCT_E_COMMERCE")
    @DinamycReportMethods(name = "Identificador Produto E-Commerce")
    public Long getIdentificadorProductECommerce() {
        return identificadorProductECommerce;
    }

    // Optimistic-lock version; the provider writes a new timestamp on each update, and a
    // concurrent change to the same row makes the update fail.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    // Lazy fetch means both many-to-one getters may return proxies that need an open session to be
    // read.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_TABELA_E_COMMERCE_PRODUTO")
    public Produto getProduto() {
        return produto;
    }

    // Owning side of the relation: setting this property is what stores ID_TABELA_E_COMMERCE,
    // whether or not the item is also in the parent's list.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_E_COMMERCE")
    @DinamycReportMethods(name = "Tabela E-Commerce")
    @ForeignKey(name = "FK_TABELA_E_COMMERCE_PROD_TAB")
    public TabelaECommerce getTabelaECommerce() {
        return tabelaECommerce;
    }

    // nullable = false marks the column as non-null, so setting null here makes the insert or
    // update be rejected on flush.
    @Column(name = "VALOR_PROMOCIONAL", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Promocional")
    public Double getValorPromocional() {
        return valorPromocional;
    }

    @Column(name = "ATIVO")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    @Column(name = "SPECIAL")
    @DinamycReportMethods(name = "Special")
    public Short getSpecial() {
        return special;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setIdentificadorProductECommerce(Long identificadorProductECommerce) {
        this.identificadorProductECommerce = identificadorProductECommerce;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setTabelaECommerce(TabelaECommerce tabelaECommerce) {
        this.tabelaECommerce = tabelaECommerce;
    }

    public void setValorPromocional(Double valorPromocional) {
        this.valorPromocional = valorPromocional;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public void setSpecial(Short special) {
        this.special = special;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TabelaECommerceProduto)) {
            return false;
        }
        TabelaECommerceProduto castOther = (TabelaECommerceProduto) other;
        // Identifier-only comparison, matching hashCode, so two rows with id 12 are equal whatever
        // their product or value.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Object.toString builds the class name plus the hexadecimal form of hashCode(); because
        // hashCode is overridden, the text follows the identifier rather than the instance.
        return super.toString();
    }    
}
