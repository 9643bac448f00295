/*
 * Maps a points-for-sales campaign header to the campanha_pont_vendas table, with JPA annotations
 * on the getters, so Hibernate reads and writes state through these accessors. A campaign owns two
 * child lists, CampanhaPontVendasItem rows and CampanhaPontVendasItemTroca rows. Each child links
 * back through its own campanhaPontVendas property, which holds the foreign key. Company,
 * operation nature and payment condition are lazy many-to-one references. Equality and hashing
 * rest only on the generated identifier.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "campanha_pont_vendas")
@QueryClassFinder(name = "Campanha Pontuacao Vendas")
@DinamycReportClass(name = "Campanha Pontuacao Vendas")
public class CampanhaPontVendas implements Serializable {

    /**
     * Null until Hibernate persists the campaign and takes a value from the
     * GEN_campanha_pont_vendas sequence.
     */
    private Long identificador;
    private String descricao;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Date dataInicial;
    private Date dataFinal;
    private Short debCredito;
    private List<CampanhaPontVendasItem> itensCampanha;
    private List<CampanhaPontVendasItemTroca> itensCampanhaTroca;
    private NaturezaOperacao natOperacaoNovoPedido;
    private CondicoesPagamento condPagamentoNovoPedido;
    private Double quantidadeTotal;

    /**
     * The 0.0 default keeps the non-null quantidade_total column from receiving null on a new
     * campaign. The two empty lists let callers add children without a null check.
     */
    public CampanhaPontVendas() {
    	quantidadeTotal = 0.0;
        debCredito = 0;
        itensCampanha = new ArrayList<CampanhaPontVendasItem>();
        itensCampanhaTroca = new ArrayList<CampanhaPontVendasItemTroca>();
    }

    @Id
    @Column(name = "ID_campanha_pont_vendas", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_campanha_pont_vendas")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 300)
    @DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="descricao", name="Descricao")
	})
    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_camp_pont_vendas_empresa")
    public Empresa getEmpresa() {
        return this.empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * The DATE temporal type stores only the calendar day, so any time of day on the Date is
     * dropped on write; dataInicial and dataFinal behave the same way.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate manages this as the optimistic-lock version. Each update writes a new timestamp,
     * and an update made from an entity holding a stale value is rejected.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return this.dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    @DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="dataInicial", name="Data Inicial")
	})
    public Date getDataInicial() {
        return this.dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="dataFinal", name="Data Final")
	})
    public Date getDataFinal() {
        return this.dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }
    
	/**
	 * This is the inverse side, because the item's campanhaPontVendas property owns the foreign
	 * key. An item added here is linked only once its setCampanhaPontVendas points back at this
	 * campaign. Cascade ALL saves and deletes items together with the campaign, and DELETE_ORPHAN
	 * deletes any item removed from this list. Hibernate tracks orphans on the collection instance
	 * it loaded, so change the list's contents rather than replacing it through the setter.
	 */
	@OneToMany(mappedBy = "campanhaPontVendas", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens Campanha")
	@org.hibernate.annotations.Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    public List<CampanhaPontVendasItem> getItensCampanha() {
        return this.itensCampanha;
    }

    public void setItensCampanha(List<CampanhaPontVendasItem> itensCampanha) {
        this.itensCampanha = itensCampanha;
    }

    /**
     * Returns the description alone, which is null until it is set.
     */
    public String toString() {
        return getDescricao();
    }

    /**
     * Compares only the identifiers, read through the getter so a lazy proxy is compared too. Two
     * unsaved campaigns that both hold a null identifier count as equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof CampanhaPontVendas)) return false;
        CampanhaPontVendas castOther = (CampanhaPontVendas) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes the identifier alone. A null id gives 17*37 = 629, and an id of 5 gives 629 + 5 =
     * 634, so the hash changes when the campaign is first saved.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

	@Column(name = "deb_credito")
	@DinamycReportMethods(name = "Debito/Credito")
	public Short getDebCredito() {
		return debCredito;
	}

	public void setDebCredito(Short debCredito) {
		this.debCredito = debCredito;
	}
	
	/**
	 * Follows the same rules as itensCampanha for the exchange rows: cascade, orphan removal and
	 * in-place editing. Each CampanhaPontVendasItemTroca must point back here before its foreign
	 * key is written.
	 */
	@OneToMany(mappedBy = "campanhaPontVendas", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens Campanha Troca")
	@org.hibernate.annotations.Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })	
	public List<CampanhaPontVendasItemTroca> getItensCampanhaTroca() {
		return itensCampanhaTroca;
	}

	public void setItensCampanhaTroca(List<CampanhaPontVendasItemTroca> itensCampanhaTroca) {
		this.itensCampanhaTroca = itensCampanhaTroca;
	}
		   
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nat_operacao_novo_ped")
    @DinamycReportMethods(name = "Natureza Operacao Novo Pedido")
    @ForeignKey(name = "FK_camp_pont_nat_op_n_ped")
	public NaturezaOperacao getNatOperacaoNovoPedido() {
		return natOperacaoNovoPedido;
	}

	public void setNatOperacaoNovoPedido(NaturezaOperacao natOperacaoNovoPedido) {
		this.natOperacaoNovoPedido = natOperacaoNovoPedido;
	}
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cond_pag_novo_ped")
    @DinamycReportMethods(name = "Condicao Pagamento Novo Pedido")
    @ForeignKey(name = "FK_CAMPANHA_PONT_VENDAS_COND")
	public CondicoesPagamento getCondPagamentoNovoPedido() {
		return condPagamentoNovoPedido;
	}

	public void setCondPagamentoNovoPedido(CondicoesPagamento condPagamentoNovoPedido) {
		this.condPagamentoNovoPedido = condPagamentoNovoPedido;
	}
	
	/**
	 * The column is non-null, and the constructor's 0.0 covers any campaign whose total is never
	 * set.
	 */
	@Column(name = "quantidade_total", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

}
