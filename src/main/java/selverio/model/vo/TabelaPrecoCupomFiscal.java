/*
 * Maps the price table used by the fiscal coupon issuer to its database row, together with four
 * child collections: payment forms, agreements, products and product kits. Each child row points
 * back to this table through its own many-to-one property, so the children own the foreign key and
 * this entity exposes only the inverse side. Hibernate's ALL and DELETE_ORPHAN cascades make
 * saving or deleting the table save or delete its children, and removing an element from any of
 * the four collections deletes that row. Equality and hashing use the generated identificador
 * alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * Tabela de Preco para ser usado no Emissor de Cupom Fiscal
 *
 */
@Entity
@Table(name = "tabela_preco_cupom_fiscal")
@DinamycReportClass(name = "Tabela Preco Cupom Fiscal")
public class TabelaPrecoCupomFiscal implements Serializable {

    /**
     * Filled from the GEN_tabela_preco_cupom_fiscal sequence when the row is persisted; null
     * before that.
     */
    private Long identificador;
    private Date dataCadastro;
    private String descricao;
    private Double percentualLucro = 0.0;
    /**
     * Starts at 0.0 because its column is mapped nullable = false, so a null set here cannot be
     * stored.
     */
    private Double percentualDescontoAtacado = 0.0;
    private Empresa empresa;
    /**
     * Version stamp: the persistence provider sets it on each update and rejects an update whose
     * stamp no longer matches the row, so concurrent edits of one table fail instead of
     * overwriting each other.
     */
    private Timestamp dataAtualizacao;
    // Lista de Convenios da Tabela
    private List<TabelaPrecoCupomFiscalConvenio> convenios;
    // Lista Formas de Pagamento da Tabela
    private List<TabelaPrecoCupomFiscalFormasPag> formasPagamento;
    // Lista de Produtos da Tabela
    private List<TabelaPrecoCupomFiscalProduto> produtos;
    private List<TabelaPrecoCupomKit> kitsProdutos= new ArrayList<TabelaPrecoCupomKit>();

    /**
     * Starts the product, payment-form and agreement lists empty, and kitsProdutos is created at
     * its declaration, so a new instance can be filled without null checks.
     */
    public TabelaPrecoCupomFiscal() {
        this.produtos = new ArrayList<TabelaPrecoCupomFiscalProduto>();
        this.formasPagamento = new ArrayList<TabelaPrecoCupomFiscalFormasPag>();
        this.convenios = new ArrayList<TabelaPrecoCupomFiscalConvenio>();
    }

    /**
     * Mapping annotations sit on the getters, so JPA uses property access: Hibernate reads and
     * writes state through these getter/setter pairs, and renaming one side of a pair breaks the
     * mapping.
     */
    @Id
    @Column(name = "ID_tabela_preco_cupom_fiscal")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_cupom_fiscal")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Tabela Preco Cupom Fiscal")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    @Column(name = "DESCRICAO", length = 500)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
    public String getDescricao() {
        return descricao;
    }

    @Column(name = "PERCENTUAL_LUCRO", scale = 15, precision = 8)
    @DinamycReportMethods(name = "Percentual Lucro")
    public Double getPercentualLucro() {
        return percentualLucro;
    }

    @Column(name = "PERCENTUAL_DESCONTO_ATACADO", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Percentual Lucro")
    public Double getPercentualDescontoAtacado() {
        return percentualDescontoAtacado;
    }

    /**
     * No cascade is declared here, so the Empresa must already be persisted before this table is
     * saved.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TABELA_PRECO_CUPOM_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    @Column(name = "data_atualizacao")
    @Version
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * LazyCollection FALSE loads payment forms together with the table, so they stay readable
     * after the session closes. Adding an element to this list is not enough to link it: the
     * element's setTabPrecoCupomFiscal must point at this table, because that side writes the
     * foreign key.
     */
    @OneToMany( mappedBy = "tabPrecoCupomFiscal")
    @LazyCollection(LazyCollectionOption.FALSE) // nao adiciona lazy a coleção
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Formas de Pagamento")
    public List<TabelaPrecoCupomFiscalFormasPag> getFormasPagamento() {
        return formasPagamento;
    }

    /**
     * Unlike payment forms and agreements, products load lazily, so reading this list needs an
     * open session.
     */
    @OneToMany( fetch = FetchType.LAZY, mappedBy = "tabPrecoCupomFiscal")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Produtos")
    public List<TabelaPrecoCupomFiscalProduto> getProdutos() {
        return produtos;
    }

    @OneToMany( mappedBy = "tabPrecoCupomFiscal")
    @LazyCollection(LazyCollectionOption.FALSE) // nao adiciona lazy a coleção
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Convenios")
    public List<TabelaPrecoCupomFiscalConvenio> getConvenios() {
        return convenios;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPercentualLucro(Double percentualLucro) {
        this.percentualLucro = percentualLucro;
    }

    public void setPercentualDescontoAtacado(Double percentualDescontoAtacado) {
        this.percentualDescontoAtacado = percentualDescontoAtacado;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Hibernate tracks the collection instance for orphan removal, so on a managed table, clearing
     * and refilling the current list avoids the flush errors that swapping in a new list can
     * cause.
     */
    public void setFormasPagamento(List<TabelaPrecoCupomFiscalFormasPag> formasPagamento) {
        this.formasPagamento = formasPagamento;
    }

    public void setProdutos(List<TabelaPrecoCupomFiscalProduto> produtos) {
        this.produtos = produtos;
    }

    public void setConvenios(List<TabelaPrecoCupomFiscalConvenio> convenios) {
        this.convenios = convenios;
    }

    /**
     * Only identificador is compared. Other field differences are ignored, and null or any other
     * type fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TabelaPrecoCupomFiscal))
            return false;
        TabelaPrecoCupomFiscal castOther = (TabelaPrecoCupomFiscal) other;
        if (castOther == null)
            return false;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        return this.descricao != null ? this.descricao : super.toString();
    }

    /**
     * Plain OneToMany defaults to lazy fetching, so kits also need an open session. The kit's
     * back-reference property is named tabelaPrecoCupomFiscal, not tabPrecoCupomFiscal.
     */
    @OneToMany(mappedBy = "tabelaPrecoCupomFiscal")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Kits de produtos")
    public List<TabelaPrecoCupomKit> getKitsProdutos() {
        return kitsProdutos;
    }

    public void setKitsProdutos(List<TabelaPrecoCupomKit> kitsProdutos) {
        this.kitsProdutos = kitsProdutos;
    }

	
}
