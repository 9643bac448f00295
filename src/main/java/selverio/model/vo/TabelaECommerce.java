/*
 * Maps one row of TABELA_E_COMMERCE through JPA property access: because @Id sits on a getter, the
 * provider reads and writes every column through the getter and setter pairs, so the annotations
 * on each getter are the mapping. A row refers to an Empresa, a TabelaPrecoBase and a
 * TabelaPrecoCupomFiscal through lazy many-to-one references. It also owns a list of
 * TabelaECommerceProduto rows, whose tabelaECommerce property holds the foreign key.
 * DATA_ATUALIZACAO serves as the optimistic-lock version, and equality and hashing rest on the
 * generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

@Entity
@Table(name = "TABELA_E_COMMERCE")
@QueryClassFinder(name = "Tabela E-Commerce")
@DinamycReportClass(name = "Tabela E-Commerce")
public class TabelaECommerce implements Serializable {
    
    /**
     * Filled from the GEN_TABELA_E_COMMERCE sequence when the entity is first persisted, and null
     * until then; equals and hashCode read only this value.
     */
    private Long identificador;
    /**
     * Starts at 0, so a new table stores 0 in TIPO_TABELA unless a caller sets another value.
     */
    private Short tipoTabela = 0;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Timestamp dataUltimoEnvioWebService;
    private Empresa empresa;
    private String descricao;
    private Date dataInicial;
    private Date dataFinal;
    private TabelaPrecoBase tabelaPrecoBase;
    private TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal;
    /**
     * Starts as an empty list so items can be added to a new table without a null check; the
     * cascade and ownership rules are on the getter.
     */
    private List<TabelaECommerceProduto> tabelaECommerceProdutos = new ArrayList<TabelaECommerceProduto>();

    @Id
    @Column(name = "ID_TABELA_E_COMMERCE", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_E_COMMERCE")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(name = "Identificador", field = "identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "TIPO_TABELA")
    @DinamycReportMethods(name = "Tipo Tabela")
    public Short getTipoTabela() {
        return tipoTabela;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set here is dropped on
     * save; the same holds for dataInicial and dataFinal.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Column(name = "DATA_ULTIMO_ENVIO")
    @DinamycReportMethods(name = "Data Ultimo Envio WebService")
    public Timestamp getDataUltimoEnvioWebService() {
        return dataUltimoEnvioWebService;
    }

    /**
     * Lazy fetch means the getter may return an uninitialized proxy, and reading its fields after
     * the session has closed fails with a lazy-initialization error; the same applies to the two
     * price-table references below.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TABELA_E_COMMERCE_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    @Column(name = "DESCRICAO", length = 255)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
        return dataFinal;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TabelaPrecoBase.class)
    @JoinColumn(name = "ID_TABELA_PRECO_BASE")
    @DinamycReportMethods(name = "Tabela Preco Base")
    @ForeignKey(name = "FK_TABELA_E_COMMERCE_PRECO_BASE")
    public TabelaPrecoBase getTabelaPrecoBase() {
        return tabelaPrecoBase;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TabelaPrecoCupomFiscal.class)
    @JoinColumn(name = "ID_TABELA_PRECO_CUPOM_FISCAL")
    @DinamycReportMethods(name = "Tabela Preco Cupom Fiscal")
    @ForeignKey(name = "FK_TABELA_E_COMMERCE_PRECO_CP")
    public TabelaPrecoCupomFiscal getTabelaPrecoCupomFiscal() {
        return tabelaPrecoCupomFiscal;
    }

    /**
     * With mappedBy, the foreign key is written from each item's tabelaECommerce property, so an
     * item added to this list must also have setTabelaECommerce(this), or its row is saved without
     * the link. Through the cascades, saving or merging this table saves its items, and removing
     * an item from the list deletes that item's row.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "tabelaECommerce", orphanRemoval = true)
    @DinamycReportMethods(name = "Tabela E-Commerce Produtos")
    @Cascade({CascadeType.ALL, CascadeType.PERSIST, CascadeType.DELETE_ORPHAN, CascadeType.MERGE})
    public List<TabelaECommerceProduto> getTabelaECommerceProdutos() {
        return tabelaECommerceProdutos;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setTipoTabela(Short tipoTabela) {
        this.tipoTabela = tipoTabela;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataUltimoEnvioWebService(Timestamp dataUltimoEnvioWebService) {
        this.dataUltimoEnvioWebService = dataUltimoEnvioWebService;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
        this.tabelaPrecoBase = tabelaPrecoBase;
    }

    public void setTabelaPrecoCupomFiscal(TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal) {
        this.tabelaPrecoCupomFiscal = tabelaPrecoCupomFiscal;
    }

    /**
     * Hibernate tracks the collection instance it loaded for orphan removal, so on a managed
     * entity replacing the list, instead of clearing and refilling it, can make the flush fail
     * because that collection is no longer referenced.
     */
    public void setTabelaECommerceProdutos(List<TabelaECommerceProduto> tabelaECommerceProdutos) {
        this.tabelaECommerceProdutos = tabelaECommerceProdutos;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TabelaECommerce)) {
            return false;
        }
        TabelaECommerce castOther = (TabelaECommerce) other;
        // Compares identifiers only: two rows loaded with id 7 are equal even if their other
        // fields differ.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the identifier alone so that it agrees with equals; the value changes once a
        // new entity receives its id.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // String conversion yields the text stored in DESCRICAO.
        return getDescricao();
    }
}
